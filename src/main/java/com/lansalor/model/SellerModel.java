/*
 * Sends one request for the logged-in member's artist or brand record, keyed by Constant.memberId
 * with result code 1, from a lazily created single instance.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class SellerModel {

	private static SellerModel sellerModel;

	private SellerModel() {

	}

	public static SellerModel getInstance() {
		if (sellerModel == null) {
			sellerModel = new SellerModel();
		}
		return sellerModel;
	}

	public void destoryModel() {
		sellerModel = null;
		System.gc();
	}

	/**
	 * 当前会员的艺术家/品牌信息
	 */
	public void getSellerData() {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_ARTSISTS_BY_MEMBER_URL + "MEMBER_ID=" + Constant.memberId, 1);
	}

}
