/*
 * Runs the password reset: the user enters a phone number, requests a code, then enters a new
 * password twice. Requests go through the GetBackPasswordModel singleton. Its replies arrive as
 * JsonEventBus events in onEventMainThread, where what 1 marks the code request and what 11 marks
 * the reset. The model is fetched in onResume and released in onDestroy, so the click handlers
 * depend on onResume having run first. After a successful reset the new password is stored and
 * LoginActivity opens.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.LoginActivity;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.GetBackPasswordModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.TimeCount;

/**
 * 忘记密码界面
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText phontNumberEt;
	private EditText verificationCodeEt;
	private EditText newpasswordEt;
	private EditText confirmpasswordEt;
	/**
	 * Assigned in onResume rather than onCreate, so it is available only once the screen has
	 * resumed.
	 */
	private GetBackPasswordModel getBackPasswordModel;
	/**60秒倒计时*/
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initView();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onPageStart("ForgetPasswordActivity"); 
		// Fetched again on each resume; the instance held when the screen is destroyed is the one
		// released in onDestroy.
		getBackPasswordModel = GetBackPasswordModel.getInstance();
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ForgetPasswordActivity");
	}

	/**
	 * 初始化View
	 */
	private void initView()
	{
		ImageView back_iBtn = (ImageView)findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);
		phontNumberEt = (EditText) findViewById(R.id.forgetpassword_phonenumber_et);
		verificationCodeEt = (EditText) findViewById(R.id.forgetpassword_verification_code_et);
		Button getVerificationCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);
		getVerificationCodeBtn.setOnClickListener(this);
		// Counts down 60000 ms in 1000 ms ticks on the code button, which gives 60 ticks.
		timeCount = new TimeCount(getVerificationCodeBtn, 60000, 1000);
		newpasswordEt = (EditText) findViewById(R.id.newpassword_et);
		confirmpasswordEt = (EditText) findViewById(R.id.conformpassword_et);
		Button getBackBtn = (Button) findViewById(R.id.forgetpassword_getback_btn);
		getBackBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Releases the model held from the latest onResume.
		getBackPasswordModel.destoryModel();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.get_verification_code_btn:
			// Only emptiness is checked for the phone number; its format is left to the server.
			if (!TextUtils.isEmpty(phontNumberEt.getText().toString())) 
			{
				getBackPasswordModel.getVerification(phontNumberEt.getText().toString());
				// The countdown starts as soon as the request is sent, before the server replies.
				timeCount.start();
			}else 
			{
				T.showShort(this, "手机号不能为空！");
			}
			break;
			
		case R.id.forgetpassword_getback_btn:
			// Each check runs in order, and the first one that fails shows its message and stops.
			// For example, a new password "abc12" (5 characters) fails the minimum-length check
			// before the two passwords are compared.
			if (TextUtils.isEmpty(verificationCodeEt.getText().toString())) 
			{
				T.showShort(this, "验证码不能为空！");
			}else if (TextUtils.isEmpty(newpasswordEt.getText().toString())) 
			{
				T.showShort(this, "新密码不能为空！");
			}else if (TextUtils.isEmpty(confirmpasswordEt.getText().toString())) 
			{
				T.showShort(this, "确认密码不能为空！");
			}else if (newpasswordEt.getText().toString().length() < 6) 
			{
				T.showShort(this, "新密码长度不能小于6位！");
			}else if (newpasswordEt.getText().toString().length() > 18) 
			{
				T.showShort(this, "新密码长度不能大于18位！");
			}
			else if (confirmpasswordEt.getText().toString().length() < 6) 
			{
				T.showShort(this, "密码长度不能小于6位！");
			}else if (confirmpasswordEt.getText().toString().length() > 18) 
			{
				T.showShort(this, "密码长度不能大于18位！");
			}
			else if (!TextUtils.equals(newpasswordEt.getText().toString(), confirmpasswordEt.getText().toString())) 
			{
				T.showShort(this, "密码和确认密码不同，请确认！");
			}else 
			{
				// Sends the phone number, code and new password; the result comes back through
				// onEventMainThread with what 11.
				getBackPasswordModel.getBack(phontNumberEt.getText().toString(), verificationCodeEt.getText().toString(), newpasswordEt.getText().toString());
			} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * 接收由EventBus发送过来的字符串
	 * @param event 由EventBus发送过来的字符串以及标示符
	 */
	public void onEventMainThread(JsonEventBus event)
	{
		String result = event.getJson();
		int what = event.getWhat();
		// A missing code defaults to "0" and is treated as a failure; Integer.parseInt throws if
		// the server sends a code that is not a number.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) 
		{
		case 0:
			if (what == 1)//发送验证码失败
			{
				// Uses the server's "error" text when it is present, and otherwise this default
				// message.
				String errorMsg = JsonUtils.getString(result, "error","验证码发送失败，请重试！");
				T.showShort(this, errorMsg);
			}else if (what == 11) //重置密码失败
			{
				String errorMsg = JsonUtils.getString(result, "error", "验证码错误，请重试！");
				T.showShort(this, errorMsg);
			}
			
			break;
		case 1:
			if (what == 1) //发送验证码成功
			{
				T.showShort(this,"验证码发送成功，请查收！");
			}else if (what == 11) //重置密码成功
			{
				// Stores the text that is in the new-password field when the reply arrives.
				SPUtils.putPassword(this, "MEMBER_PASSWORD", newpasswordEt.getText().toString());
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				// Closing this screen means Back from login does not return to the reset form.
				finish();
			}
			break;

		default:
			break;
		}
	}
}
