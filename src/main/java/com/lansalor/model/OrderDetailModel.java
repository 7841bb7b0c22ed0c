package com.lansalor.model;

import android.net.Uri;
import android.util.Log;

import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class OrderDetailModel {

	private static OrderDetailModel orderDetailModel;

	private OrderDetailModel() {

	}

	public static OrderDetailModel getInstance() {
		if (orderDetailModel == null) {
			orderDetailModel = new OrderDetailModel();
		}
		return orderDetailModel;
	}

	public void destoryModel() {
		orderDetailModel = null;
		System.gc();
	}

	public void getOrderDetail(String orderId) {
		request(URLConstant.URL + URLConstant.GET_ORDERDETAIL_URL + "ORDER_ID=" + orderId, 1);
	}

	public void cancelOrder(String orderId) {
		request(URLConstant.URL + URLConstant.CANCEL_ORDER_URL + "ORDER_ID=" + orderId, 15);
	}

	public void orderConfirm(String orderId) {
		request(URLConstant.URL + URLConstant.ORDER_CONFIRM_URL + "ORDER_ID=" + orderId, 16);
	}

	public void returnOrder(String orderId) {
		request(URLConstant.URL + URLConstant.RETURNS_ORDER_URL + "ORDER_ID=" + orderId, 17);
	}

	public void refundOrder(String orderId) {
		request(URLConstant.URL + URLConstant.REFUND_ORDER_URL + "ORDER_ID=" + orderId, 18);
	}

	/**
	 * 卖家发货
	 */
	public void SendOrder(String orderId, String company, String airwayBill, String remarks) {
		request(URLConstant.URL + URLConstant.DELIVERY_ORDER_URL + "ORDER_ID=" + orderId + "&LOGISTICS_COMPANY="
				+ Uri.encode(company) + "&AIRWAY_BILL=" + Uri.encode(airwayBill) + "&LOGISTICS_REMARK="
				+ Uri.encode(remarks), 19);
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
