/*
 * Payment-success screen that wires its back, order-detail and back-home buttons to onClick; back
 * closes it, and back-home opens ArtFragmentActivity and then closes it.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.JsonUtils;

/**
 * 支付成功
 */
public class SuccessfulPaymentActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successpayment);
		
		initView();
	}
	
	private void initView() {
		ImageButton back_iBtn = (ImageButton) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);
		
		TextView nameTv = (TextView) findViewById(R.id.payment_name_tv);
		TextView contactTv = (TextView) findViewById(R.id.payment_contact_tv);
		TextView addressTv = (TextView) findViewById(R.id.payment_receiveaddress_tv);
		TextView amountTv = (TextView) findViewById(R.id.payment_amount_tv);
		
		Button orderDetailBtn = (Button) findViewById(R.id.payment_orderdetail_btn);
		orderDetailBtn.setOnClickListener(this);
		Button backHomeBtn = (Button) findViewById(R.id.payment_backhome_btn);
		backHomeBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SuccessfulPaymentActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SuccessfulPaymentActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 请求结果监听
	public void onEventMainThread(JsonEventBus event) {
		String  code  = JsonUtils.getString(event.getJson(), "code", "0");
		Integer.parseInt(code);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.payment_backhome_btn:
			// Calling finish() after starting the home screen removes this screen from the back
			// stack, so pressing back there does not return here.
			Intent intent = new Intent(this, ArtFragmentActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
		}
	}
	
}
