/*
 * Reads and edits the current member's artist or brand record. getSellerData sends the same read
 * request as SellerModel. changeSellerMsg uploads text fields and image files as one multipart
 * form through ConnectionUtil, and its reply returns through EventBus as a JsonEventBus with code
 * 14.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.ConnectionUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class SellerMsgModel {

	private static SellerMsgModel sellerMsgModel;

	private SellerMsgModel() {

	}

	public static SellerMsgModel getInstance() {
		if (sellerMsgModel == null) {
			sellerMsgModel = new SellerMsgModel();
		}
		return sellerMsgModel;
	}

	public void destoryModel() {
		sellerMsgModel = null;
		System.gc();
	}

	/**
	 * 当前会员的艺术家/品牌信息
	 */
	public void getSellerData() {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_ARTSISTS_BY_MEMBER_URL + "MEMBER_ID=" + Constant.memberId, 1);
	}

	/**
	 * 修改卖家信息 (multipart: info, ARTIST_ID, ARTIST_IMAGE)
	 */
	public void changeSellerMsg(final HashMap<String, Object> params, final List<FormFile> fileList) {
		// Each call starts its own thread so the blocking post stays off the caller's thread;
		// overlapping calls are neither queued nor merged.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = ConnectionUtil.postInfo(URLConstant.URL + URLConstant.EDIT_ARTISTS_URL, params, fileList);
					EventBus.getDefault().post(new JsonEventBus(result, 14));
				} catch (Exception e) {
					e.printStackTrace();
					// A failure still posts code 14, with an empty string, so subscribers must
					// treat "" as a failed edit.
					EventBus.getDefault().post(new JsonEventBus("", 14));
				}
			}
		}.start();
	}

}
