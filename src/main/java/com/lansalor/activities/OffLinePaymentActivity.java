/*
 * Offline payment page that shows the order number and amount from the intent extras. For order
 * type 1 with a network connection, it asks OfflinePaymentModel for the order's sub-orders. The
 * JSON reply arrives in onEventMainThread as a JsonEventBus, and its INDENT_NUMBER values are
 * joined with commas into the order-number view. Order type 2 shows order_no directly. Any other
 * case shows a no-network toast and opens the settings. Tapping the phone image places a call to a
 * number held in string resources.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OfflinePaymentModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.util.HashMap;
import java.util.List;

/**
 * 类说明：线下付款页面，显示订单号与付款金额
 */
public class OffLinePaymentActivity extends BasePauseActivity implements
		android.view.View.OnClickListener {
	private OfflinePaymentModel model;
	private TextView orderNoTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentoffline);
		ScreenManager.getScreenManager().pushActivity(this);// Activity管理
		orderNoTv = (TextView) findViewById(R.id.offline_orderno);
		// Defaults to 1 when the extra is missing.
		int indentType=getIntent().getIntExtra("PAYMENT_ORDERTYPE", 1);
		String  orderNo=getIntent().getStringExtra("order_no");
		float  paymount=getIntent().getFloatExtra("amount", 0);
		Log.e("paymount",paymount+"");
		model = OfflinePaymentModel.getInstance();
		// An order type other than 1 or 2 also reaches the no-network branch, even when the device
		// is online.
		if(NetUtils.isConnected(OffLinePaymentActivity.this)&&indentType==1){
			model.getSubOrder(orderNo);
		}else if(indentType==2){
			orderNoTv.setText(orderNo);
		}else{
			T.showShort(OffLinePaymentActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(OffLinePaymentActivity.this);
		}
		// 返回(关闭当前页)
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OffLinePaymentActivity.this.finish();
			}
		});
		TextView paymountTv=(TextView) findViewById(R.id.offline_payamount);
		// Defaults to 0 when the "amount" extra is missing.
		paymountTv.setText("付款金额：￥"+paymount);
		ImageView customerIv=(ImageView) findViewById(R.id.offline_ring);
		customerIv.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OffLinePaymentActivity");  //统计页面
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OffLinePaymentActivity");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);// 从容器中移除
	}
	@Override
	public void onClick(View v) {
		// ACTION_CALL dials immediately rather than opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL);  
        String phoneNo = getResources().getString(R.string.offline_attention_line4_4); 
        //将拨打电话操作添加进来  
        intent.setData(Uri.parse("tel:"+phoneNo)); 
        startActivity(intent);  
	}
	
	/**
	 * 接收异步请求后服务器返回的信息
	 * @param jsonEvent
	 */
	public void onEventMainThread(JsonEventBus jsonEvent) {   
        String result=jsonEvent.getJson();
        Log.e("result", result);
		// A missing code defaults to "0" and is reported as a failure; codes other than 0 and 1
		// are ignored.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0: // 获取数据失败！
			T.showShort(OffLinePaymentActivity.this, "获取数据失败，请重新尝试！");
			break;
		case 1:// 服务器返回成功！
			StringBuilder sb=new StringBuilder();
			 List<HashMap<String, Object>> tempList=JsonUtils.getJsonList(result, "data");
			 for (HashMap<String, Object> tempMap : tempList) {
				// Example: INDENT_NUMBER values A and B build "A,B,", and the trailing comma is
				// cut to give "A,B"; an empty list gives "".
				sb.append( tempMap.get("INDENT_NUMBER")+",");
			}
			orderNoTv.setText(sb.length() > 0 ? sb.substring(0, sb.length()-1) : "");
			break;
		}
	}
}
