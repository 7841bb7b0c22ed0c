/*
 * Loads an artist or brand detail and collects or cancels collecting it, posting each server reply
 * as a JsonEventBus tagged 1, 3 and 4. The detail request adds the member only when
 * Constant.memberId is set, while the two collection requests always send it. Failures post
 * nothing, so a subscriber gets no event for a failed request. The shared instance is made lazily
 * and cleared by destoryModel.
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

public class ArtistsOrBrandDetailModel {

	private static ArtistsOrBrandDetailModel artistsOrBrandDetailModel;

	public static ArtistsOrBrandDetailModel getInstance() {
		if (artistsOrBrandDetailModel == null) {
			artistsOrBrandDetailModel = new ArtistsOrBrandDetailModel();
		}
		return artistsOrBrandDetailModel;
	}

	public void destoryModel() {
		artistsOrBrandDetailModel = null;
		System.gc();
	}

	public void getArtistsDetailData(String id) {
		String url;
		// With no member ID the MEMBER_ID parameter is left out, so a guest request does not carry
		// the text "null".
		if (Constant.memberId == null) {
			url = "http://203.0.113.10:8080/lansalor/appArtistbrand/getArtistbrandByID?ARTIST_ID=" + id;
		} else {
			url = "http://203.0.113.10:8080/lansalor/appArtistbrand/getArtistbrandByID?ARTIST_ID=" + id + "&MEMBER_ID="
					+ Constant.memberId;
		}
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
	 * 收藏艺术家或品牌
	 */
	public void collection(String id) {
		// COLLECT_TYPE is fixed at 1 in both collect and cancel, so the two calls address the same
		// kind of collection entry.
		String url = "http://203.0.113.10:8080/lansalor/appCollect/collect?COLLECTION_ID=" + id + "&COLLECT_TYPE=1&MEMBER_ID="
				+ Constant.memberId;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 3));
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
	 * 取消收藏艺术家或品牌
	 */
	public void unCollection(String id) {
		// Same parameters as collection but the cancel endpoint; the reply is tagged 4 so it is
		// not taken for a collect reply tagged 3.
		String url = "http://203.0.113.10:8080/lansalor/appCollect/cancel?COLLECTION_ID=" + id + "&COLLECT_TYPE=1&MEMBER_ID="
				+ Constant.memberId;
	
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, 4));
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
