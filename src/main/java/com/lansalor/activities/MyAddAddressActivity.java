/*
 * A form for adding a new delivery address or editing an existing one, chosen by the "sta" extra,
 * where 11 means edit. An "address" extra, when present, fills the form in advance. The region is
 * set either from MySelectCityActivity's result or from a CityEventBus event posted on the event
 * bus. Submit validates the fields with isTrue, then sends them as a URL-encoded GET query. An
 * edit shows a message and closes. An add returns the saved fields plus the server's ADDRESS_ID to
 * the caller with result code 50. The event-bus registration and the ScreenManager push in
 * onCreate are undone in onDestroy.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.entity.City;
import com.lansalor.entity.MyAddressInfo;
import com.lansalor.tools.CityEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的地址添加页面
 * */
public class MyAddAddressActivity extends Activity implements View.OnClickListener {

	private TextView mCity;// 城市
	private Button btn_Suss;// 添加成功
	private EditText mDetil;// 详情
	private EditText mName;// 收件人
	private EditText mPhone;// 联系方式
	private EditText mCode;// 邮编

	private CheckBox mDefault;// 默认地址

	private ImageButton mBack;// 返回

	private String citydress;// 真实地址
	private String detail;// 详情的值
	private String name;// 收件人的值
	private String phone;// 联系方式
	private String code;// 邮编

	private ArrayList<City> toCitys;// 存放源数据
	
	/**
	 * Stays 0 unless the caller passes "sta"; any value other than 11 takes the add path on
	 * submit.
	 */
	private int sta=0;
	
	private Map<String, Object> map = new TreeMap<String, Object>();
	
	/**
	 * Remains "" in add mode; only the edit request sends it, as ADDRESS_ID.
	 */
	String add_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_add_address);

		// 注册事件总线
		EventBus.getDefault().register(this);
		// PushActivity
		ScreenManager.getScreenManager().pushActivity(this);
		// 从xml获取所有控件
		mCity = (TextView) findViewById(R.id.my_address_city);
		btn_Suss = (Button) findViewById(R.id.my_address_btn_suss);
		mDetil = (EditText) findViewById(R.id.my_address_detaile);
		mName = (EditText) findViewById(R.id.my_address_name);
		mPhone = (EditText) findViewById(R.id.my_address_phone);
		mCode = (EditText) findViewById(R.id.my_address_code);

		mDefault = (CheckBox) findViewById(R.id.my_address_default);

		mBack = (ImageButton) findViewById(R.id.my_add_img_back);
		// 点击事件
		mBack.setOnClickListener(this);
		mCity.setOnClickListener(this);
		btn_Suss.setOnClickListener(this);
		// 声明对象
		toCitys = new ArrayList<City>();
		
		
		Intent in = getIntent();
		// When this extra is absent the form starts blank, while add_id and the checkbox keep
		// their defaults.
		MyAddressInfo info = (MyAddressInfo) in.getSerializableExtra("address");
		if (info != null) {
			mCity.setText(info.getCity());
			mDetil.setText(info.getDetail());
			mName.setText(info.getName());
			mPhone.setText(info.getPhone());
			mCode.setText(info.getCode());
			mDefault.setChecked(info.isStatus());
			add_id = info.getId();
			
		
		}
		
		//接受状态，确定是添加还是修改（11是修改；）
		sta = in.getIntExtra("sta", 0);
	}

	/*
	 * umeng
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyAddAddressActivity");
		MobclickAgent.onResume(this);
	}

	/*
	 * umeng
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyAddAddressActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 验证填写的内容正确性
	 * 
	 * @return
	 */
	public boolean isTrue() {
		// Fields are checked in on-screen order and only the first empty one is reported;
		// whitespace-only text counts as filled.
		boolean valid = false;
		citydress = mCity.getText().toString();
		detail = mDetil.getText().toString();
		name = mName.getText().toString();
		phone = mPhone.getText().toString();
		code = mCode.getText().toString();
		if (citydress.length() == 0) {
			T.showShort(MyAddAddressActivity.this, "请选择地区");
		} else if (detail.length() == 0) {
			T.showShort(MyAddAddressActivity.this, "请输入详细地址");
		} else if (name.length() == 0) {
			T.showShort(MyAddAddressActivity.this, "请输入收件人姓名");
		} else if (phone.length() == 0) {
			T.showShort(MyAddAddressActivity.this, "请输入联系电话");
		} else if (code.length() == 0) {
			T.showShort(MyAddAddressActivity.this, "请输入邮编");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 1、初始化界面 2、填写信息点完成 3、然后跳回到上一层 返回上一层
	 */
	@Override
	public void onClick(View v) {
		if (v == mCity) {
			Intent in = new Intent(this, MySelectCityActivity.class);

			// toCitys is still the empty list created in onCreate when it is passed here.
			in.putExtra("toCitys", toCitys);
			startActivityForResult(in, 2);

		} else if (v == btn_Suss) {
			if (isTrue()) {
				
				
				// The default-address checkbox is sent to the server as IS_DEFAULT "1" or "0".
				String de ;
				if (mDefault.isChecked()) {
					de = "1";
				} else {
					de="0";
				}
				
				String url = "http://203.0.113.10:8080/art/appaddress/save.do?";
				url += "MEMBER_ID=" + Constant.memberId
						+ "&ADDRESS_PHONE=" + encodeParam(phone)
						+ "&ADDRESS_POSTALCODE="
						+ encodeParam(code) + "&ADDRESS_DETAIL=" + encodeParam(detail) + "&ADDRESS_CITY="
						+ encodeParam(citydress) + "&ADDRESS_LINKMAN=" + encodeParam(name)
						+ "&IS_DEFAULT=" + de;
				
				
				// Collects the submitted values; it reaches the caller only after a successful
				// add, when ADDRESS_ID is added to it.
				map.put("ADDRESS_PHONE", phone);
				map.put("ADDRESS_POSTALCODE", code);
				map.put("ADDRESS_DETAIL", detail);
				map.put("ADDRESS_CITY", citydress);
				map.put("ADDRESS_LINKMAN", name);
				
				
				
				if(sta == 11){
					String edit = "http://203.0.113.10:8080/art/appaddress/edit.do?";
							edit += "MEMBER_ID=" + Constant.memberId
							+"&ADDRESS_ID="
							+encodeParam(add_id)
							+ "&ADDRESS_PHONE=" + encodeParam(phone)
							+ "&ADDRESS_POSTALCODE="
							+ encodeParam(code) + "&ADDRESS_DETAIL=" + encodeParam(detail) + "&ADDRESS_CITY="
							+ encodeParam(citydress) + "&ADDRESS_LINKMAN=" + encodeParam(name)
							+ "&IS_DEFAULT=" + de;
					
							SuperHttpUtil.get(edit, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									// If the body is not UTF-8 JSON with a "code" key, code stays
									// "", so the failure message is shown, but the screen still
									// closes.
									String code = "";
									try {
										String str = new String(arg2, "UTF-8");
										JSONObject jo = new JSONObject(str);

										code = jo.getString("code");
										
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									String msg = "";
									if (code.equals("1")) {
										msg = "修改成功";

									} else {
										msg = "修改失败";

									}
									T.showShort(MyAddAddressActivity.this, msg);
									finish();
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									// Unlike success, a transport failure leaves the form open so
									// the user can submit again.
									T.showShort(MyAddAddressActivity.this, "修改失败");
								}
							});
				}else{
				SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// Stays "" when parsing fails or the key is missing, which leads to the
						// failure message below.
						String string="";
						
						
						try {
							String str = new String(arg2, "UTF-8");
							JSONObject jo = new JSONObject(str);
							
							string = jo.getString("ADDRESS_ID");
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
						if (string != null && !string.equals("")) {
							T.showShort(MyAddAddressActivity.this, "添加成功");
							map.put("ADDRESS_ID", string);
							// getIntent().putExtra returns that same Intent, so the launching
							// Intent now carries the five address fields plus ADDRESS_ID back to
							// the caller.
							Intent in = getIntent().putExtra("address", (Serializable) map);
							MyAddAddressActivity.this.setResult(50, in);
							finish();
						} else {
							T.showShort(MyAddAddressActivity.this, "添加失败");
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						T.showShort(MyAddAddressActivity.this, "添加失败");
					}
				});
				
				
				}
			}
		} else if (v == mBack) {
			finish();
		}
	}

	/**
	 * Null becomes "" so the query string never contains "null"; for example "a b&c" encodes to
	 * "a+b%26c". UTF-8 is always available, so the wrapped exception is not expected to occur.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 城市选择页返回后显示选择的地区
	 * 
	 * @param requestCode
	 *            判断返回的是哪个activty的数据
	 * @param resultCode
	 *            选择页的返回码
	 * @param data
	 *            通过选择页回传过来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the city picker (request 2) that reports code 8 is handled; any other
		// result is ignored.
		if (resultCode == 8 && requestCode == 2) {

			City city = (City) data.getSerializableExtra("city");
			StringBuffer ab = new StringBuffer();
			if (city != null) {
				// A null district is left out, so the label is province followed by city with
				// nothing after it.
				String s = city.getDistrict() != null ? city.getDistrict() : "";
				ab.append(city.getProvince() + city.getCity() + s);
				mCity.setText(ab.toString());
			}
		}
	}

	/**
	 * 要关闭自己的任务栈
	 */
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ScreenManager.getScreenManager().popActivity(this);

	}

	/**
	 * 接收选择的城市并显示
	 */
	public void onEventMainThread(CityEventBus event) {
		// Called by the event bus on the main thread for each posted CityEventBus; it builds the
		// label the same way as onActivityResult, except that it does not check the city for null.
		City c = event.getC();
		StringBuffer ab = new StringBuffer();
		String s = "";
		if (c.getDistrict() != null) {
			s = c.getDistrict();
		}
		ab.append(c.getProvince() + c.getCity() + s);
		mCity.setText(ab.toString());
	}

	/**
	 * Background variant of the add request: it fetches params[0] through Helper and returns the
	 * ADDRESS_ID, or "" on any failure; onPostExecute then acts like the inline add handler.
	 */
	private class AddressAsyn extends AsyncTask<String, Integer, String> {

		private Context context;

		public AddressAsyn(Context context) {
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equals("")) {
				T.showShort(context, "添加成功");
				map.put("ADDRESS_ID", result);
				Intent in = getIntent().putExtra("address", (Serializable) map);
				MyAddAddressActivity.this.setResult(50, in);
				finish();
			} else {
				T.showShort(context, "添加失败");
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			String state = "";
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			// Without a connection json stays "", so the JSONObject constructor throws and state
			// remains "".
			try {

				JSONObject jsonData = new JSONObject(json);
				state = jsonData.getString("ADDRESS_ID");

			} catch (JSONException e) {

				e.printStackTrace();
			}
			return state;
		}

	}

	
	/*
	 * 
	 * 修改地址
	 * Address
	 */
	private class UpdateAddressAsyn extends AsyncTask<String, Integer, String> {
		/**
		 * Background variant of the edit request: doInBackground returns the response's "code"
		 * value, or "" when the fetch or the parse fails.
		 */
		private Context context;
		public UpdateAddressAsyn(Context context) {
			this.context = context;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String msg = "";
			// Any result other than "1", including "", is shown as a failure, and the screen
			// closes in both cases.
			if (result.equals("1")) {
				msg = "修改成功";

			} else {
				msg = "修改失败";

			}
			T.showShort(context, msg);
			finish();
		}

		@Override
		protected String doInBackground(String... params) {
			String state = "";
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			try {
				JSONObject jsonData = new JSONObject(json);
				state = jsonData.getString("code");

			} catch (JSONException e) {

				e.printStackTrace();
			}
			return state;
		}
	}

}
