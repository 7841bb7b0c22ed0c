/*
 * Measures an image view so its height follows its width in the image's aspect ratio. It uses the
 * size given through the setters, and falls back to the drawable's intrinsic size when either set
 * value is zero or less. Each setter requests a layout so the new ratio applies on the next
 * measure.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the image's aspect ratio (the set size, else the
 * drawable's).
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int w = imageWidth;
		int h = imageHeight;
		Drawable d = getDrawable();
		if ((w <= 0 || h <= 0) && d != null) {
			w = d.getIntrinsicWidth();
			h = d.getIntrinsicHeight();
		}
		if (width > 0 && w > 0 && h > 0) {
			// For example, a width of 300 and a 400 by 200 image give 300 * 200 / 400 = 150. The
			// long product keeps a large width times height from overflowing int.
			setMeasuredDimension(width, (int) ((long) width * h / w));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
