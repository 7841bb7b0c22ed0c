/*
 * Flash-sale event page: it loads the event detail URL for the EVENT_ID extra. Its WebViewClient
 * catches links whose FLAG query parameter is "0" and opens ArtDetailActivity with the link's ID
 * and ARTIST_ID instead of loading them. Every other link loads in the WebView as usual.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansalor.constant.URLConstant;

/**
 * 闪购活动详情：活动网页，其中的商品链接（FLAG=0）打开商品详情
 */
public class SGDetailActivity extends WebDetailActivity {

	@Override
	protected String pageUrl() {
		// The EVENT_ID extra is appended straight after GET_EVENTDETAIL_URL; a missing extra
		// becomes the text "null".
		return URLConstant.URL + URLConstant.GET_EVENTDETAIL_URL + "EVENT_ID=" + getIntent().getStringExtra("EVENT_ID");
	}

	@Override
	protected WebViewClient webViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Example: a link with FLAG=0&ID=5&ARTIST_ID=9 starts ArtDetailActivity with
				// GOODS_ID "5" and ARTIST_ID "9". A missing parameter is passed as a null extra.
				if (TextUtils.equals("0", uri.getQueryParameter("FLAG"))) {
					Intent intent = new Intent(SGDetailActivity.this, ArtDetailActivity.class);
					intent.putExtra("GOODS_ID", uri.getQueryParameter("ID"));
					intent.putExtra("ARTIST_ID", uri.getQueryParameter("ARTIST_ID"));
					startActivity(intent);
					// Returning true stops the WebView from loading the intercepted link; false
					// lets it load normally.
					return true;
				}
				return false;
			}
		};
	}
}
