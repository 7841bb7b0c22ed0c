/*
 * Pins the column count at one, so every row holds a single item.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Single-column XListView.
 */
public class MyXListView extends XListView {

	/**
	 * Adds no methods; it only gives IXListViewListener a name on this class.
	 */
	public interface MyIXListViewListener extends IXListViewListener {
	}

	public MyXListView(Context context) {
		super(context);
	}

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getColumnNumber() {
		return 1;
	}
}
