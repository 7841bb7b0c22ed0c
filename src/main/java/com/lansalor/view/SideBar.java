/*
 * A vertical A to Z and # index that draws the 27 labels in equal slots and highlights the chosen
 * one. While the finger moves, it reports the letter under it to the listener. setChoose moves the
 * highlight without a callback.
 */
package com.lansalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

// A-Z字母索引条
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			// Subtracting the average of ascent and descent centers the text vertically in its
			// slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The slot index under the finger: in a 540px view, y = 100 gives 100 / 540 * 27 = 5,
		// letter F.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Reports only on a slot change or a fresh touch, and only inside the bar; up and cancel
		// leave the highlight as it is.
		if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL
				&& (c != choose || event.getAction() == MotionEvent.ACTION_DOWN) && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
		return true;
	}

	public void setChoose(String s) {
		// A string not in LETTERS gives -1, which clears the highlight.
		int c = Arrays.asList(LETTERS).indexOf(s.toUpperCase());
		if (c != choose) {
			choose = c;
			invalidate();
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}
}
