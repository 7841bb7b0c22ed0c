/*
 * Lets the user pick a goods specification, then either adds the matching SKU to the cart or goes
 * straight to order confirmation, depending on the ADDSHOPCART_FLAG extra. On create it asks
 * AddShopCartModel for the goods' specs behind a loading dialog, or opens network settings when
 * offline. Replies arrive as JsonEventBus events, and their what value decides the branch. A what
 * of 1 builds the AddShopCartAdapter from the SKU and spec lists, and 5 closes the screen. Any
 * other value merges the goods detail with the selected SKU and opens OrderConfirmationActivity.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.AddShopCartAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.AddShopCartModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加入购物车界面
 */

public class AddShopCartActivity extends BasePauseActivity implements View.OnClickListener{
    private ListView list;
    private TextView priceTv;
    /**
     * Holds the ADDSHOPCART_FLAG extra. Only ADDSHOPCART_SHOPCART_FLAG adds to the cart; anything
     * else, including a missing extra, takes the direct-purchase path.
     */
    private String typeFlag;
    /**
     * Stays null until the spec reply with what 1 arrives, and the OK handler relies on that.
     */
    private AddShopCartAdapter adapter = null;
    private Dialog dialog;
    private AddShopCartModel model;
    private String goodsId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addshopcart);
        model = AddShopCartModel.getInstance();
        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);
        goodsId = getIntent().getStringExtra("GOODS_ID");
        typeFlag = getIntent().getStringExtra("ADDSHOPCART_FLAG");
        initView();
        if(NetUtils.isConnected(this)){
            model.getSpec(goodsId);
            // The dialog is shown only when a request is actually sent, and a what 1 reply
            // dismisses it whether it succeeds or fails.
            dialog.show();
        }else {
            T.showShort(this,"当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddShopCartActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddShopCartActivity");
    }

    private void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.addcart_close_iv);
        backIv.setOnClickListener(this);
        list = (ListView) findViewById(R.id.addcart_lv);
        priceTv = (TextView) findViewById(R.id.addcart_price_tv);
        Button cancelBtn = (Button) findViewById(R.id.addcart_cancel_btn);
        cancelBtn.setOnClickListener(this);
        Button okBtn = (Button) findViewById(R.id.addcart_ok_btn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addcart_close_iv:
            case R.id.addcart_cancel_btn:
                finish();
                break;
            case R.id.addcart_ok_btn://调用接口
                // 规格数据尚未加载时无可选项
                if(adapter == null){
                    break;
                }
                List<HashMap<String,Object>> selectList = adapter.getSelectMap();
                // The action runs only when the adapter reports exactly one selected entry and
                // that entry carries GOODS_SKU_ID; otherwise the tap does nothing.
                if(selectList.size() == 1){
                    HashMap<String,Object> map = selectList.get(0);
                    if(map.containsKey("GOODS_SKU_ID")){
                        if(TextUtils.equals(typeFlag, "ADDSHOPCART_SHOPCART_FLAG")){
                            // The cart add always uses a quantity of 1.
                            model.addShopCart(map.get("GOODS_SKU_ID").toString(), 1);
                        }else {
                            // For direct purchase, the goods detail is fetched first; its reply
                            // builds the order data.
                            model.getArtDetailData(goodsId);
                        }
                    }
                }
                break;
        }
    }

    public void setPrice(String price){
        priceTv.setText(price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.destoryModel();
    }

    /**
     * 返回界面结果
     * @param ries
     */
    public void onEventMainThread(JsonEventBus ries){
        String result = ries.getJson();
        int what = ries.getWhat();
        String code = JsonUtils.getString(result, "code", "0");
        // A missing code defaults to "0", which counts as failure. A non-numeric code throws, and
        // any other number is ignored.
        switch (Integer.parseInt(code)){
            case 0://失败
                String error;
                // Only the spec request has the loading dialog open, so the dialog is dismissed
                // only when what is 1, and the fallback message differs by request.
                if(what == 1){
                    error = JsonUtils.getString(result,"error","获取数据失败，请重试！");
                    dialog.dismiss();
                }else {
                    error = JsonUtils.getString(result,"error","加入购物车失败，请重试！");
                }
                T.showShort(this,error);
                break;
            case 1://成功
                if(what == 1){
                    // SKU entries come from data.GOODS_SKU and spec groups from data.GOODS_SPECS.
                    // The adapter uses both to turn the chosen specs into one selected SKU.
                    List<HashMap<String,Object>> skuList = JsonUtils.getJsonList(result,"data","GOODS_SKU");
                    List<HashMap<String,Object>> specList = JsonUtils.getSpec(result,"data","GOODS_SPECS");
                    adapter = new AddShopCartAdapter(this,specList,skuList);
                    list.setAdapter(adapter);
                    dialog.dismiss();
                }else if(what == 5){
                    finish();
                }else {
                    HashMap<String,Object> goodsData = JsonUtils.parseKeyAndValueToMap(result,"data");
                    // The selection is read again when the reply arrives, so a change made while
                    // the request was pending is what gets ordered.
                    List<HashMap<String,Object>> selectList = adapter.getSelectMap();
                    if(selectList.size() == 1){
                        HashMap<String,Object> map = selectList.get(0);
                        if(map.containsKey("GOODS_SKU_ID")){
                            List<HashMap<String,Object>> selectData = new ArrayList<>();
                            // The detail map gains the SKU price, the SKU id and a count of 1. It
                            // then travels as a one-item Serializable list under
                            // SHOPCART_CONFIRM_DATA.
                            goodsData.put("GOODS_SKU_PRICE",map.get("GOODS_SKU_PRICE").toString());
                            goodsData.put("GOODS_SKU_ID", map.get("GOODS_SKU_ID").toString());
                            goodsData.put("GOODS_COUNT", 1);
                            selectData.add(goodsData);
                            Intent intent = new Intent(this, OrderConfirmationActivity.class);
                            intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) selectData);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                break;
        }
    }
}
