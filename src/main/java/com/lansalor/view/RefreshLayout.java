/*
 * Wraps SwipeRefreshLayout so the refresh callback runs on its own background thread, while
 * finishRefreshing hides the spinner back on the UI thread.
 */
package com.lansalor.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

// 下拉刷新: onRefresh在后台线程执行, 结束后调用finishRefreshing
public class RefreshLayout extends SwipeRefreshLayout {

	public interface onRefreshListener {
		void onRefresh();
	}

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final onRefreshListener listener, int id) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull starts a new thread, so the listener must not touch views directly.
				new Thread(new Runnable() {
					@Override
					public void run() {
						listener.onRefresh();
					}
				}).start();
			}
		});
	}

	public void finishRefreshing() {
		// post runs setRefreshing on the UI thread, so this can be called from the listener's
		// thread.
		post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(false);
			}
		});
	}
}
