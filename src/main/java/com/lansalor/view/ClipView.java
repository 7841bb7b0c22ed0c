/*
 * Draws a translucent dark mask over the whole view and leaves a square window in its middle, then
 * outlines that window with white lines. The window's side is width - 2*SX. Each constructor sets
 * SX to a third of the screen width. For example, with a 1080x1920 view and SX = 360, the window
 * spans x 360..720 and y 780..1140, a 360-pixel square.
 */
package com.lansalor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * @Description 自定义裁剪界面
 *
 */
@SuppressLint("DrawAllocation")
public class ClipView extends View {
	/**
	 * The left and right insets of the window. They are static, so every constructor call
	 * overwrites them for all instances and for any other code that reads them.
	 */
	public static int SX = 300;
	public static int EX = 300;

	private DisplayMetrics dm;

	public ClipView(Context context) {
		super(context);
		setDate(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDate(context);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDate(context);
	}

	// 初始化一些数据
	private void setDate(Context context) {
		dm = context.getResources().getDisplayMetrics();
		int screenHeigh = dm.heightPixels;
		// The insets come from the screen width, not the view width, so the window is a third of
		// the screen wide only when the view fills the screen horizontally.
		int screenWidth = dm.widthPixels;
		//图片遮罩大小
		SX = EX = screenWidth / 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();

		Paint paint = new Paint();

		// ARGB with alpha 0xAA, so the black is partly see-through and the image under the mask
		// stays visible.
		paint.setColor(0xAA000000);

		/*
		 * 画出上下左右的遮罩层
		 */
		canvas.drawRect(0, 0, width, (height - width + 2 * SX) / 2, paint);
		// The mask is four rectangles: a top band, left and right strips, and a bottom band. Their
		// vertical edge (height -/+ side) / 2 centres the square, because side = width - 2*SX.
		canvas.drawRect(0, (height - width + 2 * SX) / 2, SX,
				(height + width - 2 * SX) / 2, paint);
		canvas.drawRect(width - EX, (height - width + 2 * SX) / 2, width,
				(height + width - 2 * SX) / 2, paint);
		canvas.drawRect(0, (height + width - 2 * SX) / 2, width, height, paint);

		/*
		 * 画出边框
		 */
		Paint paint1 = new Paint();
		paint1.setColor(0xFFFFFFFF);// 边框色白色
		// The border lines reuse the mask's inner edge coordinates, so the frame sits exactly on
		// the window's boundary.
		canvas.drawLine(SX, (height - width + 2 * SX) / 2, width - EX,
				(height - width + 2 * SX) / 2, paint1);// 上边框
		canvas.drawLine(SX, (height - width + 2 * SX) / 2, SX,
				(height + width - 2 * SX) / 2, paint1);// 左边框
		canvas.drawLine(width - EX, (height - width + 2 * SX) / 2, width - EX,
				(height + width - 2 * SX) / 2, paint1);// 右边框
		canvas.drawLine(SX, (height + width - 2 * SX) / 2, width - EX,
				(height + width - 2 * SX) / 2, paint1);// 下边框
	}

}
