/*
 * Sends the same scene request as SystemSceneModel, with SCENE_TYPE from Constant.SYS_SCENE_FLAG
 * and result code 1, through its own lazily created instance.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class TransitionModel {

	private static TransitionModel transitionModel;

	private TransitionModel() {

	}

	public static TransitionModel getInstance() {
		if (transitionModel == null) {
			transitionModel = new TransitionModel();
		}
		return transitionModel;
	}

	public void destoryModel() {
		transitionModel = null;
		System.gc();
	}

	/**
	 * 系统场景图
	 */
	public void getSystemSceneData() {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SYS_SCENE_URL + "SCENE_TYPE=" + Constant.SYS_SCENE_FLAG, 1);
	}

}
