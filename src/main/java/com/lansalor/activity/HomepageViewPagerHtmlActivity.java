/*
 * Home-page banner web page: base URL plus the HTML_ID extra, titled with the detail label.
 */
package com.lansalor.activity;

import com.lansalor.constant.URLConstant;

/**
 * 首页广告网页
 */
public class HomepageViewPagerHtmlActivity extends WebDetailActivity {

	@Override
	protected String pageUrl() {
		return URLConstant.URL + getIntent().getStringExtra("HTML_ID");
	}

	@Override
	protected String title() {
		return "详情";
	}
}
