/*
 * Resets a forgotten password in two server steps. First a verification code is requested for the
 * entered phone number; then the phone, code and new password are submitted. Both requests go
 * through GetBackPasswordModel, and the replies arrive as JsonEventBus events in
 * onEventMainThread, where what 1 is the code request and what 11 is the reset. A successful reset
 * stores the new password with SPUtils and opens LoginActivity.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.GetBackPasswordModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.TimeCount;

public class ForgetPasswordActivity extends BasePauseActivity implements
		View.OnClickListener {

	private EditText phontNumberEt;
	private EditText verificationCodeEt;
	private EditText newpasswordEt;
	private TimeCount timeCount;
	private ImageView isShowIv;
	/**
	 * Flipped on each eye tap. When true, the field uses the first input type below and the
	 * open-eye icon.
	 */
	private boolean isShow = false;
	private GetBackPasswordModel getBackPasswordModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The model is fetched in onResume, so onClick and onDestroy depend on onResume having run
		// once.
		MobclickAgent.onPageStart("ForgetPasswordActivity");
		// 获取网络接口实例
		getBackPasswordModel = GetBackPasswordModel.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟进行界面统计
		MobclickAgent.onPageEnd("ForgetPasswordActivity");

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);

		phontNumberEt = (EditText) findViewById(R.id.forgetpassword_phonenumber_et);
		verificationCodeEt = (EditText) findViewById(R.id.forgetpassword_verification_code_et);
		Button getVerificationCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);
		getVerificationCodeBtn.setOnClickListener(this);
		/**
		 * 1,倒计时开始 总时间：60s 间隔：1s
		 * 2,参数1：按钮，参数2:总时间，参数3:间隔时间
		 */
		timeCount = new TimeCount(getVerificationCodeBtn, 60 * 1000, 1000);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:
			// 退出当前界面
			finish();
			break;
		case R.id.get_verification_code_btn:
			// 获取验证码
			if (!TextUtils.isEmpty(phontNumberEt.getText().toString())) {
				// The countdown starts at once, before any reply, so it runs even if the server
				// rejects the number.
				getBackPasswordModel
						.getVerification(phontNumberEt.getText().toString());
				// 开始倒计时
				timeCount.start();
			} else {
				T.showShort(this, "手机号不能为空！");
			}
			break;
		case R.id.resetpassword_isshow_iv:
			// 是否显示输入密码
			isShow = !isShow;
			if (isShow) {
				// The two input types are paired with the eye icons: the open-eye state uses the
				// first value, the closed state the second.
				newpasswordEt.setInputType(0x00000091);
				isShowIv.setImageResource(R.drawable.zhuce_yanjing_open);
			} else {
				newpasswordEt.setInputType(0x00000081);
				isShowIv.setImageResource(R.drawable.zhuce_yanjing);
			}
			break;
		case R.id.forgetpassword_getback_btn:
			// 执行密码找回操作
			if (TextUtils.isEmpty(phontNumberEt.getText().toString())) {
				T.showShort(this, "手机号不能为空！");
				return;
			}
			if (TextUtils.isEmpty(verificationCodeEt.getText().toString())) {
				T.showShort(this, "验证码不能为空！");
				return;
			}
			if (TextUtils.isEmpty(newpasswordEt.getText().toString())) {
				T.showShort(this, "新密码不能为空！");
				return;
			}
			if (newpasswordEt.getText().toString().length() < 6) {
				T.showShort(this, "新密码长度不能小于6位！");
				return;
			}
			if (newpasswordEt.getText().toString().length() > 16) {
				T.showShort(this, "新密码长度不能大于16位！");
				return;
			}
			getBackPasswordModel.getBack(phontNumberEt.getText().toString(),
					verificationCodeEt.getText().toString(), newpasswordEt
							.getText().toString());
			break;
		}
	}

	/**
	 * 接收网络传递的数据
	 * 
	 * @param rieb
	 *            网络传递过来的数据
	 */
	public void onEventMainThread(JsonEventBus rieb) {
		// 获取网络接口传递回来的信息
		String result = rieb.getJson();
		int what = rieb.getWhat();
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		// what 1 confirms the code was sent. what 11 confirms the reset: the field's current text
		// is then saved as MEMBER_PASSWORD, and the login screen replaces this one. Other what
		// values are ignored.
		case 1:
			// 请求数据成功
			if (what == 1) {
				T.showShort(ForgetPasswordActivity.this, "验证码发送成功，请查收！");
			} else if (what == 11) {
				// 密码找回成功
				SPUtils.putPassword(this, "MEMBER_PASSWORD", newpasswordEt.getText()
						.toString());
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case 0:
			// 请求数据失败
			String error = "";
			if (what == 1) {
				error = JsonUtils.getString(result, "error", "手机号输入错误，请重试！");

			} else {
				error = JsonUtils.getString(result, "error", "密码找回失败，请重试！");

			}
			T.showShort(this, error);
			break;
		}
	}
}
