/*
 * A centered list footer built in code from a small progress bar and a label, switched between two
 * looks by setStatus.
 */
package com.lansalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 列表底部的加载更多: 状态1 加载更多, 状态2 正在加载
public class FooterView extends LinearLayout {
	private int status;
	private ProgressBar progressBar;
	private TextView textView;

	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		addView(textView);
		// Runs after both child views exist, because setStatus updates both; the footer starts in
		// the load-more look.
		setStatus(1);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Only 2 shows the spinner and the loading text; every other value, not just 1, shows the
	 * load-more text with no spinner.
	 */
	public void setStatus(int status) {
		this.status = status;
		progressBar.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		textView.setText(status == 2 ? "正在加载..." : "加载更多");
	}
}
