/*
 * Loads one exhibition's detail and adds it to or removes it from the member's collection. The
 * three requests use result codes 1, 3 and 4, and collecting tags the id with
 * COLLECT_TYPE_EXHIBIT.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class ShowDetailModel {

	private static ShowDetailModel showDetailModel;

	private ShowDetailModel() {

	}

	public static ShowDetailModel getInstance() {
		if (showDetailModel == null) {
			showDetailModel = new ShowDetailModel();
		}
		return showDetailModel;
	}

	public void destoryModel() {
		showDetailModel = null;
		System.gc();
	}

	/**
	 * 展览详情
	 */
	public void getShowDetailData(String exhibitId) {
		String url = URLConstant.URL + URLConstant.GET_EXHIBITBYID_URL + "EXHIBIT_ID=" + exhibitId;
		// MEMBER_ID is added only when someone is logged in, so a guest's request carries no
		// MEMBER_ID parameter at all.
		if (Constant.memberId != null) {
			url += "&MEMBER_ID=" + Constant.memberId;
		}
		SuperHttpUtil.getJson(url, 1);
	}

	public void collection(String exhibitId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.COLLECT_URL + "COLLECTION_ID=" + exhibitId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_EXHIBIT + "&MEMBER_ID=" + Constant.memberId, 3);
	}

	public void unCollection(String exhibitId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.CANCEL_COLLECT_URL + "COLLECTION_ID=" + exhibitId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_EXHIBIT + "&MEMBER_ID=" + Constant.memberId, 4);
	}

}
