/*
 * Loads pages of comments and posts a new comment on an artist, each through a SuperHttpUtil GET.
 * Each reply is decoded as UTF-8 and forwarded on the default EventBus as a JsonEventBus. It is
 * tagged 1 for a list page and 4 for a posted comment. A single lazily built instance is shared
 * until destoryModel clears it.
 */
package com.lansalor.model;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ArtistCommentModel {
	private static ArtistCommentModel artCommentModel ;
	
	private ArtistCommentModel() {
		
	}
	
	public static ArtistCommentModel getInstance() {
		if (artCommentModel == null) {
			artCommentModel = new ArtistCommentModel();
		}
		return artCommentModel;
	}
	
	public void destoryModel() {
		artCommentModel = null;
		System.gc();
	}

	/**
	 * 艺术家评论
	 */
	public void getCommentData(String artWorkId , List<HashMap<String, Object>> commentData){
		// The page number comes from the count already loaded, at ten per page. Nine loaded items
		// give page 1 and ten give page 2.
		int current_page = (commentData.size() / 10) + 1;
		// The artWorkId argument is sent as the MEMBER_ID parameter of this request.
		String url = "http://203.0.113.1:8080/art/appuser/getMyComments.do?MEMBER_ID="
				+ artWorkId + "&CURRENT_PAGE=" + current_page + "&SHOW_COUNT=10";
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result;
				try {
					result = new String(responseBody, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(result, 1));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}
	
	/**
	 * 评论
	 */
	public void comment(String visitorId,String commentInfo){
		// URL-encoding keeps the comment's spaces and special characters from breaking the query
		// string.
		String commentInf = URLEncoder.encode(commentInfo);
		String url = "http://203.0.113.1:8080/art/appartist/comment?" +
				"MEMBER_ID="+Constant.memberId+
				"&ARTIST_ID="+visitorId+
				"&MEMBER_COMMENT_CONTENT="+commentInf+
				"&SHOW_COUNT=10";
		// The full URL, including the member id and the comment, is written to standard output
		// before sending.
		System.out.println("url====="+url);
		
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result;
				try {
					result = new String(responseBody, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(result, 4));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			// A failed request posts no event.
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {

			}
		});
	}
}
