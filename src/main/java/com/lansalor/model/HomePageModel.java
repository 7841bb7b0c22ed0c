/*
 * Fetches the home page data and the recommended goods, posting the replies as JsonEventBus tagged
 * 1 and 7. The home request always sends the device token and, once a nickname is stored in
 * preferences, also the member ID and URL-encoded nickname. getInstance keeps the most recent
 * non-null Activity in a static field, which getHomePageData uses to read those preferences.
 * Failures post nothing.
 */
package com.lansalor.model;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class HomePageModel {
	
	private static HomePageModel homePageModel;
	private static Activity homeActivity;

	private HomePageModel() {
		
	}

	public static HomePageModel getInstance(Activity homeAty) {
		
		// Passing null keeps the previously stored Activity, so callers without one still reuse
		// it; homeActivity stays null until some caller passes one.
		if (homeAty != null) {
			homeActivity = homeAty;
		}
		if (homePageModel == null) {
			homePageModel = new HomePageModel();
		}
		return homePageModel;
	}

	/**
	 * Only the model is cleared; the stored Activity stays in its static field.
	 */
	public void destoryModel() {
		homePageModel = null;
		System.gc();
	}
	
	/**
	 * 首页数据
	 */
	public void getHomePageData() {
		String url = "http://203.0.113.10:8080/lansalor/appMain/getInfo?&DEVICE_TOKEN=" + Constant.deviceToken;
		// A stored nickname marks a signed-in member, and only then are USER_ID and USER_NAME
		// added.
		if (SPUtils.contains(homeActivity, "MEMBER_NICKNAME")) {
			url = "http://203.0.113.10:8080/lansalor/appMain/getInfo?&DEVICE_TOKEN=" + Constant.deviceToken + "&USER_ID="
					+ Constant.memberId + "&USER_NAME="
					+ Uri.encode(SPUtils.get(homeActivity, "MEMBER_NICKNAME").toString());
		}
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 1));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
	
	/**
	 * 为你推荐
	 */
	public void getRecommend() {
		// No parameters are sent, so the request does not depend on the member.
		String url = "http://203.0.113.10:8080/lansalor/appGoods/getRecommendGoods?";
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 7));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
}
