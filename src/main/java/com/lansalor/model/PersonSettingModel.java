package com.lansalor.model;

import android.util.Log;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class PersonSettingModel {

	private static PersonSettingModel personSettingModel;

	private PersonSettingModel() {

	}

	public static PersonSettingModel getInstance() {
		if (personSettingModel == null) {
			personSettingModel = new PersonSettingModel();
		}
		return personSettingModel;
	}

	public void destoryModel() {
		personSettingModel = null;
		System.gc();
	}

	/**
	 * 为你推荐, what 与 HomePageModel.getRecommend 相同
	 */
	public void getRecommend() {
		request(URLConstant.URL + URLConstant.GET_RECOMMEND_URL, 7);
	}

	/**
	 * 粉丝/关注/收藏数与实名认证状态 (旧版)
	 */
	public void getCount() {
		request("http://203.0.113.1:8080/art/appuser/getCount.do?MEMBER_ID=" + Constant.memberId, 1);
	}

	private void request(String url, final int what) {
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, what));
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
