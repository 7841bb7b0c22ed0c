/*
 * A horizontal strip that builds its children from a HorizontalScrollViewAdapter. It reports taps
 * with the tapped position, and reports which child is leftmost in view as the user scrolls. Both
 * listeners depend on the container that initDatas creates.
 */
package com.lansalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lansalor.adapter.HorizontalScrollViewAdapter;

// 横向滑动的图片条, 条目来自HorizontalScrollViewAdapter
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	private LinearLayout mContainer;
	private OnItemClickListener mOnClickListener;
	private CurrentImageChangeListener mListener;
	private int mCurrentIndex;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initDatas(HorizontalScrollViewAdapter adapter) {
		// A HorizontalScrollView holds a single direct child, so the old container is removed
		// before the new one is added.
		removeAllViews();
		mContainer = new LinearLayout(getContext());
		addView(mContainer);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No view is recycled; each call asks the adapter for fresh views.
			View view = adapter.getView(i, null, mContainer);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
		// Reset without a callback, so index 0 is never reported at start.
		mCurrentIndex = 0;
		scrollTo(0, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mContainer == null) {
			return;
		}
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View child = mContainer.getChildAt(i);
			// The first child whose right edge lies past the scroll offset is the leftmost visible
			// one. With 100px children and l = 250, child 2 (right edge 300) wins.
			if (child.getRight() > l) {
				if (i != mCurrentIndex) {
					mCurrentIndex = i;
					if (mListener != null) {
						mListener.onCurrentImgChanged(i, child);
					}
				}
				break;
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mListener = listener;
	}
}
