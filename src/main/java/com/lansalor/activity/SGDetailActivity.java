package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.URLConstant;

/**
 * 闪购活动详情：活动网页，其中的商品链接（FLAG=0）打开商品详情
 */
public class SGDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webdetail);
		ScreenManager.getScreenManager().pushActivity(this);
		((TextView) findViewById(R.id.webdetail_title_tv)).setText("活动详情");
		WebView webView = (WebView) findViewById(R.id.webdetail_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (TextUtils.equals("0", uri.getQueryParameter("FLAG"))) {
					Intent intent = new Intent(SGDetailActivity.this, ArtDetailActivity.class);
					intent.putExtra("GOODS_ID", uri.getQueryParameter("ID"));
					intent.putExtra("ARTIST_ID", uri.getQueryParameter("ARTIST_ID"));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(URLConstant.URL + URLConstant.GET_EVENTDETAIL_URL + "EVENT_ID=" + getIntent().getStringExtra("EVENT_ID"));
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
		MobclickAgent.onPageStart("SGDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SGDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
