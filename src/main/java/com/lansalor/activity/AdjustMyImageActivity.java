/*
 * Lets the user adjust a profile picture. The image arrives as bytes in the starting intent, is
 * decoded once, and is handed to an AdjustMyInfoImageController, which handles rotation, touch
 * moves and navigation. The activity acts as that controller's host: it shows the bitmap in an
 * ImageView and exposes that view, its drawable bounds and a matrix setter for the controller to
 * drive. All touch and button events are forwarded to the controller.
 */
package com.lansalor.activity;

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
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.controller.AdjustMyInfoImageController;
import com.lansalor.db.SerializableData;
import com.lansalor.tools.BytesBitmapUtil;

/**
 * 功能：调整个人头像
 */
public class AdjustMyImageActivity extends Activity implements AdjustMyInfoImageController.ImageHost {

	//屏幕截图ImageView
	private ImageView screenshot_imageView;
	//壁纸图片数据
	private Bitmap bitmap;
	//控制器
	private AdjustMyInfoImageController controller;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除activity标题栏样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window features once the content has been set.
		setContentView(R.layout.adjust_my_info_view_image);
		//添加acticity到activity管理器中
		ScreenManager.getScreenManager().pushActivity(this);
		//启动友盟推送
		PushAgent mPushAgent=PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
		//获取壁纸数据
		SerializableData serializableData=(SerializableData) getIntent().getSerializableExtra("IMAGE");
        // Requires the starting intent to carry a SerializableData under the key IMAGE; the bytes
        // are decoded here once, not again on each restart.
        byte[] bytes = serializableData.getBitmap();
        bitmap = BytesBitmapUtil.getBitmap(bytes);
	}
    
    @Override
    protected void onStart() {
		super.onStart();
		// A new controller is built on every start, and initView rewires all listeners; the
		// listeners read the controller field when an event fires, so they always reach this
		// latest instance.
		controller=new AdjustMyInfoImageController(this);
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
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		ButtonOnClickListener clickListener=new ButtonOnClickListener();
		ImageOnTouchListener touchListener=new ImageOnTouchListener();
		
		ImageView customBack=(ImageView)findViewById(R.id.back_iBtn);
		customBack.setOnClickListener(clickListener);
		screenshot_imageView=(ImageView)findViewById(R.id.imageView);
		screenshot_imageView.setImageBitmap(bitmap);
		screenshot_imageView.setOnTouchListener(touchListener);
		
		ImageView confirmView=(ImageView)findViewById(R.id.confirm);
		confirmView.setOnClickListener(clickListener);
		ImageView rotateView=(ImageView)findViewById(R.id.rotate);
		rotateView.setOnClickListener(clickListener);
		// initResource runs last, after the bitmap is shown and every listener is attached.
		controller.initResource();
	}
	
	
	/**
	 * 获取ImageView
	 * @return
	 */
	public ImageView getImageView() {
		return this.screenshot_imageView;
	}
	
	/**
	 * 获取图片的边界Rect
	 * @return
	 */
	public Rect getRect() {
		// Only valid after initView has set the bitmap; before that the ImageView has no drawable
		// to take bounds from.
		return screenshot_imageView.getDrawable().getBounds();
	}
	
	/**
	 * 设置位移
	 * @param matrix
	 */
	public void setMaterial(Matrix matrix) {
		this.screenshot_imageView.setImageMatrix(matrix);
	}

	
	
	private class ButtonOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iBtn:
				//返回编辑页
				controller.backEditPageActivity();
				break;
			case R.id.confirm:
				controller.gotoConfirmActivity();
				break;
			case R.id.rotate:
				controller.rotateImageView();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 触屏监听
	 * 
	 */
	private class ImageOnTouchListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			
			// Masking drops the pointer index bits, so a second finger going down or up matches
			// POINTER_DOWN or POINTER_UP whichever finger it is.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				controller.onTouchDown(event);
				break;
			// 手指在屏幕上移动，改事件会被不断触发
			case MotionEvent.ACTION_MOVE:
				controller.onTouchMove(event);
				break;
			// 手指离开屏幕
			case MotionEvent.ACTION_UP:
			// Lifting the last finger and lifting any extra finger both reset the controller's
			// mode.
			case MotionEvent.ACTION_POINTER_UP:
				controller.setMode();
				break;
			// 当屏幕上已经有一个点被按住，此时再按下其他点
			case MotionEvent.ACTION_POINTER_DOWN:
				controller.onTouchPointerDown(event);
				break;

			}
			// 处理拖动事件
			controller.CheckView();
			// CheckView runs after every event, handled or not; returning true claims the gesture
			// so that later MOVE and UP events keep arriving here.
			return true;
		}
		
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		//结束该activity
		ScreenManager.getScreenManager().popActivity(this);
	}
}
