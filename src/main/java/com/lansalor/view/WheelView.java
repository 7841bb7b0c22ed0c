package com.lansalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel view that the OnWheel*Listener interfaces report on; no screen shows a wheel.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
