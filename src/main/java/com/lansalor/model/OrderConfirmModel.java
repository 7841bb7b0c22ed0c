package com.lansalor.model;

import android.net.Uri;
import android.util.Log;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class OrderConfirmModel {

	private static OrderConfirmModel orderConfirmModel;

	private OrderConfirmModel() {

	}

	public static OrderConfirmModel getInstance() {
		if (orderConfirmModel == null) {
			orderConfirmModel = new OrderConfirmModel();
		}
		return orderConfirmModel;
	}

	public void destoryModel() {
		orderConfirmModel = null;
		System.gc();
	}

	/**
	 * 收货地址列表
	 */
	public void getAddressData() {
		request(URLConstant.URL + URLConstant.GET_ORDERCONFIRM_ADDRESS_URL + "MEMBER_ID=" + Constant.memberId, 1);
	}

	/**
	 * 提交订单, 成功时 data 为总订单号
	 */
	public void submitOrder(String addressId, String info) {
		request(URLConstant.URL + URLConstant.SAVE_ORDER_URL + "MEMBER_ID=" + Constant.memberId + "&ADDRESS_ID="
				+ addressId + "&info=" + Uri.encode(info), 7);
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
