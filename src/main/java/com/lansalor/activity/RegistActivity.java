/*
 * Drives phone-number registration: onClick reads all four input fields, then navigates, requests
 * an SMS code through sendSms while starting the countdown on the code button, or validates the
 * form and hands off to setData. Both network calls go through SuperHttpUtil.get with query values
 * encoded by Uri.encode, and both parse a JSON reply whose "code" field selects the outcome. A
 * successful registration stores the returned member data and the password through SPUtils, sets
 * Constant.memberId, reports the sign-in to MobclickAgent and replaces this screen with
 * MainActivity. The activity registers itself with ScreenManager in onCreate and removes itself in
 * onDestroy.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.view.TimeCount;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegistActivity extends Activity implements View.OnClickListener {

	private EditText editTextTel, editTextMm, editTextConMm, editTextYz;

	private Button registBtn, loginBtn;
	private FrameLayout registBackBtn;
	/**
	 * Built in initView around the code button with 60000 and 1000, and started only after the
	 * phone check in onClick passes.
	 */
	private TimeCount timeCount; // 定义一个；倒计时器
	private Button textViewGetYz;
	private CheckBox checkBox;

	TextView agreement_tv;

	/**
	 * Agreement flag: 0 blocks registration at the last validation step and 1 lets setData run.
	 */
	private int ifAgree = 0;
	/**
	 * Snapshots of the input fields, refreshed at the start of every onClick and re-read, trimmed,
	 * inside sendSms and setData.
	 */
	private String useTel1 = null;
	private String passWord1 = null;
	private String conpassWord1 = null;
	private String testTel1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_regist);
		initView();
	}

	private void initView() {
		checkBox = (CheckBox) findViewById(R.id.register_cb);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips between 0 and 1 on each change event; isChecked itself is not read.
				if (ifAgree == 0) {
					ifAgree = 1;
				} else if (ifAgree == 1) {
					ifAgree = 0;
				}
			}
		});
		registBackBtn = (FrameLayout) findViewById(R.id.regist_back);
		registBackBtn.setOnClickListener(this);
		editTextTel = (EditText) findViewById(R.id.regist_et_tel);
		editTextYz = (EditText) findViewById(R.id.regist_et_yz);
		textViewGetYz = (Button) findViewById(R.id.regist_get_yz);
		textViewGetYz.setOnClickListener(this);
		editTextMm = (EditText) findViewById(R.id.regist_et_mima);
		editTextConMm = (EditText) findViewById(R.id.regist_et_confirm_mima);

		loginBtn = (Button) findViewById(R.id.regist_login);
		loginBtn.setOnClickListener(this);
		registBtn = (Button) findViewById(R.id.regist_btn);
		registBtn.setOnClickListener(this);
		// 实例化
		timeCount = new TimeCount(textViewGetYz, 60000, 1000);

		agreement_tv = (TextView) findViewById(R.id.register_tv_agreement);
		agreement_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click, whatever the view, re-reads all four fields, so the checks below see the
		// text as typed, untrimmed.
		useTel1 = editTextTel.getText().toString();
		passWord1 = editTextMm.getText().toString();
		testTel1 = editTextYz.getText().toString();
		conpassWord1 = editTextConMm.getText().toString();
		switch (v.getId()) {
		// 返回
		case R.id.regist_back:
			Intent intent1 = new Intent(RegistActivity.this, LoginActivity.class);
			startActivity(intent1);
			finish();
			break;
		// 根据手机号获取验证码
		case R.id.regist_get_yz:
			// The phone must be non-empty and exactly 11 characters after trimming; a 10-character
			// entry gets the format message, and no request or countdown starts.
			if (TextUtils.isEmpty(editTextTel.getText().toString().trim())) {
				T.showShort(RegistActivity.this, "手机号不能为空");
			} else if (editTextTel.getText().toString().trim().length() != 11) {
				T.showShort(RegistActivity.this, "手机号格式不对");
			}else{
				sendSms();
				timeCount.start();
			}
			break;
		// 用户使用协议
		case R.id.register_tv_agreement:
			Intent intent = new Intent();
			intent.setClass(RegistActivity.this, RegisterAgreementActivity.class);
			startActivity(intent);
			break;

		// 注册
		case R.id.regist_btn:
			// Checks run in this order and stop at the first failure: code field, phone, password
			// present, password length 6 to 18 inclusive, confirmation match, testTel1, agreement;
			// only when all pass does setData send the request.
			if (TextUtils.isEmpty(editTextYz.getText().toString())) {
				T.showShort(RegistActivity.this, "验证码不能为空");
			} else if (TextUtils.isEmpty(useTel1)) {
				T.showShort(RegistActivity.this, "手机号不能为空");
			} else if (TextUtils.isEmpty(passWord1)) {
				T.showShort(RegistActivity.this, "密码不能为空");
			} else if (passWord1.length() < 6 || passWord1.length() > 18) {
				T.showShort(RegistActivity.this, "密码必须是6-18位");
			} else if (!passWord1.equals(conpassWord1)) {
				T.showShort(RegistActivity.this, "密码输入不一致");
			} else if (TextUtils.isEmpty(testTel1)) {
				T.showShort(RegistActivity.this, "手机验证码不能为空");
			}else if(ifAgree==0){
				T.showShort(RegistActivity.this, "是否已阅读协议");
			}else{
				setData();
			}
			break;
			
		// 登录
		case R.id.regist_login:
			// Unlike the back button, this opens LoginActivity without finish, so this screen
			// stays on the back stack.
			Intent intent3 = new Intent();
			intent3.setClass(RegistActivity.this, LoginActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}

	private void sendSms() {
		useTel1 = editTextTel.getText().toString().trim();
		// CHANNEL is fixed at 0, and the phone is encoded with Uri.encode before it goes into the
		// query.
		String url = "http://203.0.113.10:8080/lansalor/appMember/sendSms?USERNAME=" + Uri.encode(useTel1) + "&CHANNEL=" + 0;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "UTF-8");

					JSONObject jsonObject = new JSONObject(json);
					// getString throws when a key is missing, so a reply without "error" lands in
					// the catch and shows no toast, even when code is "1".
					String code = jsonObject.getString("code");
					String error = jsonObject.getString("error");
					Log.e("json", json);
					// Code "0" shows the server's own error text, "1" shows a fixed success
					// message, and any other code shows nothing.
					if (code.equals("0")) {
						T.showShort(RegistActivity.this, error);
					} else if (code.equals("1")) {
						T.showShort(RegistActivity.this, "验证码发送成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Called on transport failure or a non-2xx status; the countdown that has already
				// started keeps running.
				T.showShort(RegistActivity.this, "验证码发送失败，请稍后重试");
			}

		});
	}

	private void setData() {
		useTel1 = editTextTel.getText().toString().trim(); // 获取手机号
		passWord1 = editTextMm.getText().toString().trim();
		conpassWord1 = editTextConMm.getText().toString().trim();// 获取确认密码
		// 填充数据
		String url = "http://203.0.113.10:8080/lansalor/applogin/regist.do?USERNAME=" + Uri.encode(useTel1) + "&PASSWORD="
				+ Uri.encode(passWord1) + "&CHECKCODE=" + Uri.encode(editTextYz.getText().toString());
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String json = new String(response, "UTF-8");
					Log.e("11111", json);
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					Log.e("json", json);
					// Only code "1" counts as success; any other value shows the server's "error"
					// text.
					if ("1".equals(code)) {
						T.showShort(RegistActivity.this, "注册成功");
						Log.e("----------", "=========");
						// Order matters here: the member map is saved first, then MEMBER_ID is
						// copied into Constant.memberId before MobclickAgent.onProfileSignIn reads
						// it.
						Map<String, String> data = JsonUtils.getMap(json, "data");
						SPUtils.put(RegistActivity.this, data);
						SPUtils.put(RegistActivity.this, "LOGIN_TYPE", "COMMEN_LOGIN");
						Constant.memberId = data.get("MEMBER_ID");
						// The stored password is the trimmed copy read at the top of setData.
						SPUtils.putPassword(RegistActivity.this, "LOGIN_PASSWORD", passWord1);

						MobclickAgent.onProfileSignIn(Constant.memberId);
						Intent intent = new Intent(RegistActivity.this, MainActivity.class);
						intent.putExtra("CURRENT_PAGE", "HOME");
						startActivity(intent);
						// finish removes the registration screen, so pressing back from
						// MainActivity does not return here.
						finish();
					} else {
						String error = jsonObject.getString("error");
						T.showShort(RegistActivity.this, error);
					}
				} catch (Exception e) {
					// Any parse or storage exception after a network success falls back to a
					// generic failure toast.
					e.printStackTrace();
					T.showShort(RegistActivity.this, "注册失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(RegistActivity.this, "注册失败，请检查网络");
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and session resume/pause are paired across onResume and onPause, so
		// MobclickAgent can time this screen.
		MobclickAgent.onPageStart("RegistActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the pushActivity call made in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
