/*
 * Prompt screen for users of third-party login about real-name authentication. It only shows a
 * layout with a back button, registers with ScreenManager while alive and reports resume and pause
 * to MobclickAgent.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * 第三方登录用户的实名认证提示
 */
public class LoginPromptActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_prompt);
		ScreenManager.getScreenManager().pushActivity(this);
		findViewById(R.id.login_prompt_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
