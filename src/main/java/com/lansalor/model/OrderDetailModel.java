/*
 * Singleton whose methods each send one order action by order id through SuperHttpUtil.getJson:
 * detail (1), cancel (15), confirm (16), return (17), refund (18) and ship (19). Tags 15 to 18
 * match the same actions in OrderListModel, and the order id is appended without encoding.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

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
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_ORDERDETAIL_URL + "ORDER_ID=" + orderId, 1);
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

	/**
	 * 卖家发货
	 */
	public void SendOrder(String orderId, String company, String airwayBill, String remarks) {
		// Logistics company, waybill number and remark are URL-encoded because they are typed by
		// the user.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.DELIVERY_ORDER_URL + "ORDER_ID=" + orderId + "&LOGISTICS_COMPANY="
				+ Uri.encode(company) + "&AIRWAY_BILL=" + Uri.encode(airwayBill) + "&LOGISTICS_REMARK="
				+ Uri.encode(remarks), 19);
	}

}
