/*
 * Collects a shipping company, a waybill number and optional remarks for one order and hands them
 * to the shared OrderDetailModel. The order id arrives as the ORDER_ID intent extra in onCreate,
 * initView binds the fields and buttons, and the confirm button validates the input, submits it
 * and closes the screen. The activity registers itself with ScreenManager on create and removes
 * itself on destroy.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.model.OrderDetailModel;
import com.lansalor.tools.T;

/**
 * 订单发货
 */
public class OrderDetailLogisticsActivity extends Activity implements View.OnClickListener {

	private String orderId;

	private EditText companyEt;
	private EditText waybillEt;
	private EditText remarksEt;

	private OrderDetailModel orderDetailModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_logistics);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// Read once here; onClick later passes it unchanged to SendOrder.
		orderId = getIntent().getStringExtra("ORDER_ID");

		orderDetailModel = OrderDetailModel.getInstance();

		initView();
	}

	private void initView() {
		this.companyEt = (EditText) this
				.findViewById(R.id.orderdetail_logistics_company_et);
		this.waybillEt = (EditText) this
				.findViewById(R.id.orderdetail_logistics_waybill_et);
		this.remarksEt = (EditText) this
				.findViewById(R.id.orderdetail_logistics_remarks_et);

		Button cancelBtn = (Button) this
				.findViewById(R.id.orderdetail_logistics_cancel_btn);
		cancelBtn.setOnClickListener(this);
		Button sureBtn = (Button) this
				.findViewById(R.id.orderdetail_logistics_sure_btn);
		sureBtn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderDetailLogisticsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailLogisticsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetail_logistics_cancel_btn:
			finish();
			break;
		case R.id.orderdetail_logistics_sure_btn:
			// Company and waybill must be non-empty, while remarks may be empty and are sent as
			// typed. The first failed check shows its toast and returns, so the screen stays open
			// for correction.
			if (TextUtils.isEmpty(companyEt.getText().toString())) {
				T.showShort(this, "物流公司不能为空！");
				return;
			}
			if (TextUtils.isEmpty(waybillEt.getText().toString())) {
				T.showShort(this, "订单号不能为空！");
				return;
			}

			orderDetailModel.SendOrder(orderId, companyEt.getText().toString(),
					waybillEt.getText().toString(), remarksEt.getText()
							.toString());
			// Closes right after handing off the request, without waiting for any answer from the
			// model.
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the push in onCreate so ScreenManager no longer holds this finished activity.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
