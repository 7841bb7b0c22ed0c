/*
 * Shows a logistics cost summary passed in by the previous screen and submits it to the server
 * once the agreement box is ticked. onCreate must call initView before initData, because initData
 * writes the intent extras into the TextViews that initView finds and parses the cost fields into
 * Doubles. The submit button builds a GET URL from those values and sends it with KJHttp. On code
 * "1" it opens SellOrderDetailsActivity with the map received from the intent and finishes. The
 * agreement text opens WuLiuAgreementActivity.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.tools.T;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 物流确认页
 *
 */
public class LogisticsConfirmActivity extends Activity implements
		View.OnClickListener {

	private TextView textView1, textView2, textView3, textView4, textView5,
			textView6;
	private Button button1, button2;
	private CheckBox checkBox;
	/**
	 * Replaced by the intent's "map" extra in initData and passed on to SellOrderDetailsActivity
	 * after a successful submit.
	 */
	private Map<String, Object> m = new TreeMap<String, Object>();
	private String ID, CZ, safePeople;
	/**
	 * Costs parsed from the intent extras. They are appended to the request URL in Double form, so
	 * an extra of "10" is sent as "10.0".
	 */
	private Double safe, transtrack, pack, all;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_confirm);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LogisticsConfirmActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LogisticsConfirmActivity");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = new Intent();
		intent = getIntent();
		textView1.setText(intent.getStringExtra("SIZE"));
		textView2.setText(intent.getStringExtra("PACKMONEY"));
		// Each cost extra must be present and numeric, because Double.valueOf throws
		// NumberFormatException on text such as "abc".
		pack = Double.valueOf(intent.getStringExtra("PACKMONEY").toString());
		textView4.setText(intent.getStringExtra("SAFEMONEY"));
		safe = Double.valueOf(intent.getStringExtra("SAFEMONEY").toString());
		textView3.setText(intent.getStringExtra("TRANSPORTATION_MONEY"));
		transtrack = Double.valueOf(intent.getStringExtra(
				"TRANSPORTATION_MONEY").toString());
		// The total is shown with a yen sign and a space in front of the raw extra.
		textView5.setText("\u00a5 " + intent.getStringExtra("ALL"));
		all = Double.valueOf(intent.getStringExtra("ALL"));

		// The order id, packing material and insured person are kept as strings and used only to
		// build the submit URL.
		ID = intent.getStringExtra("INDENT_ID");
		CZ = intent.getStringExtra("PACKINGMATERIAL");
		m = (Map<String, Object>) intent.getSerializableExtra("map");
		safePeople = intent.getStringExtra("SAFE_PEOPLE");

	}

	private void initView() {

		textView1 = (TextView) findViewById(R.id.activity_logistics_confirm_size_tv);
		textView2 = (TextView) findViewById(R.id.activity_logistics_confirm_packing_tv);
		textView3 = (TextView) findViewById(R.id.activity_logistics_confirm_transportation_tv);
		textView4 = (TextView) findViewById(R.id.activity_logistics_confirm_safe_tv);
		textView5 = (TextView) findViewById(R.id.activity_logistics_confirm_all_tv);

		textView6 = (TextView) findViewById(R.id.activity_logistics_confirm_agreement);
		textView6.setOnClickListener(this);
		button1 = (Button) findViewById(R.id.activity_logistics_confirm_btn1);
		button1.setOnClickListener(this);
		button2 = (Button) findViewById(R.id.activity_logistics_confirm_btn2);
		button2.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.activity_logistics_confirm_cb);
		button2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_logistics_confirm_btn1:
			finish();
			break;
		case R.id.activity_logistics_confirm_btn2:
			// The string fields are percent-encoded with Uri.encode, while the Double fields are
			// appended as they are. The size is read back from its TextView.
			String url = "http://203.0.113.10:8080/art/appLogistics/save?"
					+ "INDENT_ID=" + Uri.encode(ID) + "&" + "PACKINGMATERIAL=" + Uri.encode(CZ) + "&"
					+ "PACKINGSIZE=" + Uri.encode(textView1.getText().toString()) + "&"
					+ "INSURANCE=" + safe + "&" + "ASSURER=" + Uri.encode(safePeople) + "&"
					+ "PACKINGCOST=" + pack + "&" + "LOGISTICSCOST="
					+ transtrack + "&" + "TOTALCOST=" + all;
			Log.i("url----", url);
			// Nothing is sent until the agreement box is checked; otherwise a toast asks the user
			// to read the agreement.
			if (checkBox.isChecked()) {
				KJHttp kj = new KJHttp();
				kj.get(url, new HttpCallBack() {
					public void onSuccess(String t) {
						try {
							JSONObject j = new JSONObject(t);
							String code = j.getString("code");
							// Only codes "0" and "1" give feedback, so any other code leaves the
							// screen unchanged.
							if (code.equals("0")) {
								T.showShort(
										LogisticsConfirmActivity.this, "请求失败2");
							} else if (code.equals("1")) {
								T.showShort(
										LogisticsConfirmActivity.this, "提交成功");
								Intent intent = new Intent();
								// The map is cast back to Serializable for the extra; it arrived
								// as one through getSerializableExtra.
								intent.putExtra("map",
										(Serializable) m);
								intent.setClass(LogisticsConfirmActivity.this,
										SellOrderDetailsActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							T.showShort(LogisticsConfirmActivity.this, "请求失败2");
						}
					}

					// A network or HTTP failure shows a message and keeps the user on this screen
					// so they can submit again.
					public void onFailure(int errorNo, String strMsg) {
						T.showShort(LogisticsConfirmActivity.this,
								"请求失败1");
					}
				});
			} else {
				T.showShort(getApplicationContext(), "请先阅读物流协议");
			}
			break;
		case R.id.activity_logistics_confirm_agreement:
			intent = new Intent();
			intent.setClass(LogisticsConfirmActivity.this,
					WuLiuAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
