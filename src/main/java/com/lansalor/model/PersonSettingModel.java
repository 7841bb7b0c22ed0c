/*
 * Singleton for the personal settings page. It requests recommendations with tag 7 and the
 * member's counts with tag 1.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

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
		// No member id is sent with this request.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_RECOMMEND_URL, 7);
	}

	/**
	 * 粉丝/关注/收藏数与实名认证状态 (旧版)
	 */
	public void getCount() {
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appuser/getCount.do?MEMBER_ID=" + Constant.memberId, 1);
	}

}
