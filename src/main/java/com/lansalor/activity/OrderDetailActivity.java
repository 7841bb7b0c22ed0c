/*
 * Shows one order's details and lets the viewer act on it according to its status. onCreate reads
 * ORDER_ID and asks the shared OrderDetailModel for the order, then initView caches the header and
 * footer views. The reply comes back as a JsonEventBus in onEventMainThread, which stores the
 * parsed map and goods list and calls initData to fill the views. It then attaches the header and
 * footer and builds the list adapter. Action buttons call model methods, and a successful action
 * reply starts a fresh detail request, so the loading flag and dialog are shared across these
 * steps.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.OrderDetailAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OrderDetailModel;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

	private View headerView;
	private View footerView;
	private MyXListView mAdapterView = null;
	private OrderDetailAdapter adapter = null;
	private ImageFetcher mImageFetcher;
	private OrderDetailModel orderDetailModel;
	private String orderId;
	
	/**
	 * Replaced as a whole, not merged, by each successful detail reply (what 1). initData only
	 * reads keys that are present, so a key missing from a later reply leaves that view with the
	 * text from the earlier reply.
	 */
	private HashMap<String, Object> orderDetailData = new HashMap<String, Object>();
	/**
	 * Taken from ORDER_GOODS only when the reply carries that key; otherwise the previous list, or
	 * the initial empty list, is kept. It feeds the list adapter and is also passed to the payment
	 * screen.
	 */
	private List<HashMap<String, Object>> orderGoods = new ArrayList<HashMap<String, Object>>();
	
	private Dialog dialog;
	/**
	 * True from sending a detail request until its reply (what 1) is handled. onResume uses it to
	 * show the dialog again when the screen comes back during a reload.
	 */
	private boolean loading;

	private TextView orderStatusTv;
	private LinearLayout distributionLl;
	private TextView distributionTv;
	private TextView nameTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView goodsPriceTv;
	private TextView orderPriceTv;
	private TextView paymethodTv;
	private FrameLayout realPaymentFl;
	private TextView realPaymentTv;
	private TextView orderTimeTv;
	private FrameLayout paymentTimeFl;
	private TextView paymentTimeTv;
	private FrameLayout deliveryTimeFl;
	private TextView deliveryTimeTv;
	private FrameLayout receivingTimeFl;
	private TextView receivingTimeTv;
	private LinearLayout btnLL;
	private Button firstBtn;
	private Button secondBtn;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);

		// A single shared model whose results come back as events to onEventMainThread, told apart
		// by their what value.
		orderDetailModel = OrderDetailModel.getInstance();

		// Passed unchanged to every model call and child screen; it is null if the starting intent
		// carried no ORDER_ID.
		orderId = getIntent().getStringExtra("ORDER_ID");

		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		
		mImageFetcher = new ImageFetcher(this, 480);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);

		// loading is set before onResume runs, which follows onCreate, so the dialog shows for
		// this first request.
		if (NetUtils.isConnected(this)) {
			loading = true;
			orderDetailModel.getOrderDetail(orderId);
		} else {
			// No request is made on this path, so the loading dialog is not shown in onResume.
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}

		// Runs after the request has been sent; initData relies on the view references cached
		// here.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// Shown on resume while a detail request is pending. A detail reply (what 1) dismisses it.
		if (loading) {
			dialog.show();
		}
		
		MobclickAgent.onPageStart("OrderDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("OrderDetailActivity");
	}

	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window is not left attached to a
		// destroyed activity.
		dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Wires both back controls to finish() and turns off pull-to-load, since the whole order
	 * arrives in one reply. The header and footer are inflated here but are added to the list only
	 * on the first successful detail reply.
	 */
	public void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAdapterView = (MyXListView) findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(false);
		
		
		// Both views are inflated together under this one check, so calling initView again reuses
		// the same header and footer instead of inflating new ones.
		if (headerView == null) {
			headerView = LayoutInflater.from(this).inflate(
					R.layout.orderdetail_list_header, null);

			footerView = LayoutInflater.from(this).inflate(
					R.layout.orderdetail_list_footer, null);
		}
		
		orderStatusTv = (TextView)headerView.findViewById(R.id.orderdetail_header_status);
		distributionLl = (LinearLayout)headerView.findViewById(R.id.orderdetail_distribution_ll);
		distributionTv = (TextView)headerView.findViewById(R.id.orderdetail_distribution_tv);

		nameTv = (TextView)headerView.findViewById(R.id.orderdetail_header_name_tv);
		phoneTv = (TextView)headerView.findViewById(R.id.orderdetail_header_phone_tv);
		addressTv = (TextView)headerView.findViewById(R.id.orderdetail_header_address_tv);
		
		goodsPriceTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_goodstotalprice_tv);
		orderPriceTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_ordertotalprice_tv);
		paymethodTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_paymethod_tv);
		realPaymentFl = (FrameLayout)footerView.findViewById(R.id.orderdetail_footer_readpayment_fl);
		realPaymentTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_readpayment_tv);
		orderTimeTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_ordertime_tv);
		paymentTimeFl = (FrameLayout)footerView.findViewById(R.id.orderdetail_footer_paytime_fl);
		paymentTimeTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_paytime_tv);
		deliveryTimeFl = (FrameLayout)footerView.findViewById(R.id.orderdetail_footer_deliverytime_fl);
		deliveryTimeTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_deliverytime_tv);
		receivingTimeFl = (FrameLayout)footerView.findViewById(R.id.orderdetail_footer_receivingtime_fl);
		receivingTimeTv = (TextView)footerView.findViewById(R.id.orderdetail_footer_receivingtime_tv);
		
		btnLL = (LinearLayout)footerView.findViewById(R.id.orderdetail_footer_btn_ll);
		firstBtn = (Button)footerView.findViewById(R.id.orderdetail_footer_first_btn);
		secondBtn = (Button)footerView.findViewById(R.id.orderdetail_footer_second_btn);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});

	}
	
	/**
	 * Renders orderDetailData into the header and footer. A status outside 0..7 leaves every view
	 * as it was. Apart from the receiving time row for status 4, rows are never made visible again
	 * here, so a row hidden by an earlier call stays hidden after a reload. If ORDER_SELLER_ID is
	 * missing, the button row keeps its previous visibility.
	 */
	private void initData(){
		if(orderDetailData.containsKey("ORDER_STATUS")){
			// ORDER_STATUS must be an integer string; Integer.parseInt throws
			// NumberFormatException on anything else.
			switch(Integer.parseInt(orderDetailData.get("ORDER_STATUS").toString())){
			case 0:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_cancelled));
				distributionLl.setVisibility(View.GONE);
				realPaymentFl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_PAY_TIME")){
					paymentTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_PAY_TIME").toString()));
				}else{
					paymentTimeFl.setVisibility(View.GONE);
				}
				deliveryTimeFl.setVisibility(View.GONE);
				receivingTimeFl.setVisibility(View.GONE);
				btnLL.setVisibility(View.GONE);
				break;
			case 1:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_toboepaid));
				distributionLl.setVisibility(View.GONE);
				realPaymentFl.setVisibility(View.GONE);
				paymentTimeFl.setVisibility(View.GONE);
				deliveryTimeFl.setVisibility(View.GONE);
				receivingTimeFl.setVisibility(View.GONE);
				// The buttons depend on whether Constant.memberId equals the order's
				// ORDER_SELLER_ID. In status 1 a matching id gets no buttons; any other id gets
				// cancel and pay.
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.GONE);
					}else{
						btnLL.setVisibility(View.VISIBLE);
						firstBtn.setText(getResources().getString(R.string.cancel_order));
						firstBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent i = new Intent(OrderDetailActivity.this, CancelOrderPromptActivity.class);
								i.putExtra("ORDER_ID", orderId);
								// Request code 1 pairs with onActivityResult, which calls
								// cancelOrder only when the result code is also 1.
								startActivityForResult(i, 1);
							}
						});
						
						secondBtn.setText(getResources().getString(R.string.pay));
						secondBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(OrderDetailActivity.this,
										ChoicePayWayActivity.class);
								intent.putExtra("PAYMENT_ORDERTYPE", 2);
								// ORDER_CODE and ORDER_AMOUNT are read from the map at click time,
								// so both must be present then. Map.get returns null for a missing
								// key, and toString on it would throw.
								intent.putExtra("order_no", orderDetailData.get("ORDER_CODE").toString());
								intent.putExtra("amount", orderDetailData.get("ORDER_AMOUNT").toString());
								intent.putExtra("display",
										(Serializable) orderGoods);
								startActivity(intent);
								// This screen finishes as soon as the payment screen starts, so
								// going back from payment skips it.
								finish();
							}
						});
					}
				}
				break;
			case 2:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_tobeshipped));
				distributionLl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_AMOUNT")){
					realPaymentTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
				}
				if(orderDetailData.containsKey("ORDER_PAY_TIME")){
					paymentTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_PAY_TIME").toString()));
				}
				deliveryTimeFl.setVisibility(View.GONE);
				receivingTimeFl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.VISIBLE);
						firstBtn.setText(getResources().getString(R.string.refund));
						// The refund result arrives later through onEventMainThread. A success
						// code for what 15 to 19 reloads the order, and initData then rebinds the
						// buttons for the new status.
						firstBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								orderDetailModel.refundOrder(orderId);
							}
						});
						
						secondBtn.setText(getResources().getString(R.string.send_goods));
						secondBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(OrderDetailActivity.this, OrderDetailLogisticsActivity.class);
								i.putExtra("ORDER_ID", orderId);
								startActivity(i);
							}
						});
					}else{
						btnLL.setVisibility(View.GONE);
					}
				}
				break;
			case 3:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_tobereceived));
				if(orderDetailData.containsKey("LOGISTICS_COMPANY")){
					distributionTv.setText(orderDetailData.get("LOGISTICS_COMPANY").toString());
				}
				if(orderDetailData.containsKey("ORDER_AMOUNT")){
					realPaymentTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
				}
				if(orderDetailData.containsKey("ORDER_PAY_TIME")){
					paymentTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_PAY_TIME").toString()));
				}
				if(orderDetailData.containsKey("ORDER_SEND_TIME")){
					deliveryTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_SEND_TIME").toString()));
				}
				receivingTimeFl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.GONE);
					}else{
						btnLL.setVisibility(View.VISIBLE);
						// INVISIBLE keeps firstBtn's space so secondBtn stays in place. Nothing in
						// initData makes firstBtn visible again, so it stays hidden on later
						// reloads even for a status that sets its text.
						firstBtn.setVisibility(View.INVISIBLE);
						secondBtn.setText(getResources().getString(R.string.confirm_receipt));
						secondBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								orderDetailModel.orderConfirm(orderId);
							}
						});
					}
				}
				break;
			case 4:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_over));
				if(orderDetailData.containsKey("LOGISTICS_COMPANY")){
					distributionTv.setText(orderDetailData.get("LOGISTICS_COMPANY").toString());
				}
				if(orderDetailData.containsKey("ORDER_AMOUNT")){
					realPaymentTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
				}
				if(orderDetailData.containsKey("ORDER_PAY_TIME")){
					paymentTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_PAY_TIME").toString()));
				}
				if(orderDetailData.containsKey("ORDER_SEND_TIME")){
					deliveryTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_SEND_TIME").toString()));
				}
				// The only place in initData where a row is made visible, so the receiving time
				// row reappears for status 4 even if an earlier reply hid it.
				receivingTimeFl.setVisibility(View.VISIBLE);
				if(orderDetailData.containsKey("ORDER_TAKE_TIME")){
					receivingTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_TAKE_TIME").toString()));
				}
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.GONE);
					}else{
						btnLL.setVisibility(View.VISIBLE);
						firstBtn.setVisibility(View.INVISIBLE);
						secondBtn.setText(getResources().getString(R.string.order_statues_returns));
						secondBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								orderDetailModel.returnOrder(orderId);
							}
						});
					}
				}
				break;
			case 5:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_returns));
				if(orderDetailData.containsKey("LOGISTICS_COMPANY")){
					distributionTv.setText(orderDetailData.get("LOGISTICS_COMPANY").toString());
				}
				if(orderDetailData.containsKey("ORDER_AMOUNT")){
					// Status 5 changes no row visibility, so payment, delivery and receiving time
					// rows keep whatever state the previous reply left them in.
					realPaymentTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
				}
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.VISIBLE);
						firstBtn.setVisibility(View.INVISIBLE);
						secondBtn.setText(getResources().getString(R.string.refund));
						secondBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								orderDetailModel.refundOrder(orderId);
							}
						});
					}else{
						btnLL.setVisibility(View.GONE);
					}
				}
				break;
			case 6:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_failure));
				distributionLl.setVisibility(View.GONE);
				realPaymentFl.setVisibility(View.GONE);
				paymentTimeFl.setVisibility(View.GONE);
				deliveryTimeFl.setVisibility(View.GONE);
				receivingTimeFl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.VISIBLE);
						firstBtn.setVisibility(View.INVISIBLE);
						secondBtn.setText(getResources().getString(R.string.refund));
						secondBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								orderDetailModel.refundOrder(orderId);
							}
						});
					}else{
						btnLL.setVisibility(View.GONE);
					}
				}
				break;
			case 7:
				orderStatusTv.setText("订单"+getResources().getString(R.string.order_statues_closec));
				// Unlike the other statuses, status 7 chooses each optional row by key presence:
				// it fills the row when the key exists and hides it otherwise.
				if(orderDetailData.containsKey("LOGISTICS_COMPANY")){
					distributionTv.setText(orderDetailData.get("LOGISTICS_COMPANY").toString());
				}else{
					distributionLl.setVisibility(View.GONE);
				}
				realPaymentFl.setVisibility(View.GONE);
				if(orderDetailData.containsKey("ORDER_PAY_TIME")){
					paymentTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_PAY_TIME").toString()));
				}else{
					paymentTimeFl.setVisibility(View.GONE);
				}
				if(orderDetailData.containsKey("ORDER_SEND_TIME")){
					deliveryTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_SEND_TIME").toString()));
				}else{
					deliveryTimeFl.setVisibility(View.GONE);
				}
				if(orderDetailData.containsKey("ORDER_TAKE_TIME")){
					receivingTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_TAKE_TIME").toString()));
				}else{
					receivingTimeFl.setVisibility(View.GONE);
				}
				if(orderDetailData.containsKey("ORDER_SELLER_ID")){
					if(TextUtils.equals(Constant.memberId, orderDetailData.get("ORDER_SELLER_ID").toString())){
						btnLL.setVisibility(View.GONE);
					}else{
						btnLL.setVisibility(View.GONE);
					}
				}
				break;
			}
			
			// Runs for any parsed status, including values that match no case above, so these
			// fields are still updated then.
			if(orderDetailData.containsKey("ORDER_CONSIGNEE_NAME")){
				nameTv.setText(orderDetailData.get("ORDER_CONSIGNEE_NAME").toString());
			}
			if(orderDetailData.containsKey("ORDER_CONSIGNEE_PHONE")){
				phoneTv.setText(orderDetailData.get("ORDER_CONSIGNEE_PHONE").toString());
			}
			if(orderDetailData.containsKey("ORDER_CONSIGNEE_CITY") && orderDetailData.containsKey("ORDER_CONSIGNEE_ADDRESS")){
				// City and address are joined with no separator; for example, city "A" and address
				// "B" show as "AB". If only one key is present, that one alone is shown.
				addressTv.setText(orderDetailData.get("ORDER_CONSIGNEE_CITY").toString()+orderDetailData.get("ORDER_CONSIGNEE_ADDRESS"));
			}else if(orderDetailData.containsKey("ORDER_CONSIGNEE_CITY")){
				addressTv.setText(orderDetailData.get("ORDER_CONSIGNEE_CITY").toString());
			}else if(orderDetailData.containsKey("ORDER_CONSIGNEE_ADDRESS")){
				addressTv.setText(orderDetailData.get("ORDER_CONSIGNEE_ADDRESS").toString());
			}
			// The same ORDER_AMOUNT value fills both the goods total and the order total.
			if(orderDetailData.containsKey("ORDER_AMOUNT")){
				goodsPriceTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
			}
			if(orderDetailData.containsKey("ORDER_AMOUNT")){
				orderPriceTv.setText(orderDetailData.get("ORDER_AMOUNT").toString());
			}
			if(orderDetailData.containsKey("PAYMENT_CHANNEL")){
				paymethodTv.setText(orderDetailData.get("PAYMENT_CHANNEL").toString());
			}
			if(orderDetailData.containsKey("ORDER_ADD_TIME")){
				orderTimeTv.setText(DateFormatUtils.strFormatDate(orderDetailData.get("ORDER_ADD_TIME").toString()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu selection as handled without doing anything with it.
		return true;
	}

	/**
	 * Handles every JsonEventBus delivered to this screen. A missing "code" defaults to "0" and is
	 * treated as failure. Codes other than 0 and 1 are ignored, and a non-numeric code makes
	 * parseInt throw. For example, code "1" with what 16 starts a reload, while code "0" with what
	 * 16 only shows a toast.
	 */
	public void onEventMainThread(JsonEventBus event) {
		String result = event.getJson();

		int what = event.getWhat();

		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			// Stays null for any `what` without a message below.
			String error = null;
			// Only a failed detail request (what 1) clears loading and dismisses the dialog.
			// Failed actions leave both as they are.
			if (what == 1) {
				error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
				loading = false;
				dialog.dismiss();
			}else if (what == 15) {
				error = JsonUtils.getString(result, "error", "取消订单失败，请重试！");
			}else if (what == 16) {
				error = JsonUtils.getString(result, "error", "确认收货失败，请重试！");
			}else if (what == 17) {
				error = JsonUtils.getString(result, "error", "退货失败，请重试！");
			}else if (what == 18) {
				error = JsonUtils.getString(result, "error", "退款失败，请重试！");
			}else if (what == 19) {
				error = JsonUtils.getString(result, "error", "发货失败，请重试！");
			}
			T.showShort(this, error);
			break;
		case 1:
			if (what == 1) {
				// The "data" object is parsed into a fresh map that replaces the old one, so no
				// value from the previous reply survives except through the views and orderGoods.
				orderDetailData = JsonUtils.parseKeyAndValueToMap(result, "data");
				if(orderDetailData.containsKey("ORDER_GOODS")){
					orderGoods = (List<HashMap<String, Object>>) orderDetailData.get("ORDER_GOODS");
				}
				
				// initData runs before the header and footer are attached, so they already carry
				// the new text when first added.
				initData();
				
				if (headerView != null) {
					// The count checks keep reloads from adding the header or footer a second
					// time; both stay attached across later replies.
					if (mAdapterView.getHeaderViewsCount() < 1) {
						mAdapterView.addHeaderView(headerView);
					}
				}

				if (footerView != null) {
					if (mAdapterView.getFooterViewsCount() < 1) {
						mAdapterView.addFooterView(footerView);
					}
				}

				// A new adapter is built on each reply rather than updating the old one, so the
				// list always shows the orderGoods captured at this point.
				adapter = new OrderDetailAdapter(this, mImageFetcher, orderGoods);
				mAdapterView.setAdapter(adapter);
				loading = false;
				dialog.dismiss();
			} else if (what == 15 || what == 16 || what == 17 || what == 18 || what == 19) {
				// loading is set first so that if the user leaves and returns before the reply
				// arrives, onResume shows the dialog again. The detail reply (what 1) clears it.
				loading = true;
				orderDetailModel.getOrderDetail(orderId);
				dialog.show();
			}
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the cancel prompt started with request code 1, and only when it returns
		// result code 1. It then cancels using this screen's orderId, and the outcome comes back
		// through onEventMainThread.
		if(requestCode==1&&resultCode==1){
			data.getStringExtra("ORDER_ID");
			orderDetailModel.cancelOrder(this.orderId);
		}
	}
}
