package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.MainActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.L;

public class AboutActivity extends Activity implements View.OnClickListener {
	private TextView mWelcom;
	private TextView mVersion;
	private ImageButton mBack;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Paired with popActivity in onDestroy, so the manager's stack holds this screen for its
		// whole lifetime.
		ScreenManager.getScreenManager().pushActivity(this);
		init();
	}

	private void init() {
		mWelcom = (TextView) findViewById(R.id.about_txt_welcom);
		mVersion = (TextView) findViewById(R.id.about_txt_version);
		mBack = (ImageButton) findViewById(R.id.about_img_back);
		mWelcom.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mVersion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_img_back:
			finish();
			break;
		case R.id.about_txt_welcom:
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			break;
		case R.id.about_txt_version:
			Intent in2 = new Intent(this, CopyrightActivity.class);
			startActivity(in2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取现在版本的前端版本号
	 */
	public void getAppVersionName(Context context, Handler handler) {
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for no optional package details; only the version fields are read.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String versionName = pi.versionName;
			int versioncode = pi.versionCode;
			// A null or empty version name becomes "", so the posted message's object is never
			// null.
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
			// The version code goes into the message's what and the name into its obj; for
			// example, code 12 with name "2.1" posts what = 12 and obj = "2.1".
			Message msg = handler.obtainMessage(versioncode, versionName);
			handler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure, such as the package not being found or a null handler, is only logged,
			// and no message is sent.
			L.e("Exception" + e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
