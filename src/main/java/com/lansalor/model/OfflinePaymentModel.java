/*
 * Looks up the sub-orders that belong to one total order code and posts the UTF-8 reply as a
 * JsonEventBus tagged 1. Failures post nothing, so a waiting screen gets no event. The shared
 * instance comes lazily from getInstance through the private constructor and is cleared by
 * destoryModel.
 */
package com.lansalor.model;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class OfflinePaymentModel {

	private static OfflinePaymentModel getBackPasswordModel;

	private OfflinePaymentModel() {
		
	}

	public static OfflinePaymentModel getInstance() {
		if (getBackPasswordModel == null) {
			getBackPasswordModel = new OfflinePaymentModel();
		}
		return getBackPasswordModel;
	}

	public void destoryModel() {
		getBackPasswordModel = null;
		System.gc();
	}

	public void getSubOrder(String orderNo) {
		// orderNo is sent unchanged as TOTAL_ORDER_CODE.
		String url = "http://203.0.113.10:8080/lansalor/appOrder/listByTotal?TOTAL_ORDER_CODE=" + orderNo;
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 1));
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
