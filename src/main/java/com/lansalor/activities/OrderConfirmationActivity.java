/*
 * Shows the checkout screen for the cart items passed in the launching intent, totals their
 * prices, lets the user pick a shipping address and a payment mode, and submits the order.
 * onCreate sums the prices into tempPrice and asks OrderConfirmModel for the address list.
 * onEventMainThread receives JsonEventBus replies: what 1 carries an address list and what 7
 * carries a submitted order number. onClick and onActivityResult update defaultAddressId, which
 * must be non-empty before an order can be submitted. After submission, the online radio button
 * decides between opening the payment screen with a bill in cents and opening
 * OffLinePaymentActivity.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.libone.PayActivity;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.OrderConfirmAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OrderConfirmModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationActivity extends BasePauseActivity implements
		View.OnClickListener {
	/**
	 * Cart rows from the intent, one map per artwork; the code reads ARTWORK_PRICE, ARTWORK_ID
	 * and, when present, ARTWORK_NAME from each row.
	 */
	private List<HashMap<String, Object>> confirmData = new ArrayList<HashMap<String, Object>>();
	private OrderConfirmModel orderConfirmModel;
	private View headerView;
	/**
	 * Set from the default address, or from an address returned by the address screens; while it
	 * is empty, submit only shows a toast.
	 */
	private String defaultAddressId;
	private LinearLayout addressLinearLayout;
	private TextView addressUserName, addressPhone, addressTv;
	private Button choiseAddressBtn;
	private Button addAddressBtn;
	private RadioButton onLineRadioBtn;
	/**
	 * Order total in yuan, accumulated once in onCreate and reused for the displayed total, the
	 * online limit and the payment amount.
	 */
	private float tempPrice = 0;
	private FrameLayout addAddressLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirm);
		orderConfirmModel = OrderConfirmModel.getInstance();
		orderConfirmModel.getAddressData();

		headerView = LayoutInflater.from(this).inflate(
				R.layout.orderconfirm_header, null);
		// A missing extra leaves confirmData null, and the loop below would then throw.
		confirmData = (List<HashMap<String, Object>>) this.getIntent()
				.getSerializableExtra("SHOPCART_CONFIRM_DATA");
		// Prices arrive as strings, so "100.5" and "200" give tempPrice 300.5; a non-numeric price
		// throws NumberFormatException here.
		for (HashMap<String, Object> map : confirmData) {
			tempPrice += Float.parseFloat(map.get("ARTWORK_PRICE").toString());
		}
		initView();
		// These are static flags on PayActivity, so they stay enabled for every later payment
		// screen in the process.
		PayActivity.SHOW_CHANNEL_WECHAT = true;
		PayActivity.SHOW_CHANNEL_UPMP = true;
		PayActivity.SHOW_CHANNEL_ALIPAY = true;
	}

	private void initView() {

		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.orderconfirm_list);
		// Older ListView versions only accept header views added before setAdapter, so the header
		// goes in first.
		listView.addHeaderView(headerView);
		listView.setAdapter(new OrderConfirmAdapter(this, confirmData));

		TextView allPriceTv = (TextView) findViewById(R.id.orderconfirm_allprice_tv);
		// Float formatting of the total, so 300.5 is shown as "￥300.5" and 300 is shown as
		// "￥300.0".
		allPriceTv.setText("￥" + String.valueOf(tempPrice));

		Button submitorderBtn = (Button) findViewById(R.id.orderconfirm_submitorder_btn);
		submitorderBtn.setOnClickListener(this);

		// address
		// 添加收货地址容器
		addAddressLinearLayout = (FrameLayout) headerView
				.findViewById(R.id.orderconfirm_addaddress_ll);
		addAddressBtn = (Button) headerView
				.findViewById(R.id.orderconfirm_addaddress_btn);
		addAddressBtn.setOnClickListener(this);

		// headerView
		addressLinearLayout = (LinearLayout) headerView
				.findViewById(R.id.orderconfirm_address_ll);
		addressUserName = (TextView) headerView
				.findViewById(R.id.orderconfirm_address_username_tv);
		addressPhone = (TextView) headerView
				.findViewById(R.id.orderconfirm_address_phone_tv);
		addressTv = (TextView) headerView
				.findViewById(R.id.orderconfirm_address_tv);
		choiseAddressBtn = (Button) headerView
				.findViewById(R.id.orderconfirm_choiseaddress_btn);
		choiseAddressBtn.setOnClickListener(this);

		// payment
		onLineRadioBtn = (RadioButton) headerView
				.findViewById(R.id.orderconfirm_onlinepayment);
		RadioButton offLineRadioBtn = (RadioButton) headerView
				.findViewById(R.id.orderconfirm_offlinepayment);
		// Above 20000 the online option can't be tapped and offline is pre-selected, so submit
		// takes the OffLinePaymentActivity branch.
		if (tempPrice > 20000) {
			onLineRadioBtn.setFocusable(false);
			onLineRadioBtn.setClickable(false);
			offLineRadioBtn.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderConfirmationActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderConfirmationActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Event handler run on the main thread for JsonEventBus posts; what selects the request (1 =
	 * address list, 7 = order submit) and the JSON "code" selects failure or success.
	 */
	public void onEventMainThread(JsonEventBus event) {
		String result = event.getJson();
		int what = event.getWhat();
		// code 0 means the request failed, code 1 that it succeeded
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			if (what == 1) {
				T.showShort(this, "获取地址失败，请重新尝试！");
			} else if (what == 7) {
				T.showShort(this, "提交订单失败，请重试！");
			}
			break;
		case 1:
			if (what == 1) {
				List<HashMap<String, Object>> addressTemp = JsonUtils
						.getJsonList(result, "data");
				// Counts the entries checked and found not default; it stops counting at the first
				// entry flagged "1".
				int index = 0;
				for (HashMap<String, Object> tempMap : addressTemp) {
					// Entries with an empty IS_DEFAULT are skipped without being counted in index.
					if (TextUtils.isEmpty(tempMap.get("IS_DEFAULT").toString())) {
						continue;
					}
					// 1=默认地址
					if (TextUtils.equals(
							tempMap.get("IS_DEFAULT").toString(), "1")) {
						addressLinearLayout.setVisibility(View.VISIBLE);
						addAddressLinearLayout.setVisibility(View.GONE);
						if (tempMap.containsKey("ADDRESS_ID")) {
							defaultAddressId = tempMap.get("ADDRESS_ID")
									.toString();
						}
						if (tempMap.containsKey("ADDRESS_LINKMAN")) {
							addressUserName.setText(tempMap.get("ADDRESS_LINKMAN")
									.toString());
						}
						if (tempMap.containsKey("ADDRESS_PHONE")) {
							addressPhone.setText(tempMap.get("ADDRESS_PHONE")
									.toString());
						}
						if (tempMap.containsKey("ADDRESS_CITY")
								&& tempMap.containsKey("ADDRESS_DETAIL")) {
							addressTv.setText(tempMap.get("ADDRESS_CITY")
									.toString()
									+ tempMap.get("ADDRESS_DETAIL").toString());
						}
						break;
					}
					index++;
				}
				// The add-address panel shows when every counted entry was non-default, for
				// example an empty list (0 >= 0) or three entries all flagged "0".
				if(index >= addressTemp.size()){
					addressLinearLayout.setVisibility(View.GONE);
					addAddressLinearLayout.setVisibility(View.VISIBLE);
				}
			} else if (what == 7) {
				MobclickAgent.onEvent(this, "build_order");
				// The order number is taken from "data"; if "data" is missing, "0" is used.
				String orderNo = JsonUtils.getString(result, "data", "0");
				// The radio choice at submit time decides the route: an online bill for the
				// payment screen, or the offline screen with the raw yuan total.
				if (onLineRadioBtn.isChecked()) {
					JSONArray billList = new JSONArray();
					for (HashMap<String, Object> tempMap : confirmData) {
						if (tempMap.containsKey("ARTWORK_NAME")) {
							// Each display line reads "<name> x 1", because every cart row is one
							// piece.
							billList.put(tempMap.get("ARTWORK_NAME")
									.toString() + " x " + 1);
						}
					}
					JSONObject bill = new JSONObject();
					JSONObject displayItem = new JSONObject();
					try {
						displayItem.put("name", "商品");
						displayItem.put("contents", billList);
						JSONArray display = new JSONArray();
						display.put(displayItem);
						bill.put("order_no", orderNo);// 商户订单号
						// The amount is in fen: a total of 300.5 becomes Math.round(30050.0) =
						// 30050.
						bill.put("amount", Math.round(tempPrice * 100));// 支付宝或微信或银联支付所需金额，单位：分
						
						bill.put("display", display);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					PayActivity.CallPayActivity(this, bill.toString(), "http://203.0.113.10:8080/art/appindent/charge");
				} else {
					// Offline payment gets order type 1, the order number and the float total;
					// this screen then closes, so Back won't return to the submitted order.
					Intent intent = new Intent(this, OffLinePaymentActivity.class);
					intent.putExtra("payment_orderType",1);
					intent.putExtra("order_no",orderNo);
					intent.putExtra("amount",tempPrice);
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
		case R.id.back_iBtn:
			this.finish();
			break;
		case R.id.orderconfirm_submitorder_btn:
			// Blocks submit until a default or chosen address has set the id.
			if (TextUtils.isEmpty(defaultAddressId)) {
				T.showShort(getApplicationContext(), "请选择收货地址！");
				break;
			}
			List<String> tempList = new ArrayList<String>();
			// Collects every artwork id and serializes the list with Gson, so ids "12" and "15"
			// become ["12","15"].
			for (HashMap map : confirmData) {
				tempList.add(map.get("ARTWORK_ID").toString());
			}
			Gson gson = new Gson();
			String json = gson.toJson(tempList);
			orderConfirmModel.submitOrder(defaultAddressId, json);
			break;
		case R.id.orderconfirm_addaddress_btn:
			T.showShort(this, "添加收货地址");
			Intent intent = new Intent(this, MyAddAddressActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.orderconfirm_choiseaddress_btn:
			T.showShort(this, "修改默认地址");
			intent = new Intent(this, MyAddressListActivity.class);
			startActivityForResult(intent, 10);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 with result 101 carries a "result" string; only "pay_failed" produces a
		// toast, and any other outcome is ignored.
		if (requestCode == 100) {
			if (resultCode== 101) {
				if (TextUtils.equals(data.getExtras().getString("result"),
						"pay_failed")) {
					T.showShort(this, "支付失败，请重试！");
				} 
			}
		} else if (requestCode == 10) {
			// Both address screens use request 10; result 50 returns the chosen address map in
			// "address", result 60 changes nothing, and any other result shows a failure toast.
			if (resultCode == 50) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> tempMap = (HashMap<String, Object>) data
						.getSerializableExtra("address");
				addressLinearLayout.setVisibility(View.VISIBLE);
				addAddressLinearLayout.setVisibility(View.GONE);
				if (tempMap.containsKey("ADDRESS_ID")) {
					defaultAddressId = tempMap.get("ADDRESS_ID").toString();
				}
				if (tempMap.containsKey("ADDRESS_LINKMAN")) {
					addressUserName.setText(tempMap.get("ADDRESS_LINKMAN")
							.toString());
				}
				if (tempMap.containsKey("ADDRESS_PHONE")) {
					addressPhone
							.setText(tempMap.get("ADDRESS_PHONE").toString());
				}
				// Only ADDRESS_DETAIL is shown here, while the default-address path above shows
				// the city followed by the detail.
				if (tempMap.containsKey("ADDRESS_DETAIL")) {
					addressTv.setText(tempMap.get("ADDRESS_DETAIL")
							.toString());
				}
			} else if (resultCode == 60) {

			} else {
				T.showShort(this, "添加地址失败，请重试!");
			}
		}
	}
}
