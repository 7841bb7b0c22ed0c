/*
 * Lets the user choose online or offline payment for an order whose number, price and artwork
 * names come from the launching intent. The two radio buttons only set howPay, and the confirm
 * button reads it. For online payment it builds a JSON bill and passes it with a charge endpoint
 * to PayActivity.CallPayActivity. For offline payment it opens OffLinePaymentActivity with the
 * order details and closes this screen.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.pingplusplus.libone.PayActivity;
import com.lansalor.R;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式界面
 *
 */
public class ChoicePayWayActivity extends Activity implements View.OnClickListener{

	private ImageView imageView;
	private RadioButton radioButton1,radioButton2;
	private Button button;
	
	/**支付方式*/
	/**0表示在线支付，1表示线下支付 */
	private int howPay;
	private String orderNo;
	private Float price;
	private List<String> artwodrkNames = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_pay_way);
		initView();
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("INDENT_NUMBER");
		// If the extra is missing this is 0, and the bill amount then becomes 0.
		price = intent.getFloatExtra("INDENT_MONEY", 0);
		artwodrkNames = intent.getStringArrayListExtra("ARTWORK_NAME");
		// The launching intent must carry INDENT_NUMBER and ARTWORK_NAME, because toString is
		// called on both values here.
		Log.e("orderNo", orderNo.toString());
		Log.e("price", price.toString());
		Log.e("artwodrkNames", artwodrkNames.toString());
	}

	private void initView() {
		imageView = (ImageView)findViewById(R.id.activity_choice_pay_way_return_iv);
		imageView.setOnClickListener(this);
		radioButton1 = (RadioButton)findViewById(R.id.activity_choice_pay_way_up_rb);
		radioButton1.setOnClickListener(this);
		radioButton1.setChecked(true);
		radioButton2 = (RadioButton)findViewById(R.id.activity_choice_pay_way_down_rb);
		radioButton2.setOnClickListener(this);
		button = (Button)findViewById(R.id.activity_choice_pay_way_btn);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_choice_pay_way_return_iv:
			finish();
			break;
		case R.id.activity_choice_pay_way_up_rb:
			howPay = 0;
			break;
		case R.id.activity_choice_pay_way_down_rb:
			howPay = 1;
			break;
		case R.id.activity_choice_pay_way_btn:
			// Pressing a radio button sets howPay in the cases above, so by this point howPay
			// matches the button the user last pressed.
			if (radioButton1.isChecked() || radioButton2.isChecked()) {
				if (howPay == 0) 
				{
					JSONArray billList = new JSONArray();
					for (String artwodrkName : artwodrkNames) {
						// Each artwork is listed with a quantity of one; for example "Vase"
						// becomes "Vase x 1".
						String amountItem = artwodrkName + " x " + 1;
						billList.put(amountItem);
					}
					JSONObject bill = new JSONObject();
					JSONObject displayItem = new JSONObject();
					try {
						displayItem.put("name", "商品");
						displayItem.put("contents", billList);
						JSONArray display = new JSONArray();
						display.put(displayItem);
						bill.put("order_no",orderNo);
						// Converts the amount to hundredths for the payment API: a price of 12.5
						// gives Math.round(1250.0f), which is 1250.
						bill.put("amount", Math.round(price * 100));
						bill.put("display", display);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Passes the serialized bill and the server charge endpoint to the payment
					// library, which takes over the payment flow.
					PayActivity.CallPayActivity(this, bill.toString(), "http://203.0.113.10:8080/art/appindent/charge");
				}else if (howPay == 1) 
				{//线下支付
					Intent intent = new Intent();
					intent.setClass(this, OffLinePaymentActivity.class);
					// OffLinePaymentActivity reads these keys; the price is sent as a Float extra.
					intent.putExtra("payment_orderType", 2);
					intent.putExtra("order_no", orderNo);
					intent.putExtra("amount", price);
					startActivity(intent);
					// Closing this screen means Back from the offline screen skips the
					// payment-method choice.
					finish();
				}
			}else 
			{
				T.showShort(this,"请选择支付方式");
			}
			break;
		}
	}
}
