/*
 * Builds paged search requests for three kinds of result and passes each to SuperHttpUtil.getJson
 * with an integer result code. Uri.encode keeps spaces, ampersands and non-ASCII keywords from
 * breaking the query string. Each search method takes its page size from its own Constant field.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

import java.util.HashMap;
import java.util.List;

public class SearchModel {

	private static SearchModel searchModel;

	private SearchModel() {

	}

	/**
	 * Creates the instance on first call; after destoryModel clears it, the next call builds a
	 * fresh one.
	 */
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

	/**
	 * All three search methods send result code 1, so the code alone doesn't tell an art, artist
	 * or show reply apart.
	 */
	public void searchArtData(String key, int currentPage) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SEARCH_APPGOODS_URL + "KEYWORDS=" + Uri.encode(key) + "&CURRENT_PAGE="
				+ currentPage + "&SHOW_COUNT=" + Constant.SEARCH_ART_COUNT, 1);
	}

	public void searchArtistsData(String key, int currentPage) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SEARCH_APPARTISTSBRAND_URL + "KEYWORDS=" + Uri.encode(key)
				+ "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=" + Constant.SEARCH_ARTISTS_COUNT, 1);
	}

	public void searchShowData(String key, int currentPage) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SEARCH_APPEXHIBIT_URL + "KEYWORDS=" + Uri.encode(key) + "&CURRENT_PAGE="
				+ currentPage + "&SHOW_COUNT=" + Constant.SEARCH_SHOW_COUNT, 1);
	}

	/**
	 * 搜索下一页 (旧版), 页码由已有条数得出
	 */
	public void search(String keyword, List<HashMap<String, Object>> searchList) {
		// Assumes pages of 10 rows: 25 rows give 25 / 10 + 1 = 3, and 20 rows also give 3, so a
		// full last page moves on to the next page.
		int currentPage = (searchList.size() / 10) + 1;
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appartwork/searchAll.do?KEYWORDS=" + Uri.encode(keyword) + "&SHOW_COUNT=10&CURRENT_PAGE="
				+ currentPage, 1);
	}

	/**
	 * 按完整url搜索 (旧版), type 原样作为 what 返回
	 */
	public void searchData(String url, int type) {
		SuperHttpUtil.getJson(url, type);
	}

}
