/*
 * Sends the goods-spec, add-to-cart and goods-detail requests and hands each reply to subscribers
 * as a JsonEventBus, tagged 1, 5 and 7 respectively so one screen can tell them apart. On success
 * the body is decoded as UTF-8 and posted unchanged; on failure an empty string with the same tag
 * is posted. Callers share one lazily created instance, and destoryModel drops it so the next
 * getInstance builds a fresh one.
 */
package com.lansalor.model;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class AddShopCartModel {

	private static AddShopCartModel addShopCartModel;

	public static AddShopCartModel getInstance() {
		if (addShopCartModel == null) {
			addShopCartModel = new AddShopCartModel();
		}
		return addShopCartModel;
	}

	/**
	 * Clearing the field only forgets the shared instance; requests already sent still post their
	 * events when they finish.
	 */
	public void destoryModel() {
		addShopCartModel = null;
		System.gc();
	}

	public void getSpec(String id) {
		// The goods ID is appended to the query as given.
		String url = "http://203.0.113.10:8080/lansalor/appGoods/getGoodsSpecs?GOODS_ID=" + id;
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
				// An empty body reads as code 0, so the screen shows its failure text
				EventBus.getDefault().post(new JsonEventBus("", 1));
			}
		});
	}

	public void addShopCart(String id, int minAddshopcartNumber) {
		// The member comes from Constant.memberId at call time, and minAddshopcartNumber is sent
		// as GOODS_COUNT.
		String url = "http://203.0.113.10:8080/lansalor/appcart/addGoods?GOODS_SKU_ID=" + id + "&MEMBER_ID=" + Constant.memberId
				+ "&GOODS_COUNT=" + minAddshopcartNumber;
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 5));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// An empty body reads as code 0, so the screen shows its failure text
				EventBus.getDefault().post(new JsonEventBus("", 5));
			}
		});
	}

	public void getArtDetailData(String id) {
		String url;
		// With no member ID the MEMBER_ID parameter is left out, so a guest request does not carry
		// the text "null".
		if (Constant.memberId == null) {
			url = "http://203.0.113.10:8080/lansalor/appGoods/getGoodsInfo?GOODS_ID=" + id;
		} else {
			url = "http://203.0.113.10:8080/lansalor/appGoods/getGoodsInfo?GOODS_ID=" + id + "&MEMBER_ID=" + Constant.memberId;
		}
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str,7));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// An empty body reads as code 0, so the screen shows its failure text
				EventBus.getDefault().post(new JsonEventBus("", 7));
			}
		});
	}

}
