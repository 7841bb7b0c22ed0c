/*
 * Singleton for the order-confirmation screen. It loads the member's delivery addresses with tag 1
 * and submits an order for a chosen address and an order info string with tag 7.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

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
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_ORDERCONFIRM_ADDRESS_URL + "MEMBER_ID=" + Constant.memberId, 1);
	}

	/**
	 * 提交订单, 成功时 data 为总订单号
	 */
	public void submitOrder(String addressId, String info) {
		// info is URL-encoded because it is a free-form string; addressId is appended as given.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SAVE_ORDER_URL + "MEMBER_ID=" + Constant.memberId + "&ADDRESS_ID="
				+ addressId + "&info=" + Uri.encode(info), 7);
	}

}
