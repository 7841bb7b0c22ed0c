/*
 * First step of publishing an artwork: the album button opens SelectPhotoActivity, and this screen
 * waits on the default EventBus for the chosen photo. When it arrives, the photo's path goes to
 * ArtPublishEditorActivity as the PHOTO_PATH extra, and this screen closes.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.photo.SelectPhotoActivity;
import com.ypy.eventbus.EventBus;

/**
 * 发布作品第一步：从相册选作品照片，再到作品信息编辑界面
 */
public class ArtPublishPhotographActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_publish_photograph);
		ScreenManager.getScreenManager().pushActivity(this);
		// Registering here lets onEventMainThread receive the PhotoEventBus posted by the photo
		// picker. It must be paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		findViewById(R.id.back_iBtn).setOnClickListener(this);
		findViewById(R.id.art_publish_photograph_album_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.art_publish_photograph_album_btn:
			startActivity(new Intent(this, SelectPhotoActivity.class));
			break;
		}
	}

	/** 相册选中的照片（SelectPhotoActivity 发出 what 20） */
	public void onEventMainThread(PhotoEventBus event) {
		// Any PhotoEventBus whose what is not 20 is ignored, so events meant for other screens do
		// not start the editor.
		if (event.getWhat() != 20) {
			return;
		}
		Intent intent = new Intent(this, ArtPublishEditorActivity.class);
		intent.putExtra("PHOTO_PATH", event.getPath());
		startActivity(intent);
		// Finishing after handing off means Back from the editor skips this step.
		finish();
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
		// Unregistering keeps the bus from calling into a destroyed activity.
		EventBus.getDefault().unregister(this);
		ScreenManager.getScreenManager().popActivity(this);
	}
}
