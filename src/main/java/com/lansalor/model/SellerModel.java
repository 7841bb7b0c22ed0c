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
		request(URLConstant.URL + URLConstant.GET_ARTSISTS_BY_MEMBER_URL + "MEMBER_ID=" + Constant.memberId, 1);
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
