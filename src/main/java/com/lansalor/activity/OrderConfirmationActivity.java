/*
 * Shows the cart rows passed in through the Intent and totals their price. It lets the user pick a
 * delivery address and online or offline payment, then submits the order. Network results come
 * back through onEventMainThread: what == 1 carries the address list requested in onCreate, and
 * any other value carries the result of the submit sent from the pay button. A successful submit
 * either opens the payment channel sheet with a bill built from confirmData and tempPrice, or
 * passes the order number and amount to the offline payment screen. defaultAddressId must be set,
 * either from the server's default address or from the picker result, before a submit is sent.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.MyAddAddressActivity;
import com.lansalor.activities.OffLinePaymentActivity;
import com.lansalor.adapter.OrderConfirmAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OrderConfirmModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationActivity extends BaseActivity implements MyXListView.MyIXListViewListener,
        View.OnClickListener {

    private MyXListView mAdapterView = null;
    private OrderConfirmAdapter adapter = null;
    private View headerView, footerView;
    private ImageFetcher mImageFetcher;
    private Dialog dialog;

    private LinearLayout onLineLL;
    private FrameLayout offLineLL;
    private TextView nameTv, phoneTv, addressTv, priceTv;
    private EditText remarksEt;

    private OrderConfirmModel orderConfirmModel;
    /**
     * Chooses the payment path after a successful submit. It starts true, matching onLineLL being
     * selected in initFooterView.
     */
    private boolean isOnlineFlag = true;

    /**
     * Replaced in onCreate by the Intent extra. Each map needs GOODS_SKU_PRICE, GOODS_COUNT and
     * GOODS_SKU_ID, while GOODS_TITAL is only used when present.
     */
    private List<HashMap<String, Object>> confirmData = new ArrayList<>();
    /**
     * Stays null until an address with IS_DEFAULT "1" arrives or the picker returns one. The pay
     * button refuses to submit while it is empty.
     */
    private String defaultAddressId;
    /**
     * Sum of price times count in whole currency units. It is shown as is and multiplied by 100
     * for the online bill.
     */
    private float tempPrice = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirm);
        // This must run before initView, because the adapter and the total text are built from
        // confirmData and tempPrice.
        confirmData = (List<HashMap<String, Object>>) getIntent().getSerializableExtra("SHOPCART_CONFIRM_DATA");
        for (HashMap<String, Object> temp : confirmData) {
            // Example: rows ("12.5", "2") and ("3.0", "1") give 25.0 + 3.0 = 28.0, which is shown
            // as "￥28.0".
            tempPrice += Float.parseFloat(temp.get("GOODS_SKU_PRICE").toString()) * Integer.parseInt(temp.get("GOODS_COUNT").toString());
        }
        mImageFetcher = new ImageFetcher(this, 480);
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
        // The loading dialog is shown only once the address request has been sent. It is dismissed
        // in onEventMainThread, either on code 0 or after the address list is handled.
        dialog = DialogUtils.createLoadingDialog(this);
        initView();
        orderConfirmModel = OrderConfirmModel.getInstance();
        if (NetUtils.isConnected(this)) {
            orderConfirmModel.getAddressData();
            dialog.show();
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            // Without a connection no address request is made, so the footer stays blank until the
            // user picks an address.
            NetUtils.openSetting(this);
        }
        // Payment setup runs whether or not the device is online.
        initPay();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderConfirmationActivity"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderConfirmationActivity");
    }

    public void initView() {
        FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
        backFl.setOnClickListener(this);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        mAdapterView = (MyXListView) findViewById(R.id.list);
        mAdapterView.setPullLoadEnable(false);
        mAdapterView.setXListViewListener(this);
        // The adapter gets the same confirmData list that the total was computed from.
        adapter = new OrderConfirmAdapter(this, mImageFetcher, confirmData);
        headerView = LayoutInflater.from(this).inflate(R.layout.orderconfirm_list_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.orderconfirm_list_footer, null);
        // This must follow the inflation of footerView, because it finds its views inside that
        // layout.
        initFooterView();
        // Header and footer are attached before setAdapter.
        mAdapterView.addHeaderView(headerView);
        mAdapterView.addFooterView(footerView);
        mAdapterView.setAdapter(adapter);

        mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
            }
        });

        priceTv = (TextView) findViewById(R.id.orderconfirm_totalprice_tv);
        // String.valueOf(float) gives no fixed number of decimals, so 28 prints as "28.0" and 9.9
        // as "9.9".
        priceTv.setText("￥" + String.valueOf(tempPrice));

        Button payBtn = (Button) findViewById(R.id.confirmorder_pay_btn);
        payBtn.setOnClickListener(this);

    }

    private void initFooterView() {
        nameTv = (TextView) footerView.findViewById(R.id.orderconfirm_name_tv);
        phoneTv = (TextView) footerView.findViewById(R.id.orderconfirm_phone_tv);
        addressTv = (TextView) footerView.findViewById(R.id.orderconfirm_address_tv);

        Button useBtn = (Button) footerView.findViewById(R.id.orderconfirm_footer_useaddress_btn);
        Button newBtn = (Button) footerView.findViewById(R.id.orderconfirm_footer_newaddress_btn);
        useBtn.setOnClickListener(this);
        newBtn.setOnClickListener(this);

        remarksEt = (EditText) footerView.findViewById(R.id.orderconfirm_footer_remarks_et);

        onLineLL = (LinearLayout) footerView.findViewById(R.id.orderconfirm_footer_online_ll);
        offLineLL = (FrameLayout) footerView.findViewById(R.id.orderconfirm_footer_offline_ll);
        onLineLL.setOnClickListener(this);
        offLineLL.setOnClickListener(this);
        onLineLL.setSelected(true);
    }

    private void initPay() {
        // Limits the payment sheet to the three listed channel ids and sends the bill as JSON.
        PingppOne.enableChannels(new String[]{"wx", "alipay", "upacp"});
        PingppOne.CONTENT_TYPE = "application/json";
        PingppLog.DEBUG = true;
    }

    /**
     * Returns true for every item, so menu selections are consumed without any action.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    //下拉刷新方法
    public void onRefresh() {

    }

    //上拉加载更多
    public void onLoadMore() {

    }

    /**
     * The code defaults to "0" when it is absent, so a reply without a code is reported as a
     * failure, with a message that depends on what. Codes other than 0 and 1 fall through with no
     * action, and the dialog stays up.
     */
    public void onEventMainThread(JsonEventBus event) {
        String result = event.getJson();
        int what = event.getWhat();
        String code = JsonUtils.getString(result, "code", "0");
        switch (Integer.parseInt(code)) {
            case 0:
                String error;
                if (what == 1) {
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
                } else {
                    error = JsonUtils.getString(result, "error", "订单生成失败，请重试！");
                }
                T.showShort(this, error);
                dialog.dismiss();
                break;

            case 1:
                if (what == 1) {
                    List<HashMap<String, Object>> addressTemp = JsonUtils.getJsonList(result, "data");
                    for (HashMap<String, Object> tempMap : addressTemp) {
                        // Rows with an empty IS_DEFAULT are skipped. The first row equal to "1"
                        // fills the footer and ends the loop. If no row matches, defaultAddressId
                        // stays null and the pay button stays blocked until the user picks an
                        // address.
                        if (TextUtils.isEmpty(tempMap.get("IS_DEFAULT").toString())) continue;
                        if (TextUtils.equals(tempMap.get("IS_DEFAULT").toString(), "1")) {
                            if (tempMap.containsKey("ADDRESS_ID"))
                                defaultAddressId = tempMap.get("ADDRESS_ID").toString();
                            if (tempMap.containsKey("ADDRESS_LINKMAN"))
                                nameTv.setText(tempMap.get("ADDRESS_LINKMAN").toString());
                            if (tempMap.containsKey("ADDRESS_PHONE"))
                                phoneTv.setText(tempMap.get("ADDRESS_PHONE").toString());
                            if (tempMap.containsKey("ADDRESS_CITY") && tempMap.containsKey("ADDRESS_DETAIL"))
                                addressTv.setText(tempMap.get("ADDRESS_CITY").toString() + tempMap.get("ADDRESS_DETAIL").toString());
                            break;
                        }
                    }
                    dialog.dismiss();
                } else {
                    // The data field carries the order number, or "0" when it is absent.
                    String orderCode = JsonUtils.getString(result, "data", "0");
                    // 调用orderId 获取ping++ charge
                    MobclickAgent.onEvent(this, "build_order");
                    Log.e("orderNo", orderCode);
                    if (isOnlineFlag) {
                        // Each line reads "title x count", and rows without GOODS_TITAL are left
                        // out of the bill display.
                        JSONArray billList = new JSONArray();
                        for (HashMap<String, Object> tempMap : confirmData) {
                            if (tempMap.containsKey("GOODS_TITAL"))
                                billList.put(tempMap.get("GOODS_TITAL").toString() + " x " + tempMap.get("GOODS_COUNT").toString());
                        }
                        JSONObject bill = new JSONObject();
                        JSONObject displayItem = new JSONObject();
                        try {
                            displayItem.put("name", "商品");
                            displayItem.put("contents", billList);
                            JSONArray display = new JSONArray();
                            display.put(displayItem);
                            bill.put("order_no", orderCode);
                            // The amount is in hundredths. Math.round on a float returns an int,
                            // so 28.0 becomes 2800, and a float product such as 1998.9999 still
                            // rounds to 1999.
                            bill.put("amount", Math.round(tempPrice * 100));
                            bill.put("display", display);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The sheet sends the bill to the charge endpoint given as the fourth
                        // argument and reports the outcome through the handler.
                        PingppOne.showPaymentChannels(getFragmentManager(), bill.toString(), null, "http://203.0.113.10:8080/lansalor/appOrder/charge", new PaymentHandler() {
                            @Override
                            public void handlePaymentResult(Intent data) {
                                if (data != null) {
                                    // 1 means success and closes this screen, 0 means cancelled,
                                    // -1 failure and -2 a custom error. Any other code, or null
                                    // data, shows nothing.
                                    int code = data.getExtras().getInt("code");
                                    switch (code) {
                                        case 1:
                                            T.showShort(OrderConfirmationActivity.this, "支付成功！");
                                            finish();
                                            break;
                                        case -2:
                                            T.showShort(OrderConfirmationActivity.this, "用户自定义错误！");
                                            break;
                                        case -1:
                                            T.showShort(OrderConfirmationActivity.this, "支付失败，请重试!");
                                            break;
                                        case 0:
                                            T.showShort(OrderConfirmationActivity.this, "取消支付！");
                                            break;
                                    }
                                }
                            }
                        });
                    } else {
                        // The offline screen gets the amount as the float total in whole units,
                        // not in hundredths. This screen then closes.
                        Intent intent = new Intent(this, OffLinePaymentActivity.class);
                        intent.putExtra("PAYMENT_ORDERTYPE", 1);
                        intent.putExtra("order_no", orderCode);
                        intent.putExtra("amount", tempPrice);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.back_fl:
                finish();
                break;
            case R.id.confirmorder_pay_btn:
                if (TextUtils.isEmpty(defaultAddressId)) {
                    T.showShort(getApplicationContext(), "请选择收货地址！");
                    break;
                }
                HashMap<String, String> map = new HashMap<>();
                for (HashMap<String, Object> tempMap : confirmData) {
                    // Keyed by SKU id, so two rows with the same GOODS_SKU_ID collapse into one
                    // entry holding the later count. Example: {"101":"2","205":"1"}.
                    map.put(tempMap.get("GOODS_SKU_ID").toString(), tempMap.get("GOODS_COUNT").toString());
                    Log.e("map===========", map.toString());
                }
                JSONObject json = new JSONObject(map);
                // onEventMainThread treats any reply whose what is not 1 as the result of this
                // submit.
                orderConfirmModel.submitOrder(defaultAddressId, json.toString());
                break;
            case R.id.orderconfirm_footer_useaddress_btn:
                Intent intent = new Intent(this, ShippingAddressActivity.class);
                // Both address screens use request code 10, so onActivityResult handles them
                // together.
                startActivityForResult(intent, 10);
                break;
            case R.id.orderconfirm_footer_newaddress_btn:
                Intent intenta = new Intent(this, MyAddAddressActivity.class);
                startActivityForResult(intenta, 10);
                break;
            case R.id.orderconfirm_footer_online_ll:
                // Each toggle sets both views, so exactly one of the two is selected and it always
                // matches isOnlineFlag.
                isOnlineFlag = true;
                onLineLL.setSelected(isOnlineFlag);
                offLineLL.setSelected(!isOnlineFlag);
                break;
            case R.id.orderconfirm_footer_offline_ll:
                isOnlineFlag = false;
                onLineLL.setSelected(isOnlineFlag);
                offLineLL.setSelected(!isOnlineFlag);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            // Result 50 carries an "address" map that replaces the current selection and the
            // footer text. Result 60 is ignored silently. Any other code, including
            // RESULT_CANCELED (0) from backing out, shows the failure toast.
            if (resultCode == 50) {
                Map<String, Object> tempMap = (Map<String, Object>) data.getSerializableExtra("address");
                if (tempMap.containsKey("ADDRESS_ID"))
                    defaultAddressId = tempMap.get("ADDRESS_ID").toString();
                if (tempMap.containsKey("ADDRESS_LINKMAN"))
                    nameTv.setText(tempMap.get("ADDRESS_LINKMAN").toString());
                if (tempMap.containsKey("ADDRESS_PHONE"))
                    phoneTv.setText(tempMap.get("ADDRESS_PHONE").toString());
                if (tempMap.containsKey("ADDRESS_CITY") && tempMap.containsKey("ADDRESS_DETAIL"))
                    addressTv.setText(tempMap.get("ADDRESS_CITY").toString() + tempMap.get("ADDRESS_DETAIL").toString());
            } else if (resultCode != 60) {
                T.showShort(this, "添加地址失败，请重试!");
            }
        }
    }

}
