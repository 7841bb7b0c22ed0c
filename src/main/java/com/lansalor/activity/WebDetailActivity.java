/*
 * Template for screens that show one web page. Subclasses must supply pageUrl() and may override
 * title() and webViewClient(). onCreate calls all three in a fixed order: title, then client, then
 * URL. It also enables JavaScript, wires the back button, and registers with ScreenManager.
 * Analytics page names come from the runtime subclass name.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * 网页详情界面：标题、返回和一个显示pageUrl()的WebView
 */
public abstract class WebDetailActivity extends Activity {

	/**
	 * Called once from onCreate, after setContentView, so an override may read getIntent() but not
	 * state set up later.
	 */
	protected abstract String pageUrl();

	protected String title() {
		return "活动详情";
	}

	protected WebViewClient webViewClient() {
		// The default plain client keeps link navigation inside the WebView instead of handing it
		// to another app.
		return new WebViewClient();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webdetail);
		ScreenManager.getScreenManager().pushActivity(this);
		((TextView) findViewById(R.id.webdetail_title_tv)).setText(title());
		WebView webView = (WebView) findViewById(R.id.webdetail_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl so that it sees the first navigation too.
		webView.setWebViewClient(webViewClient());
		webView.loadUrl(pageUrl());
		findViewById(R.id.webdetail_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the subclass's simple name, so each web screen is counted as its own page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
