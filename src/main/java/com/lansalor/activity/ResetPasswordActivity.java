/*
 * Resets a forgotten password for the phone number passed in the MEMBER_ACCOUNT extra. onClick
 * asks GetBackPasswordModel either to send a verification code or to submit the code and new
 * password. The replies come back later to onEventMainThread as JsonEventBus objects, whose what
 * value selects the branch (1 is handled as the code request, 11 as the reset) and whose "code"
 * field picks failure or success. A successful reset saves the new password through SPUtils and
 * opens LoginActivity. The model singleton is fetched in onResume and released in onDestroy.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.GetBackPasswordModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.TimeCount;

public class ResetPasswordActivity extends BasePauseActivity implements View.OnClickListener {

	private ImageView isShowIv;
	private EditText newpasswordEt;
	private EditText verificationCodeEt;
	private TimeCount timeCount;
	private boolean isShow = false;
	private GetBackPasswordModel getBackPasswordModel;
	
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);

		// This screen has no phone field, so a null or empty extra makes the code button show only
		// an error toast.
		phoneNumber = getIntent().getStringExtra("MEMBER_ACCOUNT");
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched here rather than in onCreate, so onClick depends on onResume having run; the
		// activity lifecycle ensures this before clicks arrive.
		getBackPasswordModel = GetBackPasswordModel.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 初始化全部控件的方法
	private void initView() {
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);

		verificationCodeEt = (EditText) findViewById(R.id.forgetpassword_verification_code_et);
		Button getVerificationCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);
		getVerificationCodeBtn.setOnClickListener(this);

		timeCount = new TimeCount(getVerificationCodeBtn, 60000, 1000);

		newpasswordEt = (EditText) findViewById(R.id.resetpassword_newpassword_et);

		isShowIv = (ImageView) findViewById(R.id.resetpassword_isshow_iv);
		isShowIv.setOnClickListener(this);

		Button getBackBtn = (Button) findViewById(R.id.forgetpassword_getback_btn);
		getBackBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the model obtained in onResume.
		getBackPasswordModel.destoryModel();
	}

	// 对控件进行监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_iBtn:
			finish();
			break;

		// 获取验证码
		case R.id.get_verification_code_btn:
			// The countdown starts only when a phone number exists, right after the code request
			// is queued.
			if (!TextUtils.isEmpty(phoneNumber)) {
				
				getBackPasswordModel.getVerification(phoneNumber);
				timeCount.start(); // 开始计时
			} else {
				T.showShort(ResetPasswordActivity.this, "手机号不能为空！");
			}
			break;

		// 密码是否显示
		case R.id.resetpassword_isshow_iv:
			// Switching the input type between the visible-password and password variations shows
			// or masks the text, and the eye icon is swapped to match.
			isShow = !isShow;
			if (isShow) {
				newpasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				isShowIv.setImageResource(R.drawable.zhuce_yanjing_open);
			} else {
				newpasswordEt.setInputType(
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isShowIv.setImageResource(R.drawable.zhuce_yanjing);
			}
			break;

		// 修改密码
		case R.id.forgetpassword_getback_btn:
			// The new password must be 6 to 16 characters as typed, untrimmed; 5 characters hits
			// the minimum message and 17 the maximum.
			if (TextUtils.isEmpty(verificationCodeEt.getText().toString())) {
				T.showShort(ResetPasswordActivity.this, "验证码不能为空！");
			} else if (TextUtils.isEmpty(newpasswordEt.getText().toString())) {
				T.showShort(ResetPasswordActivity.this, "新密码不能为空！");
			} else if (newpasswordEt.getText().toString().length() < 6) {
				T.showShort(ResetPasswordActivity.this, "新密码长度不能小于6位！");
			} else if (newpasswordEt.getText().toString().length() > 16) {
				T.showShort(ResetPasswordActivity.this, "新密码长度不能大于16位！");
			} else {
				getBackPasswordModel.getBack(phoneNumber, verificationCodeEt.getText().toString(),
						newpasswordEt.getText().toString());
			}
			break;

		default:
			break;
		}
	}
	
	public void onEventMainThread(JsonEventBus rieb) {
		String result = rieb.getJson();
		int what = rieb.getWhat();
		
		// A missing code defaults to "0", so a reply without one is treated as failure; a
		// non-numeric code makes parseInt throw.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		// 失败
		case 0:
			if(what == 1) {
				// The server's error text is shown when present; the fixed string is used only
				// when "error" is absent.
				String errorMsg = JsonUtils.getString(result, "error", "验证码发送失败，请重试！");
				T.showShort(this, errorMsg);
				
			} else if(what == 11) {
				String errorMsg = JsonUtils.getString(result, "error", "验证码错误，请重试！");
				T.showShort(this, errorMsg);
			}
			break;
		// 成功
		case 1:
			if(what == 1) {
				T.showShort(this, "验证码发送成功，请查收！");
				
			} else if(what == 11) {
				// The password is read back from the field when the reply arrives and saved under
				// MEMBER_PASSWORD before switching to the login screen.
				SPUtils.putPassword(this, "MEMBER_PASSWORD", newpasswordEt.getText().toString());
				
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
