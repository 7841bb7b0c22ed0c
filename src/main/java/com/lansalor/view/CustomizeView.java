/*
 * Image view that fits its bitmap to the screen size taken from display metrics, centers it, and
 * draws a circular magnifier under the last touch point. Setting an image runs center(), which
 * fills deltaX, deltaY and both matrices. Each touch stores the point and invalidates the view.
 * onDraw then draws the fitted image, plus a clipped circle of the same bitmap at FACTOR times the
 * fit scale.
 */
package com.lansalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

// 自定义ImageView
public class CustomizeView extends ImageView {
	// 放大倍数
	private static final int FACTOR = 2;
	// 圆半径
	private static final int RADIUS = 160;
	private DisplayMetrics dm;
	/**
	 * Circle of radius RADIUS centered at (RADIUS, RADIUS), so translating the canvas by the touch
	 * point minus RADIUS centers the lens on the finger.
	 */
	private Path mPath;
	// 矩阵
	private Matrix matrix;
	/**
	 * Holds the fit scale for the full image, while matrix above holds that scale times FACTOR for
	 * the lens.
	 */
	private Matrix matrix1;
	// 图像
	private Bitmap bitmap;
	// 位移
	private float deltaX;
	private float deltaY;
	// 缩放系数
	private float scale;
	/**
	 * Last touch point in view pixels; before any touch it is 0,0, so the lens is drawn centered
	 * on the view's top-left corner.
	 */
	private int mCurrentX;
	private int mCurrentY;

	public CustomizeView(Context context) {
		super(context);
		this.mPath = new Path();
		this.matrix = new Matrix();
		this.matrix1 = new Matrix();
		this.deltaX = 0;
		this.deltaY = 0;
		this.scale = 1;
		dm = context.getResources().getDisplayMetrics();
		mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
	}

	public CustomizeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mPath = new Path();
		this.matrix = new Matrix();
		this.matrix1 = new Matrix();
		this.deltaX = 0;
		this.deltaY = 0;
		this.scale = 1;
		dm = context.getResources().getDisplayMetrics();

		mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);

	}

	public CustomizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mPath = new Path();
		this.matrix = new Matrix();
		this.matrix1 = new Matrix();
		this.deltaX = 0;
		this.deltaY = 0;
		this.scale = 1;
		dm = context.getResources().getDisplayMetrics();

		mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		this.bitmap = bm;
		center();
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

	}

	@Override
	public void setImageResource(int resId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
		center();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mCurrentX = (int) event.getX();
		mCurrentY = (int) event.getY();
		invalidate(); // 刷新屏幕 触发onDraw
		// Returning true for every action keeps the move events of the gesture coming, so the lens
		// follows the finger.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			// The full image is drawn at the centering offset, then the offset is undone so the
			// lens placement below starts from view coordinates.
			canvas.translate(deltaX, deltaY);
			canvas.drawBitmap(bitmap, matrix1, null);
			canvas.translate(-deltaX, -deltaY);
			canvas.translate(mCurrentX-RADIUS , mCurrentY-RADIUS);
			canvas.clipPath(mPath);
			// Moves the magnified bitmap so the touched image point lands on the circle center,
			// e.g. deltaX 100 and touch x 300 give image x 200, magnified 400, shift 160-400=-240,
			// so 400 sits at 160.
			canvas.translate(RADIUS-(mCurrentX-deltaX)*FACTOR, RADIUS-(mCurrentY-deltaY)*FACTOR);
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	/**
	 * Needs a non-null bitmap; measures against the screen rather than the view, and resets scale
	 * to 1 so an image that already fits keeps its natural size.
	 */
	protected void center() {
		Matrix m = new Matrix();
		scale = 1;

		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float imageSacle = width / height;

		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		float tempHeight;
		float tempWidth;
		if (height <= screenHeight && width <= screenWidth) {
			deltaY = (screenHeight - height) / 2;
			deltaX = (screenWidth - width) / 2;
		} else if (height > screenHeight && width <= screenWidth) {
			deltaY = 0;
			tempWidth = imageSacle * screenHeight;
			deltaX = (screenWidth - tempWidth) / 2;
			scale = tempWidth / width;
		} else if (height <= screenHeight && width > screenWidth) {
			deltaX = 0;
			tempHeight = screenWidth / imageSacle;
			deltaY = (screenHeight - tempHeight) / 2;
			scale = tempHeight / height;

		} else if (height > screenHeight && width > screenWidth) {
			float tempScaleY = screenHeight / height;
			float tempScaleX = screenWidth / width;

			// A larger X ratio means height is the tighter limit, so the image is fitted to the
			// screen height and centered horizontally.
			if (tempScaleX > tempScaleY) {
				deltaY = 0;
				tempWidth = imageSacle * screenHeight;
				deltaX = (screenWidth - tempWidth) / 2;
				scale = tempScaleY;

			} else {
				deltaX = 0;
				tempHeight = screenWidth / imageSacle;
				deltaY = (screenHeight - tempHeight) / 2;
				scale = tempScaleX;
			}
		}
		matrix1.setScale(scale, scale);
		matrix.setScale(scale*FACTOR, scale*FACTOR);
	}
}
