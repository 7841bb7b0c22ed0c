/*
 * Sends the cart requests for the member in Constant.memberId: load, delete, move to collection
 * and change count. Each action uses its own result code (1, 2, 3, 5), so one listener can tell
 * the replies apart even though three of them carry a refreshed cart.
 */
package com.lansalor.model;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

import java.util.HashMap;
import java.util.List;

public class ShopCartModel {

	private static ShopCartModel shopCartModel;

	private ShopCartModel() {

	}

	public static ShopCartModel getInstance() {
		if (shopCartModel == null) {
			shopCartModel = new ShopCartModel();
		}
		return shopCartModel;
	}

	public void destoryModel() {
		shopCartModel = null;
		System.gc();
	}

	/**
	 * 购物车: data.GOODS_ZC 有效商品, data.GOODS_SX 失效商品
	 */
	public void getShopCartData() {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_GOODS_URL + "MEMBER_ID=" + Constant.memberId, 1);
	}

	/**
	 * 删除商品, skuIds 以逗号分隔; 返回刷新后的购物车
	 */
	public void deleteGoods(String skuIds) {
		// skuIds goes into the query unencoded, so it must already be a comma list of plain ids.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.DELETE_GOODS_FROM_SHOPCART_URL + "MEMBER_ID=" + Constant.memberId
				+ "&SKU_IDS=" + skuIds, 2);
	}

	/**
	 * 移入收藏, skuIds 以逗号分隔; 返回刷新后的购物车
	 */
	public void moveCollection(String skuIds) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.MOVE_COLLECTION_URL + "MEMBER_ID=" + Constant.memberId + "&SKU_IDS="
				+ skuIds, 3);
	}

	/**
	 * 修改数量; 返回刷新后的购物车
	 */
	public void changeGoodsCount(String skuId, int count) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.EDIT_SHOPCART_COUNT_URL + "MEMBER_ID=" + Constant.memberId
				+ "&GOODS_SKU_ID=" + skuId + "&GOODS_COUNT=" + count, 5);
	}

	/**
	 * 购物车下一页 (旧版), 页码由已有条数得出
	 */
	public void getShopCartData(List<HashMap<String, Object>> cartData) {
		// Same paging rule as the search list: 10 rows give 10 / 10 + 1 = 2, and 9 rows give 1.
		int currentPage = (cartData.size() / 10) + 1;
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appcart/list.do?MEMBER_ID=" + Constant.memberId + "&CURRENT_PAGE=" + currentPage
				+ "&SHOW_COUNT=10", 1);
	}

}
