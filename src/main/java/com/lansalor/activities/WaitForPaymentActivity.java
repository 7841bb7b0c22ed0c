/*
 * Lists the member's unpaid orders in an expandable list and lets the user settle one selected
 * order online or offline. onCreate asks the WaitForPaymentModel singleton for the data, and
 * results arrive in onEventMainThread as JsonEventBus events, where what 1 is the list load and
 * what 2 is a removal. waitPaymentData and gSelect are parallel lists indexed by group position,
 * and gSelect holds the per-order selection state that both settle buttons read. Each load or
 * removal builds a new WaitPaymentAdapter over waitPaymentData and expands every group.
 */
package com.lansalor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.pingplusplus.libone.PayActivity;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.WaitPaymentAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.WaitForPaymentModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款界面
 *
 */
public class WaitForPaymentActivity extends BasePauseActivity implements View.OnClickListener {
    //商品适配器
    private WaitPaymentAdapter adapter;
    //Json数据模型
    private WaitForPaymentModel waitForPaymentModel;
    //等待付款的商品，也包括共有画
    public ExpandableListView waitPaymentLv;
    //等待商品的总数据
    private List<HashMap<String, Object>> waitPaymentData = new ArrayList<HashMap<String, Object>>();

    //处于选择状态的画，这更改图标的状态（选择或者不选择）
    public List<Boolean> gSelect = new ArrayList<Boolean>();
    /**
     * Shown in onCreate and dismissed only after a successful list load, which is event what 1
     * with code 1.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitforpayment);
        waitForPaymentModel = WaitForPaymentModel.getInstance();

        // The request is sent only when a network is available; otherwise a toast is shown and the
        // system settings are opened, and the loading dialog below is still shown.
        if (NetUtils.isConnected(this)) {
            waitForPaymentModel.getWaitPaymentData(waitPaymentData);
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }

        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);
        dialog.show();

        ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
        back_iBtn.setOnClickListener(this);

        waitPaymentLv = (ExpandableListView) findViewById(R.id.waitforpayment_lv);
        // Passing null removes the default expand and collapse arrows from the groups.
        waitPaymentLv.setGroupIndicator(null);

        //Ping++线上支付
        Button settlement_online_btn = (Button) findViewById(R.id.waitforpayment_settlement_online_btn);
        settlement_online_btn.setOnClickListener(this);
        //线下支付按钮
        Button settlement_offline_btn = (Button) findViewById(R.id.waitforpayment_settlement_offline_btn);
        settlement_offline_btn.setOnClickListener(this);

        // 设置是否显示微信支付渠道
        PayActivity.SHOW_CHANNEL_WECHAT = true;
        // 设置是否显示银联支付渠道
        PayActivity.SHOW_CHANNEL_UPMP = true;
        // 设置是否显示支付宝支付渠道
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WaitForPaymentActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaitForPaymentActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared model instance that was obtained in onCreate.
        waitForPaymentModel.destoryModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iBtn:
                finish();
                break;
            case R.id.waitforpayment_settlement_online_btn:
                // The adapter's totalPrice must not exceed 20000.00 for online payment; larger
                // amounts are sent to the offline route.
                if (adapter.totalPrice > 20000.00f) {
                    T.showShort(this, "金额较大，请选择线下支付！");
                } else {
                    int tempSelect = 0;
                    int selectIndex = 0;
                    // Counts the selected orders and keeps the index of the last one found; more
                    // than one selection is refused, because only one order can be billed at a
                    // time.
                    for (int i = 0; i < gSelect.size(); i++) {
                        boolean isSelect = gSelect.get(i).booleanValue();
                        if (isSelect) {
                            tempSelect += 1;
                            selectIndex = i;
                        }
                    }
                    if (tempSelect > 1) {
                        T.showShort(this, "抱歉！当前结算只能单次结算！");
                    } else {
                        JSONArray billList = new JSONArray();
                        HashMap<String, Object> tempMap = waitPaymentData.get(selectIndex);

                        // Every artwork with a name becomes one display line of the form name x 1.
                        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) tempMap.get("ARTWORKS");
                        for (HashMap<String, Object> artdata : list) {
                            if (artdata.containsKey("ARTWORK_NAME")) {
                                billList.put(artdata.get("ARTWORK_NAME").toString() + " x " + 1);
                            }
                        }
                        String orderNo = tempMap.get("INDENT_NUMBER").toString();

                        JSONObject bill = new JSONObject();
                        JSONObject displayItem = new JSONObject();
                        try {
                            displayItem.put("name", "商品");
                            displayItem.put("contents", billList);
                            JSONArray display = new JSONArray();
                            display.put(displayItem);

                            // The bill holds the order number, the amount and a single display
                            // group of item lines.
                            bill.put("order_no", orderNo);
                            // Converts the price to the smallest currency unit, e.g. 123.45f times
                            // 100 gives about 12344.999, which Math.round turns into 12345.
                            bill.put("amount", Math.round(adapter.totalPrice * 100));
                            bill.put("display", display);
                        } catch (JSONException e) {
                            // On a JSONException the bill is sent with only the keys added before
                            // the error.
                            e.printStackTrace();
                        }

                        // Hands the serialized bill and the charge endpoint to the payment
                        // activity, with the channels that onCreate enabled.
                        PayActivity.CallPayActivity(this, bill.toString(), "http://203.0.113.10:8080/art/appindent/charge");
                    }
                }
                break;
            case R.id.waitforpayment_settlement_offline_btn:
                // Applies the same single-selection rule as online payment, but with no upper
                // limit on the amount.
                int tempSelect = 0;
                int selectIndex = 0;
                for (int i = 0; i < gSelect.size(); i++) {
                    boolean isSelect = gSelect.get(i).booleanValue();
                    if (isSelect) {
                        tempSelect += 1;
                        selectIndex = i;
                    }
                }
                if (tempSelect > 1) {
                    T.showShort(this, "抱歉！当前结算只能单次结算！");
                } else {
                    JSONArray billList = new JSONArray();
                    HashMap<String, Object> tempMap = waitPaymentData.get(selectIndex);

                    List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) tempMap.get("ARTWORKS");
                    for (HashMap<String, Object> artdata : list) {
                        if (artdata.containsKey("ARTWORK_NAME")) {
                            billList.put(artdata.get("ARTWORK_NAME").toString() + " x " + 1);
                        }
                    }
                    String orderNo = tempMap.get("INDENT_NUMBER").toString();
                    //线下结算
                    Intent intent = new Intent(this, OffLinePaymentActivity.class);
                    // The offline screen receives order type 2, the order number and the float
                    // total; this activity then finishes, so going back does not return to this
                    // list.
                    intent.putExtra("payment_orderType", 2);
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("amount", adapter.totalPrice);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    public void onEventMainThread(JsonEventBus ries) {
        String result = ries.getJson();
        // A missing code defaults to 0 and is handled as a failure; Integer.parseInt throws if the
        // code is not numeric.
        String code = JsonUtils.getString(result, "code", "0");
        switch (Integer.parseInt(code)) {
            case 0:
                // what 1 means the list load failed, and any other value means a removal failed.
                if (ries.getWhat() == 1) {
                    T.showShort(this, "获取数据失败，请重新尝试！");
                } else {
                    //移除失败
                    T.showShort(this, "移除失败，请重新尝试！");
                }
                break;
            case 1:
                if (ries.getWhat() == 1) {
                    // Rows are appended to the existing data, and one selection flag is added for
                    // each order that has an ARTWORKS key.
                    List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(result, "data");
                    if (tempList != null && tempList.size() != 0) {
                        waitPaymentData.addAll(tempList);
                        //设置默认选择状态（有作品删除或下架为非选状态，否则为选择状态）
                        for (HashMap<String, Object> tempMap : tempList) {
                            if (tempMap.containsKey("ARTWORKS")) {
                                List<HashMap<String, Object>> artworks = (List<HashMap<String, Object>>) tempMap.get("ARTWORKS");
                                boolean isDelete = false;
                                for (HashMap<String, Object> map : artworks) {
                                    //作品删除
                                    if (map.containsKey("ARTWORK_IS_DELETE") && 1 == Integer.parseInt(map.get("ARTWORK_IS_DELETE").toString())) {
                                        isDelete = true;
                                        break;
                                    }
                                    //作品下架
                                    if (map.containsKey("ARTWORK_STATUS") && 4 == Integer.parseInt(map.get("ARTWORK_STATUS").toString())) {
                                        isDelete = true;
                                        break;
                                    }
                                }
                                if (isDelete) {
                                    gSelect.add(false);
                                } else {
                                    gSelect.add(true);
                                }
                            }
                        }
                    }

                    // The adapter is rebuilt even when the list came back empty, so the empty list
                    // is still shown and the dialog dismissed.
                    adapter = new WaitPaymentAdapter(this, waitForPaymentModel, waitPaymentData);
                    waitPaymentLv.setAdapter(adapter);
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        waitPaymentLv.expandGroup(i);
                    }
                    dialog.dismiss();
                } else if (ries.getWhat() == 2) {
                    // The event message carries the INDENT_ID of the removed order, and the
                    // matching row and its flag are removed at the same index so the two lists
                    // stay aligned.
                    String ordrno = ries.getMessage();
                    for (int i = 0; i < waitPaymentData.size(); i++) {
                        String tempno = waitPaymentData.get(i).get("INDENT_ID").toString();
                        if (TextUtils.equals(ordrno, tempno)) {
                            waitPaymentData.remove(i);
                            gSelect.remove(i);
                            break;
                        }
                    }
                    // A fresh adapter is built and every group re-expanded, because setting a new
                    // adapter collapses all groups.
                    adapter = new WaitPaymentAdapter(this, waitForPaymentModel, waitPaymentData);
                    waitPaymentLv.setAdapter(adapter);
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        waitPaymentLv.expandGroup(i);
                    }
                }
                break;
        }
    }
}
