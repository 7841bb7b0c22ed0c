/*
 * Requests artist lists, the artist category list and follow or unfollow actions, and passes each
 * reply to subscribers of the default EventBus. The artist list goes through xUtils HttpUtils and
 * is posted as a ResponseInfoEventBus tagged 1. Categories and follow results go through
 * SuperHttpUtil and are posted as JsonEventBus tagged 5 and 13. Whether Constant.memberId is empty
 * decides if the list request carries MEMBER_ID. One instance is made on first getInstance and
 * cleared by destoryModel.
 */
package com.lansalor.model;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.ResponseInfoEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ArtistModel {
	private static ArtistModel artistModel;
	private ArtistModel() {
		
	}
	
	public static ArtistModel getInstance() {
		if (artistModel == null) {
			artistModel = new ArtistModel();
		}
		return artistModel;
	}
	
	public void destoryModel() {
		artistModel = null;
		System.gc();
	}

	/**
	 * 用于获得艺术家数据
	 */
	public void getArtistData(String apply_type, String select_type,
			int current_page, int show_count) {
		
		String url;
		// TextUtils.isEmpty is true for null or an empty string, and in that case MEMBER_ID is
		// left out rather than sent blank. Both branches send MEMBER_APPLY_STATUS=1.
		if(TextUtils.isEmpty(Constant.memberId)){
			url = "http://203.0.113.1:8080/art/appartist/getArtist.do?MEMBER_APPLY_TYPE=" + apply_type
					+ "&SELECT_TYPE=" + select_type + "&CURRENT_PAGE="
					+ current_page + "&SHOW_COUNT=" + show_count + "&MEMBER_APPLY_STATUS="+1;
		}else{
			url = "http://203.0.113.1:8080/art/appartist/getArtist.do?MEMBER_APPLY_TYPE=" + apply_type
					+ "&SELECT_TYPE=" + select_type + "&CURRENT_PAGE="
					+ current_page + "&SHOW_COUNT=" + show_count + "&MEMBER_ID="+Constant.memberId+ "&MEMBER_APPLY_STATUS="+1;
		}

		
		HttpUtils http = new HttpUtils();
		// The cache expiry for this request is set to 1000 ms, so an identical GET repeated within
		// about a second may be answered from the xUtils cache.
		http.configCurrentHttpCacheExpiry(1000L);
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// The whole ResponseInfo is posted rather than just its body, so
						// subscribers extract the result themselves.
						EventBus.getDefault().post(new ResponseInfoEventBus(responseInfo,
								1));

					}

					// Failures are not reported, so no event follows a failed list request.
					@Override
					public void onFailure(HttpException error, String msg) {
						

					}
				});

	}
	
	/**
	 * 获得艺术家的分类
	 * 
	 */
	public void getArtistCategory() {

		String url = "http://203.0.113.1:8080/art/appartist/getArtistSort.do?";

		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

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
					EventBus.getDefault().post(new JsonEventBus(result, 5));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * 关注
	 */
	public void follow(final String userId,String oFollowStatue) {
		String followStatue;
		// The flag sent is the opposite of the current status. A current "1" sends FLAG=2, and
		// anything else, including null, sends FLAG=1.
		if(TextUtils.equals("1", oFollowStatue)){
			followStatue = "2";
		}else{
			followStatue = "1";
		}
		String url = "http://203.0.113.1:8080/art/appartist/attention?"+ "MEMBER_ID="
				+ Constant.memberId +"&"+ "ARTIST_ID="+ userId +"&"+"FLAG="+ followStatue;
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
					// userId rides along in the event so the subscriber can match the reply to the
					// artist that was followed or unfollowed.
					EventBus.getDefault().post(new JsonEventBus(json,13,userId));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
			
		});

	}
}
