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
		if (Constant.memberId != null) {
			url += "&MEMBER_ID=" + Constant.memberId;
		}
		request(url, 1);
	}

	public void collection(String exhibitId) {
		request(URLConstant.URL + URLConstant.COLLECT_URL + "COLLECTION_ID=" + exhibitId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_EXHIBIT + "&MEMBER_ID=" + Constant.memberId, 3);
	}

	public void unCollection(String exhibitId) {
		request(URLConstant.URL + URLConstant.CANCEL_COLLECT_URL + "COLLECTION_ID=" + exhibitId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_EXHIBIT + "&MEMBER_ID=" + Constant.memberId, 4);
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
