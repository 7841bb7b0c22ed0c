/*
 * Gets a photo into the image-adjust screen from the gallery, a local picker or the camera. The
 * pick and capture methods start their targets through the activity with request codes 1 and 2.
 * choosePic and savePic take the returned result, resolve a file, call changeImage and open a
 * progress screen. changeImage decodes, EXIF-rotates and byte-encodes the image on a new thread,
 * then messages the handler, which opens AdjustMyImageActivity with the bytes and finishes the
 * activity. savePic reads the output path that only takePicture stores.
 */
package com.lansalor.controller;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.nostra13.universalimageloader.utils.L;
import com.lansalor.activity.AddPicFromTowWayActivity;
import com.lansalor.activity.AdjustMyImageActivity;
import com.lansalor.activity.ProgressBarActivity;
import com.lansalor.db.SerializableData;
import com.lansalor.eventbus.ProgressEvenBus;
import com.lansalor.photo.SelectPhotoActivity;
import com.lansalor.tools.BytesBitmapUtil;
import com.lansalor.tools.PicManagerUtil;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class AddPicFromTowWayController {
	private AddPicFromTowWayActivity activity;

	public AddPicFromTowWayController(AddPicFromTowWayActivity activity) {
		this.activity = activity;
	}
	/**
	 * 从手机相册选择照片
	 * */
	
	public void starPictAlbum() {

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intent.setDataAndType(null, "image/*");

		// Request code 1 marks the gallery result; startCamera and takePicture use 2.
		activity.startActivityForResult(intent, 1);
		
	}
	
	/**
	 * 添加本地照片
	 * */
	
	public void startLocalAlbum() {
		Intent intent = new Intent(activity,SelectPhotoActivity.class);
		// count and FLAG go to the picker as 0 and 1; it is started with startActivity, so it
		// returns no result to this activity.
		intent.putExtra("count", 0);
		intent.putExtra("FLAG", 1);
		activity.startActivity(intent);

	}
	
	
	public void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// picFileFullName is not set here, so savePic after this call reads whatever takePicture
		// stored last, or null.
		activity.startActivityForResult(intent, 2);
	}
	
	public void takePicture() {
		// Proceeds only when external storage is mounted; otherwise it logs and starts nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// Named by the current time in milliseconds plus .png, which keeps each capture in its
			// own file.
			File outFile = new File(outDir, System.currentTimeMillis() + ".png");
			// Stored before launching, because the camera writes to this path and savePic later
			// opens the file from this field.
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			activity.startActivityForResult(intent, 2);
		} else {

			L.e("请确认已经插入SD卡");
		}
	}
	
	public void choosePic(Intent data, int imageSelect) {

		Uri uri = data.getData();
		String path = null;
		String scheme = uri.getScheme();
		// file URIs already carry the path, content URIs need a MediaStore query for the DATA
		// column, and any other scheme leaves path null.
		if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
			path = uri.getPath();

		}

		else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {

			/**
			 * 将图片的Uri转换成绝对路径
			 */

			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null,
					null, null);
			// 文档或云端图片可能没有结果行或路径列, 此时path为null
			if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				path = cursor.getString(columnIndex);
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		// A null path means no scheme matched or no DATA value was found; the method logs and
		// returns without processing or opening the progress screen.
		if (path == null) {
			L.e("无法读取所选图片的路径");
			return;
		}
		File file=new File(path);
		// changeImage returns at once; decoding runs on its own thread while the progress screen
		// opens.
		changeImage(file);
		
		/**
		 * 弹出进度条
		 * */
		Intent intent =new Intent(activity,ProgressBarActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Written only by takePicture and read by savePic, so takePicture must run first on this
	 * instance; otherwise new File(null) throws NullPointerException.
	 */
	private String picFileFullName;

	public void savePic(Intent data, int takePhoto) {


		File file=new File(picFileFullName);
		changeImage(file);
		
		/**
		 * 弹出进度条
		 * */
		Intent intent =new Intent(activity,ProgressBarActivity.class);
		activity.startActivity(intent);
	}



	/**
	 * 图片处理完成后关闭进度条，并跳转到调整图片界面
	 * 
	 * */
	private Handler handler = new Handler() {

		// Runs on the thread whose looper was current when the controller was built, since the
		// Handler uses the no-argument constructor; only what 1, sent by changeImage, is acted on.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				EventBus.getDefault().post(new ProgressEvenBus());
				// The key IMAGE must match the one changeImage puts in the bundle.
				SerializableData data = (SerializableData) msg.getData().getSerializable("IMAGE");
				Intent intent = new Intent(activity, AdjustMyImageActivity.class);
				intent.putExtra("IMAGE", data);
				activity.startActivity(intent);
				// Finishing closes this screen, so going back from the adjust screen does not
				// return here.
				activity.finish();

				break;
			default:
				break;
			}
		}
	};
	
	public void changeImage(final File file) {
		new Thread() {
			public void run() {
				Bitmap bitmap = PicManagerUtil.decodeFile(file);
				int digree = 0;
				digree = readPictureDegree(file.getAbsolutePath()); // 获取照片信息中的图片角度
				// A zero angle skips the copy; otherwise a rotated bitmap is made, and with 90
				// degrees a 4000x3000 image becomes 3000x4000 because width and height swap.
				if (digree != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(digree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
				}
				Log.e("bitmap", bitmap.toString());
				// Converted to bytes so it can be held in SerializableData and passed through the
				// Bundle and then the Intent extra.
				byte[] bitmapData = BytesBitmapUtil.getBytes(bitmap);
				SerializableData serizable = new SerializableData();
				serizable.setBitmap(bitmapData);
				Bundle bundle = new Bundle();
				bundle.putSerializable("IMAGE", serizable);
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			};
		}.start();

	}
	
	/**
	 * Maps the EXIF orientation tag to a rotation of 90, 180 or 270 degrees. A missing tag,
	 * normal, flipped or transposed orientation, or an IOException opening the file all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
