/*
 * Fetches the system scene images in one request, filtered by Constant.SYS_SCENE_FLAG and answered
 * with result code 1, from a lazily created single instance.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class SystemSceneModel {

	private static SystemSceneModel systemSceneModel;

	private SystemSceneModel() {

	}

	public static SystemSceneModel getInstance() {
		if (systemSceneModel == null) {
			systemSceneModel = new SystemSceneModel();
		}
		return systemSceneModel;
	}

	public void destoryModel() {
		systemSceneModel = null;
		System.gc();
	}

	/**
	 * 系统场景图
	 */
	public void getSystemSceneData() {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SYS_SCENE_URL + "SCENE_TYPE=" + Constant.SYS_SCENE_FLAG, 1);
	}

}
