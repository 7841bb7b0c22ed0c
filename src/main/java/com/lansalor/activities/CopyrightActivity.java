package com.lansalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * 版权信息界面
 */
public class CopyrightActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copyright);
		ScreenManager.getScreenManager().pushActivity(this);
		ImageButton back = (ImageButton) findViewById(R.id.copyright_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart must equal the one in onPageEnd, or the page's time
		// is not paired.
		MobclickAgent.onPageStart("CopyrightActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CopyrightActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed in onCreate from ScreenManager.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
