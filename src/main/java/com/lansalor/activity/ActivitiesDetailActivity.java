/*
 * Web page for an event topic: the site base URL plus the TOPIC_URL extra.
 */
package com.lansalor.activity;

import com.lansalor.constant.URLConstant;

/**
 * 活动详情（专题网页）
 */
public class ActivitiesDetailActivity extends WebDetailActivity {

	@Override
	protected String pageUrl() {
		return URLConstant.URL + getIntent().getStringExtra("TOPIC_URL");
	}
}
