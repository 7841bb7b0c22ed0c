/*
 * Lets the user drag, zoom and rotate a picture and then confirm the region they want. The picture
 * arrives as bytes inside a SerializableData extra named "IMAGE" and is decoded once in onCreate.
 * Each onStart then creates a new AdjustMyInfoImageController and gives it the bitmap. Touches on
 * the image view are sorted by action and passed to the controller, which reads the view and its
 * drawable bounds and applies matrices through the ImageHost methods below. The back, confirm and
 * rotate buttons also delegate to the controller.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.controller.AdjustMyInfoImageController;
import com.lansalor.db.SerializableData;
import com.lansalor.tools.BytesBitmapUtil;

@SuppressWarnings("deprecation")
public class AdjustMyImageActivity extends Activity implements AdjustMyInfoImageController.ImageHost {
	private AdjustMyInfoImageController controller;
	private Bitmap bitmap;
	private ImageView screenshot_imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adjust_my_info_view_image);
		// 接收传送过来的序列化数据
		SerializableData data = (SerializableData) getIntent().getSerializableExtra("IMAGE");
		// 接收传送过来的字节数组
		byte[] byteImage = data.getBitmap();
		// 字节转位图
		bitmap = BytesBitmapUtil.getBitmap(byteImage);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh controller is built on every onStart, so any state held by the previous one is
		// lost after a stop and restart.
		controller = new AdjustMyInfoImageController(AdjustMyImageActivity.this);
		// The bitmap is set before initView, whose final step calls initResource on the
		// controller.
		controller.setBitmap(bitmap);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AdjustMyImageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AdjustMyImageActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ButtonOnClickListener listener = new ButtonOnClickListener();
		ImageOnTouchListener onTouchListener = new ImageOnTouchListener();
		ImageView backImageView = (ImageView) findViewById(R.id.back_iBtn);
		backImageView.setOnClickListener(listener);
		screenshot_imageView = (ImageView) findViewById(R.id.imageView);
		// The bitmap is displayed before the touch listener is attached, so touches always act on
		// an image that is already showing.
		screenshot_imageView.setImageBitmap(bitmap);
		screenshot_imageView.setOnTouchListener(onTouchListener);
		ImageView confirm = (ImageView) findViewById(R.id.confirm);
		confirm.setOnClickListener(listener);
		ImageView rotate = (ImageView) findViewById(R.id.rotate);
		rotate.setOnClickListener(listener);
		controller.initResource();
	}

	public ImageView getImageView() {
		return screenshot_imageView;
	}

	public Rect getRect() {
		// Returns the bounds of the drawable, not of the view, and throws if no drawable has been
		// set.
		return screenshot_imageView.getDrawable().getBounds();
	}

	public void setMaterial(Matrix matrix) {
		screenshot_imageView.setImageMatrix(matrix);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 按钮返回上一个页面
			case R.id.back_iBtn:
				controller.backEditPageActivity();
				break;
			// 确认按钮，选取自己想要的区域
			case R.id.confirm:
				controller.gotoConfirmActivity();
				break;
			// 旋转照片的按钮
			case R.id.rotate:
				controller.rotateImageView();
				break;
			default:
				break;
			}
		}
	}

	private class ImageOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking removes the pointer index bits, so second-finger events match
			// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				controller.onTouchDown(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				controller.onTouchPointerDown(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger, whether the last one or an extra one, goes through setMode.
			case MotionEvent.ACTION_UP:
				controller.setMode();
				break;
			case MotionEvent.ACTION_MOVE:
				controller.onTouchMove(event);
				break;
			}
			// Runs after every event, including actions that no case handles, such as
			// ACTION_CANCEL.
			controller.CheckView();
			// Returning true consumes the gesture, so this view keeps receiving the MOVE and UP
			// events that follow.
			return true;
		}
	}
}
