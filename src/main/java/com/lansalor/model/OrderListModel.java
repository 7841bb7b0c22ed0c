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

public class OrderListModel {

	private static OrderListModel orderListModel;

	private OrderListModel() {

	}

	public static OrderListModel getInstance() {
		if (orderListModel == null) {
			orderListModel = new OrderListModel();
		}
		return orderListModel;
	}

	public void destoryModel() {
		orderListModel = null;
		System.gc();
	}

	/**
	 * 已购买订单, status 8 = 全部
	 */
	public void getOrderList(int currentPage, int status) {
		request(URLConstant.URL + URLConstant.GET_ORDERLIST_URL + "MEMBER_ID=" + Constant.memberId + "&ORDER_STATUS="
				+ status + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", 1);
	}

	/**
	 * 出售订单, status 8 = 全部
	 */
	public void getOrderManagerList(int currentPage, int status) {
		request(URLConstant.URL + URLConstant.GET_SALEORDERLIST_URL + "MEMBER_ID=" + Constant.memberId + "&ORDER_STATUS="
				+ status + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", 1);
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
