package com.lansalor.activity;

/**
 * 活动详情（专题网页）
 */
public class ActivitiesDetailActivity extends WebDetailActivity {

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("TOPIC_URL");
	}
}
