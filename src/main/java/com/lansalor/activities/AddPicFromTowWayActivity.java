/*
 * Shows a prompt with two choices for adding a picture, camera or album, and passes each choice to
 * AddPicFromTowWayController. The picked or captured picture comes back through onActivityResult,
 * with request code 1 for the album and 2 for the camera, and is passed on to the controller. When
 * a PhotoEventBus event arrives on the main thread with a file path, the activity opens
 * ProgressBarActivity and asks the controller to change the image to that file.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.controller.AddPicFromTowWayController;
import com.lansalor.eventbus.PhotoEventBus;

import java.io.File;

public class AddPicFromTowWayActivity extends BaseActivity implements View.OnClickListener {
	private AddPicFromTowWayController controller;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authphoto_prompt);
		ScreenManager.getScreenManager().pushActivity(this);
		// The controller is created once per activity instance and receives this activity, which
		// it uses to launch the camera or album.
		controller = new AddPicFromTowWayController(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs in onStart, the listeners are bound again each time the screen becomes
		// visible.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddPicFromTowWayActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddPicFromTowWayActivity");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		TextView cameraTv = (TextView) findViewById(R.id.authphoto_camera_tv);
		TextView albumTv = (TextView) findViewById(R.id.authphoto_album_tv);
		cameraTv.setOnClickListener(this);
		albumTv.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, where resultCode is not RESULT_OK, and any other request codes are
		// ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 选择相册
			controller.choosePic(data, 1);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// 拍照
			controller.savePic(data, 2);
		}
	}

	public void onEventMainThread(PhotoEventBus event) {
		// The path must not be null, because new File(null) throws a NullPointerException.
		String path = event.getPath();
		File file = new File(path);
		Intent intent = new Intent(AddPicFromTowWayActivity.this, ProgressBarActivity.class);
		// The progress screen is started before changeImage is called, so it opens while the
		// change is in progress.
		startActivity(intent);
		controller.changeImage(file);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 从相册中选取
		case R.id.authphoto_album_tv:
			controller.startLocalAlbum();
			break;
		// 拍照
		case R.id.authphoto_camera_tv:
			controller.takePicture();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
