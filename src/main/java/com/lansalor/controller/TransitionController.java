/*
 * Starts the system camera for TransitionActivity with request code 2 and asks it to write the
 * photo to a new file in the public Pictures folder. It keeps the file's path so the activity can
 * read it through getPicFileFullName once the result arrives.
 */
package com.lansalor.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.L;
import com.lansalor.activity.TransitionActivity;

import java.io.File;

public class TransitionController {
	private TransitionActivity activity;
	private String picFileFullName;

	public TransitionController(TransitionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照, 结果以 requestCode 2 返回, 图片保存在 getPicFileFullName()
	 */
	public void takePicture() {
		// When external storage is not mounted, the code only logs an error and starts no camera,
		// so picFileFullName keeps its previous value, which may be null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The name comes from the current milliseconds, so each call makes a new file and
			// replaces the stored path.
			File outFile = new File(outDir, System.currentTimeMillis() + ".png");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			activity.startActivityForResult(intent, 2);
		} else {
			L.e("请确认已经插入SD卡");
		}
	}

	public String getPicFileFullName() {
		return picFileFullName;
	}
}
