/*
 * Drives the avatar-adjust screen: the host activity forwards touch events, and the controller
 * keeps a transform matrix for its ImageView that moves on a one-finger drag, scales about the
 * finger midpoint on a pinch and turns by 90 degrees on rotate. The crop area is the centred
 * square whose side is the smaller of the view's width and height. The host's Rect, mapped through
 * the matrix, is taken as the image's extent. initResource fits the image at start, CheckView
 * clamps it so it covers the square, and gotoConfirmActivity draws the bitmap through the matrix
 * into a square bitmap and posts it.
 */
package com.lansalor.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lansalor.eventbus.BitmapEvenBus;
import com.ypy.eventbus.EventBus;

/**
 * 调整头像: 拖动、缩放、旋转, 确认后截取视图中央的正方形区域并以 BitmapEvenBus 发出
 */
public class AdjustMyInfoImageController {

	/** 两个调整头像界面提供的方法 */
	public interface ImageHost {
		ImageView getImageView();

		Rect getRect();

		void setMaterial(Matrix matrix);
	}

	/**
	 * Gesture state: NONE ignores moves, DRAG translates, ZOOM scales, and setMode puts it back to
	 * NONE.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Activity activity;
	private ImageHost host;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a gesture starts; each move rebuilds from it, so offsets and
	 * scales are measured from the start and do not pile up.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	private float oldDist = 1f;
	private int mode = NONE;

	/**
	 * The bound type makes the caller pass an activity that also implements ImageHost, so one
	 * object serves as both.
	 */
	public <T extends Activity & ImageHost> AdjustMyInfoImageController(T activity) {
		this.activity = activity;
		this.host = activity;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 图片居中并铺满截取区域
	 */
	public void initResource() {
		final ImageView imageView = host.getImageView();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// Posted so it runs after layout, when the ImageView has a size; before that getCropSide
		// would be 0.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = host.getRect();
				if (rect.width() == 0 || rect.height() == 0) {
					return;
				}
				float side = getCropSide();
				// Example: an 800x600 rect and a 480-pixel side give max(0.6, 0.8) = 0.8, so the
				// image becomes 640x480 and covers the whole square.
				float scale = Math.max(side / rect.width(), side / rect.height());
				matrix.reset();
				matrix.postScale(scale, scale);
				// Centres the scaled image in the view, which also centres it on the crop square.
				matrix.postTranslate((imageView.getWidth() - rect.width() * scale) / 2,
						(imageView.getHeight() - rect.height() * scale) / 2);
				host.setMaterial(matrix);
			}
		});
	}

	public void backEditPageActivity() {
		activity.finish();
	}

	/**
	 * 截取选中区域, 交给编辑页
	 */
	public void gotoConfirmActivity() {
		// Without a bitmap there is nothing to crop, so the screen just closes.
		if (bitmap == null) {
			activity.finish();
			return;
		}
		ImageView imageView = host.getImageView();
		// The int cast drops any fraction of the side; the result is a side x side bitmap.
		int side = (int) getCropSide();
		Bitmap cropped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Matrix cropMatrix = new Matrix(matrix);
		// Shifts the view-space matrix so the square's top-left becomes the new bitmap's origin;
		// for example, a 480x800 view has a side of 480 and shifts by 0 horizontally and up by
		// 160.
		cropMatrix.postTranslate(-(imageView.getWidth() - side) / 2f, -(imageView.getHeight() - side) / 2f);
		new Canvas(cropped).drawBitmap(bitmap, cropMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		EventBus.getDefault().post(new BitmapEvenBus(cropped));
		activity.finish();
	}

	public void rotateImageView() {
		ImageView imageView = host.getImageView();
		// Turns about the view centre, then CheckView re-clamps, because a quarter turn swaps the
		// image's width and height on screen.
		matrix.postRotate(90, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
		CheckView();
	}

	public void onTouchDown(MotionEvent event) {
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
		mode = DRAG;
	}

	public void onTouchPointerDown(MotionEvent event) {
		oldDist = spacing(event);
		// A pinch that starts with fingers closer than 10 pixels is ignored and the mode stays
		// DRAG, so a tiny oldDist never becomes the divisor.
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
		}
	}

	public void onTouchMove(MotionEvent event) {
		if (mode == DRAG) {
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		} else if (mode == ZOOM && event.getPointerCount() > 1) {
			float newDist = spacing(event);
			if (newDist > 10f) {
				float scale = newDist / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
		}
	}

	public void setMode() {
		mode = NONE;
	}

	/**
	 * 图片不得小于截取区域, 也不得移出截取区域
	 */
	public void CheckView() {
		ImageView imageView = host.getImageView();
		Rect bounds = host.getRect();
		if (bounds.width() == 0 || bounds.height() == 0) {
			return;
		}
		float side = getCropSide();
		float left = (imageView.getWidth() - side) / 2;
		float top = (imageView.getHeight() - side) / 2;
		RectF rect = new RectF(bounds);
		matrix.mapRect(rect);
		// If either side is shorter than the crop side, the image is scaled up about its centre
		// and its bounds are mapped again; for example, 300x500 against 480 gives max(1.6, 0.96) =
		// 1.6, so the image becomes 480x800.
		if (rect.width() < side || rect.height() < side) {
			float scale = Math.max(side / rect.width(), side / rect.height());
			matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
			rect.set(bounds);
			matrix.mapRect(rect);
		}
		float dx = 0, dy = 0;
		// An edge is pulled back only when a gap would open inside the square: if the left edge
		// lies right of the square's left, the image moves left; otherwise, if the right edge lies
		// left of the square's right, it moves right. The same rule applies vertically.
		if (rect.left > left) {
			dx = left - rect.left;
		} else if (rect.right < left + side) {
			dx = left + side - rect.right;
		}
		if (rect.top > top) {
			dy = top - rect.top;
		} else if (rect.bottom < top + side) {
			dy = top + side - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		host.setMaterial(matrix);
	}

	private float getCropSide() {
		ImageView imageView = host.getImageView();
		return Math.min(imageView.getWidth(), imageView.getHeight());
	}

	private float spacing(MotionEvent event) {
		// With one pointer it returns 0, which stays under the 10-pixel threshold used by the
		// callers.
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
