/*
 * First step of real-name authentication: it collects name, ID card number and phone number and
 * passes them on to AuthenticationIDLastsActivity. The next button checks only that none of the
 * three fields is empty. It then forwards the raw text as AUTH_NAME, AUTH_IDCARD and AUTH_PHONE
 * extras.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.T;

/**
 * 实名认证第一步：姓名、身份证号、手机号，下一步到身份证有效期界面
 */
public class AuthenticationPhoneNumberActivity extends Activity implements View.OnClickListener {

	/**
	 * Read only when the next button is clicked, so their text is taken at that moment.
	 */
	private EditText nameEt, idCardEt, phoneEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_phone);
		ScreenManager.getScreenManager().pushActivity(this);
		nameEt = (EditText) findViewById(R.id.auth_phone_name_et);
		idCardEt = (EditText) findViewById(R.id.auth_phone_idcard_et);
		phoneEt = (EditText) findViewById(R.id.auth_phone_number_et);
		findViewById(R.id.back_iBtn).setOnClickListener(this);
		findViewById(R.id.auth_phone_next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.auth_phone_next_btn:
			// TextUtils.isEmpty rejects only zero-length text. A field holding "  " passes, and no
			// format check is made on the ID or phone number.
			if (TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(idCardEt.getText().toString())
					|| TextUtils.isEmpty(phoneEt.getText().toString())) {
				T.showShort(this, "请填写完整信息！");
			} else {
				// The extra keys must match what AuthenticationIDLastsActivity reads.
				Intent intent = new Intent(this, AuthenticationIDLastsActivity.class);
				intent.putExtra("AUTH_NAME", nameEt.getText().toString());
				intent.putExtra("AUTH_IDCARD", idCardEt.getText().toString());
				intent.putExtra("AUTH_PHONE", phoneEt.getText().toString());
				// This screen is not finished, so Back from the next step returns here with the
				// fields still filled in.
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
