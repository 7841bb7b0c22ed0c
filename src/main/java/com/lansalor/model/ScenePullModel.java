/*
 * Singleton that pages through artworks of the category in Constant.arts, ten per page with
 * GOODS_TYPE=ALL, and tags the request with Constant.SCENE_GOODS.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class ScenePullModel {

	private static ScenePullModel scenePullModel;

	private ScenePullModel() {

	}

	public static ScenePullModel getInstance() {
		if (scenePullModel == null) {
			scenePullModel = new ScenePullModel();
		}
		return scenePullModel;
	}

	public void destoryModel() {
		// Dropping the instance lets the next getInstance create a fresh one; System.gc only
		// requests a collection.
		scenePullModel = null;
		System.gc();
	}

	/**
	 * 库房: 分页获取艺术品, 供场景预览; what 不用 1, 以免其下的 TransitionActivity 当作场景图处理
	 */
	public void getArtData(int currentPage) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_GOODS_LIST_BY_TYPE + "ARTWORK_SORT_ID=" + Constant.arts
				+ "&GOODS_TYPE=ALL&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", Constant.SCENE_GOODS);
	}

}
