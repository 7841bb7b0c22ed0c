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
		scenePullModel = null;
		System.gc();
	}

	/**
	 * 库房: 分页获取艺术品, 供场景预览; what 不用 1, 以免其下的 TransitionActivity 当作场景图处理
	 */
	public void getArtData(int currentPage) {
		request(URLConstant.URL + URLConstant.GET_GOODS_LIST_BY_TYPE + "ARTWORK_SORT_ID=" + Constant.arts
				+ "&GOODS_TYPE=ALL&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", Constant.SCENE_GOODS);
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
