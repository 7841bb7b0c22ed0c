/*
 * Singleton for the order lists. It fetches bought or sold orders for Constant.memberId, ten per
 * page and filtered by status, both under tag 1. It also repeats OrderDetailModel's cancel,
 * confirm, return and refund calls with the same URLs and tags 15 to 18.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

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
		// The page size is fixed at 10, and currentPage is sent as is, so page numbering follows
		// the server.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_ORDERLIST_URL + "MEMBER_ID=" + Constant.memberId + "&ORDER_STATUS="
				+ status + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", 1);
	}

	/**
	 * 出售订单, status 8 = 全部
	 */
	public void getOrderManagerList(int currentPage, int status) {
		// Uses the same tag 1 as getOrderList, so the caller must know which list it asked for.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_SALEORDERLIST_URL + "MEMBER_ID=" + Constant.memberId + "&ORDER_STATUS="
				+ status + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=10", 1);
	}

	public void cancelOrder(String orderId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.CANCEL_ORDER_URL + "ORDER_ID=" + orderId, 15);
	}

	public void orderConfirm(String orderId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.ORDER_CONFIRM_URL + "ORDER_ID=" + orderId, 16);
	}

	public void returnOrder(String orderId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.RETURNS_ORDER_URL + "ORDER_ID=" + orderId, 17);
	}

	public void refundOrder(String orderId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.REFUND_ORDER_URL + "ORDER_ID=" + orderId, 18);
	}

}
