/*
 * Adds a tappable "more" footer and pull gestures to the multi-column list, measured from touch
 * down to touch up. A downward pull at the top asks the listener to refresh. An upward pull at the
 * end, or a tap on the footer, asks it to load more. Each request sets a busy flag that stays set
 * until the caller calls stopRefresh or stopLoadMore, so repeated gestures meanwhile ask nothing.
 * The footer text stays hidden until pull loading is enabled.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lansalor.R;

/**
 * Waterfall list with pull-down refresh and a "load more" footer (click it or pull up at the end).
 */
public class XListView extends MultiColumnListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private boolean mIsFooterReady = false;
	private float mDownY;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		// Converts 12dp to pixels; at density 2 this gives 24px above and below the text.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterText.setPadding(0, padding, 0, padding);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setText(R.string.xlistview_footer_more);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter is set, so the list wraps the adapter
		// together with it. It is added as unselectable, so only the text's own click handler acts
		// on it.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setmIsFooterReady(boolean isFooterReady) {
		mIsFooterReady = isFooterReady;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterText.setText(R.string.xlistview_footer_more);
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText(R.string.xlistview_footer_more);
	}

	private void startLoadMore() {
		// Returns while a load is running, so onLoadMore is asked only once until stopLoadMore or
		// setPullLoadEnable clears the flag.
		if (mPullLoading || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText(R.string.xlistview_footer_loading);
		mListViewListener.onLoadMore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float distance = ev.getRawY() - mDownY;
			// The threshold is 60dp. At density 2, a touch down at y 300 and up at 450 is a 150px
			// pull past 120, which means a refresh if the list is at its top. Up at 150 instead
			// gives -150, which means load more.
			float pull = 60 * getResources().getDisplayMetrics().density;
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			if (distance > pull && atTop && !mPullRefreshing && mListViewListener != null) {
				mPullRefreshing = true;
				mListViewListener.onRefresh();
			} else if (-distance > pull && mEnablePullLoad && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		// The event is always passed on, so scrolling and clicks still work after a gesture has
		// triggered a request.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified height becomes an AT_MOST bound so the list measures all its rows.
		// Shifting right by two keeps the size within the bits MeasureSpec leaves beside its mode.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
