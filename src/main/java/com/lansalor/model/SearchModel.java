package com.lansalor.model;

import android.net.Uri;
import android.util.Log;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class SearchModel {

	private static SearchModel searchModel;

	private SearchModel() {

	}

	public static SearchModel getInstance() {
		if (searchModel == null) {
			searchModel = new SearchModel();
		}
		return searchModel;
	}

	public void destoryModel() {
		searchModel = null;
		System.gc();
	}

	public void searchArtData(String key, int currentPage) {
		request(URLConstant.URL + URLConstant.SEARCH_APPGOODS_URL + "KEYWORDS=" + Uri.encode(key) + "&CURRENT_PAGE="
				+ currentPage + "&SHOW_COUNT=" + Constant.SEARCH_ART_COUNT, 1);
	}

	public void searchArtistsData(String key, int currentPage) {
		request(URLConstant.URL + URLConstant.SEARCH_APPARTISTSBRAND_URL + "KEYWORDS=" + Uri.encode(key)
				+ "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=" + Constant.SEARCH_ARTISTS_COUNT, 1);
	}

	public void searchShowData(String key, int currentPage) {
		request(URLConstant.URL + URLConstant.SEARCH_APPEXHIBIT_URL + "KEYWORDS=" + Uri.encode(key) + "&CURRENT_PAGE="
				+ currentPage + "&SHOW_COUNT=" + Constant.SEARCH_SHOW_COUNT, 1);
	}

	/**
	 * 搜索下一页 (旧版), 页码由已有条数得出
	 */
	public void search(String keyword, List<HashMap<String, Object>> searchList) {
		int currentPage = (searchList.size() / 10) + 1;
		request("http://203.0.113.1:8080/art/appartwork/searchAll.do?KEYWORDS=" + Uri.encode(keyword) + "&SHOW_COUNT=10&CURRENT_PAGE="
				+ currentPage, 1);
	}

	/**
	 * 按完整url搜索 (旧版), type 原样作为 what 返回
	 */
	public void searchData(String url, int type) {
		request(url, type);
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
