/*
 * Reads the member's collection list one page at a time and deletes single collection entries,
 * posting replies as JsonEventBus events tagged 1 and 2. The delete reply also carries the deleted
 * ID in message, so the subscriber knows which entry to remove without parsing the reply. Failures
 * post nothing. The one shared instance comes from getInstance and is cleared by destoryModel.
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

public class CollectionModel {

	private static CollectionModel shopCartModel;

	public static CollectionModel getInstance() {
		if (shopCartModel == null) {
			shopCartModel = new CollectionModel();
		}
		return shopCartModel;
	}

	public void destoryModel() {
		shopCartModel = null;
		System.gc();
	}

	/**
	 * 获取收藏数据
	 */
	public void getCollectionData(int CURRENT_PAGE) {
		// Page size is fixed at 10; CURRENT_PAGE is passed through unchanged, so page numbering
		// follows the server's base.
		String url = "http://203.0.113.10:8080/lansalor/appCollect/list?MEMBER_ID=" + Constant.memberId + "&CURRENT_PAGE="
				+ CURRENT_PAGE + "&SHOW_COUNT=10";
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

	/**
	 * 删除收藏
	 */
	public void unCollection(final String id) {
		// id is final so the callback can put it into the event as its message.
		String url = "http://203.0.113.10:8080/lansalor/appCollect/delete?COLLECT_ID=" + id;
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 2, id));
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
