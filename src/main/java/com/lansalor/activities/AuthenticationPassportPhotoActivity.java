/*
 * Last step of real-name authentication: the choose button opens SelectPhotoActivity, and the
 * chosen photo comes back through the default EventBus. The handler decodes the file at the
 * event's path and shows it in auth_passport_photo_iv. Registration in onCreate and unregistration
 * in onDestroy bound the span in which events are delivered.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.photo.SelectPhotoActivity;
import com.ypy.eventbus.EventBus;

/**
 * 实名认证最后一步：选择证件照（上一步的 Intent 带着认证信息和 AUTH_TIME）
 */
public class AuthenticationPassportPhotoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_passport_photo);
		ScreenManager.getScreenManager().pushActivity(this);
		// Without this registration the picker's PhotoEventBus never reaches onEventMainThread.
		EventBus.getDefault().register(this);
		findViewById(R.id.back_iBtn).setOnClickListener(this);
		findViewById(R.id.auth_passport_choose_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.auth_passport_choose_btn:
			startActivity(new Intent(this, SelectPhotoActivity.class));
			break;
		}
	}

	/** 相册选中的照片（SelectPhotoActivity 发出 what 20） */
	public void onEventMainThread(PhotoEventBus event) {
		// Only what 20 is handled. The path is decoded on the main thread. If BitmapFactory cannot
		// decode it, decodeFile returns null and the image view is cleared.
		if (event.getWhat() != 20) {
			return;
		}
		((ImageView) findViewById(R.id.auth_passport_photo_iv)).setImageBitmap(BitmapFactory.decodeFile(event.getPath()));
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
		// Unregister before the activity is gone so later photo events do not touch its views.
		EventBus.getDefault().unregister(this);
		ScreenManager.getScreenManager().popActivity(this);
	}
}
