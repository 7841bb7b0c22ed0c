/*
 * Lets the user pick online or offline payment for an order whose number, amount and goods rows
 * arrive in the launching Intent. The radio group sets payFlag, and the confirm button reads it.
 * Online payment builds a JSON bill from those values and passes it to the payment library's
 * channel picker, which posts it to a charge endpoint and reports the outcome to a handler.
 * Offline payment forwards the order to OffLinePaymentActivity and closes this screen. The
 * activity registers with ScreenManager on create and unregisters on destroy.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.activities.OffLinePaymentActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePayWayActivity extends Activity implements View.OnClickListener{

    /**
     * Values held in payFlag. payFlag starts at 0, so online payment is in effect until the radio
     * group reports a change.
     */
    private final static int PAY_ONLINE = 0;  //线上支付
    private final static int PAY_OFFLINE = 1; //线下支付
	private int payFlag;
	private String orderCode;
	/**
	 * Order amount parsed from the "amount" string extra. It is converted to hundredths only when
	 * the online bill is built.
	 */
	private Float tempPrice;
    /**
     * Goods rows from the "display" extra. Each row may carry GOODS_TITAL and GOODS_COUNT, which
     * become the bill's display lines.
     */
    private List<HashMap<String, Object>> goodsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_pay_way);
		 ScreenManager.getScreenManager().pushActivity(this);
		 PushAgent.getInstance(this).onAppStart();
		 
		 Intent intent=getIntent();
		 orderCode=intent.getStringExtra("order_no");
		 // The "amount" extra must be a numeric string for parseFloat to succeed.
		 tempPrice=Float.parseFloat(intent.getStringExtra("amount"));
         goodsList = (List<HashMap<String, Object>>) intent.getSerializableExtra("display");
		 
		 initView();
		 // Sets up the payment library's channels and settings before the confirm button can start
		 // a payment.
		 initPay();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChoicePayWayActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChoicePayWayActivity");
		MobclickAgent.onPause(this);
	}
	
	//初始化空间
	private void initView() {
		
		FrameLayout fl=(FrameLayout) findViewById(R.id.back_fl);
		fl.setOnClickListener(this);
		
		ImageView iv=(ImageView) findViewById(R.id.back_iv);
		iv.setOnClickListener(this);
		
		RadioGroup rg=(RadioGroup) findViewById(R.id.choise_payway_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Any checked id other than the online button maps to offline.
				switch (checkedId) {
				case R.id.choise_payway_online_rb:
					payFlag=PAY_ONLINE;
					break;
					
				default:
					payFlag=PAY_OFFLINE;
					break;
				}
			}
		});
		
		Button button=(Button) findViewById(R.id.choise_payway_sure_btn);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:   //返回
			finish();
			break;

		case R.id.choise_payway_sure_btn:  // 确定
			if(payFlag==PAY_ONLINE){
                // Each row with a title becomes one line "title x count", and a missing count
                // shows as 1; for example, title "Vase" with count 2 gives "Vase x 2". Rows
                // without a title are skipped.
                JSONArray billList = new JSONArray();
                for (HashMap<String, Object> tempMap : goodsList) {
                    if (tempMap.containsKey("GOODS_TITAL")) {
                        billList.put(tempMap.get("GOODS_TITAL").toString() + " x " + (tempMap.containsKey("GOODS_COUNT") ? tempMap.get("GOODS_COUNT").toString() : "1"));
                    }
                }
                JSONObject bill = new JSONObject();
                JSONObject displayItem = new JSONObject();
                try {
                    displayItem.put("name", "商品");
                    displayItem.put("contents", billList);
                    JSONArray display = new JSONArray();
                    display.put(displayItem);

                    bill.put("order_no", orderCode);
                    // The amount is sent as a rounded integer in hundredths: for example, 19.9
                    // times 100 rounds to 1990.
                    bill.put("amount", Math.round(tempPrice * 100.0f));
                    bill.put("display", display);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				// Shows the channel picker. The bill JSON goes to the charge URL, and the result
				// returns through handlePaymentResult.
				PingppOne.showPaymentChannels(getFragmentManager(),
                        bill.toString(), null,
                        "http://203.0.113.10:8080/lansalor/appOrder/charge", new PaymentHandler(){
							@Override
							public void handlePaymentResult(Intent data) {
								if (data != null) {
						            // Code 1 means success and closes this screen. Codes -1, -2
						            // and 0 only show a toast and keep the user here to try again.
						            // Any other code is ignored.
						            int code = data.getExtras().getInt("code");
						            switch (code) {
						                case 1:
						                    T.showShort(ChoicePayWayActivity.this, "支付成功！");
						                    finish();
						                    break;
						                case -1:
						                    T.showShort(ChoicePayWayActivity.this, "支付失败，请重试!");
						                    break;
						                case -2:
						                    T.showShort(ChoicePayWayActivity.this, "用户自定义错误！");
						                    break;
						                case 0:
						                    T.showShort(ChoicePayWayActivity.this, "取消支付！");
						                    break;
						                default:
						                    break;
						            }
								}
							}
						});
			}else{
				// The offline path passes the order number, the parsed float amount and order type
				// 2, then finishes so that Back skips this screen.
				Intent intent=new Intent(this, OffLinePaymentActivity.class);
				intent.putExtra("PAYMENT_ORDERTYPE", 2);
				intent.putExtra("order_no", orderCode);
				intent.putExtra("amount", tempPrice);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	private void initPay(){
		// Only the listed channel ids are offered by the picker. CONTENT_TYPE and DEBUG are static
		// fields, so they hold for every later use of the library in the process.
		PingppOne.enableChannels(new String[] {"wx", "alipay", "upacp"});
        PingppOne.CONTENT_TYPE = "application/json";
        PingppLog.DEBUG = true;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
