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
		request(URLConstant.URL + URLConstant.SYS_SCENE_URL + "SCENE_TYPE=" + Constant.SYS_SCENE_FLAG, 1);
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
