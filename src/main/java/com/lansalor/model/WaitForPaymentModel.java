/*
 * Loads pages of unpaid orders for the current member and deletes an order, both through
 * SuperHttpUtil GET. Replies are decoded as UTF-8 and passed to default EventBus subscribers as a
 * JsonEventBus tagged 1 for a page and 2 for a deletion. No constructor is declared, so the
 * default one is public. getInstance still hands out one shared instance until destoryModel clears
 * it.
 */
package com.lansalor.model;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class WaitForPaymentModel {
	private static WaitForPaymentModel waitForPaymentModel ;
	
	public static WaitForPaymentModel getInstance() {
		if (waitForPaymentModel == null) {
			waitForPaymentModel = new WaitForPaymentModel();
		}
		return waitForPaymentModel;
	}
	
	public void destoryModel() {
		waitForPaymentModel = null;
		System.gc();
	}
	
	/**
	 * 获取待支付的订单
	 */
	public void getWaitPaymentData(List<HashMap<String, Object>> waitPaymentData) {
		// At five orders per page, the list already held sets the next page. With 7 orders, 7/5 is
		// 1, so page 2 is requested. An empty list gives page 1. INDENT_STATUS is fixed at 1 for
		// this query.
		int current_page = (waitPaymentData.size() / 5) + 1;
		String url = "http://203.0.113.1:8080/art/appindent/buyIndentList.do?MEMBER_ID="
				+ Constant.memberId + "&CURRENT_PAGE=" + current_page
				+ "&SHOW_COUNT=5&INDENT_STATUS=" + 1;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			// Failures are dropped, so no event reaches the subscriber.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result;
				try {
					result = new String(responseBody, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(result,
							1));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * 删除某一个订单
	 */
	public void removeIndent(final String orderNo) {
		String url = "http://203.0.113.1:8080/art/appindent/deleteBuyIndent.do?MEMBER_ID="
				+ Constant.memberId + "&INDENT_ID=" + orderNo;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json;
				try {
					json = new String(responseBody, "UTF-8");
					// orderNo is carried in the event so the subscriber can tell which order the
					// reply concerns.
					EventBus.getDefault().post(new JsonEventBus(json, 2,orderNo));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	
}
