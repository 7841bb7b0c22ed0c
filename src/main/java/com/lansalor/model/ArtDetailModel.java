/*
 * Lazily created singleton whose methods each build a GET URL for one artwork or goods action and
 * pass it to SuperHttpUtil.getJson with a numeric tag; none of them returns the reply. Calls that
 * act for the member append Constant.memberId. Tags are shared: 1 for both detail calls, 3 for
 * collection and praise, 8 for getSkuIdtoGoodsId and the two-argument collection, so replies to
 * those arrive with the same tag.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class ArtDetailModel {

	private static ArtDetailModel artDetailModel;

	private ArtDetailModel() {

	}

	public static ArtDetailModel getInstance() {
		if (artDetailModel == null) {
			artDetailModel = new ArtDetailModel();
		}
		return artDetailModel;
	}

	/**
	 * Clears the singleton so the next getInstance creates a new one; System.gc only requests a
	 * collection.
	 */
	public void destoryModel() {
		artDetailModel = null;
		System.gc();
	}

	/**
	 * 艺术家/品牌的全部商品 (画廊)
	 */
	public void getArtList(String artistsId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_LISTGOODS_BYARTISTSID_URL + "ARTIST_ID=" + artistsId, 12);
	}

	/**
	 * 商品详情
	 */
	public void getArtDetailData(String goodsId) {
		String url = URLConstant.URL + URLConstant.GET_GOODSINFO_URL + "GOODS_ID=" + goodsId;
		// MEMBER_ID is added only when Constant.memberId is set.
		if (Constant.memberId != null) {
			url += "&MEMBER_ID=" + Constant.memberId;
		}
		SuperHttpUtil.getJson(url, 1);
	}

	/**
	 * 收藏商品
	 */
	public void collection(String goodsId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.COLLECT_URL + "COLLECTION_ID=" + goodsId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_GOODS + "&MEMBER_ID=" + Constant.memberId, 3);
	}

	/**
	 * 取消收藏商品
	 */
	public void unCollection(String goodsId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.CANCEL_COLLECT_URL + "COLLECTION_ID=" + goodsId + "&COLLECT_TYPE="
				+ Constant.COLLECT_TYPE_GOODS + "&MEMBER_ID=" + Constant.memberId, 4);
	}

	/**
	 * 无规格商品的SKU
	 */
	public void getSkuIdtoGoodsId(String goodsId) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.GET_SKUID_TO_GOODSID_URL + "GOODS_ID=" + goodsId, 8);
	}

	/**
	 * 加入购物车
	 */
	public void addShopCart(String skuId, int count) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.ADD_GOOD_URL + "GOODS_SKU_ID=" + skuId + "&MEMBER_ID=" + Constant.memberId
				+ "&GOODS_COUNT=" + count, 5);
	}

	/**
	 * 议价
	 */
	public void submitBragian(String goodsId, String price, String remarks) {
		// Price and remark are URL-encoded because they are free text; the ids here are appended
		// as given.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SUB_BARGAIN_URL + "GOODS_ID=" + goodsId + "&MEMBER_ID=" + Constant.memberId
				+ "&USER_PRICE=" + Uri.encode(price) + "&REMARK=" + Uri.encode(remarks), 0);
	}

	/**
	 * 作品详情 (旧版)
	 */
	public void getArtDetailData2(String artWorkId) {
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appartwork/getArtworkDetail.do?ARTWORK_ID=" + artWorkId + "&MEMBER_ID="
				+ Constant.memberId, 1);
	}

	/**
	 * 作品加入购物车 (旧版): code 3 已在购物车, 4 购物车已满
	 */
	public void addShopCart(String artWorkId) {
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appcart/addArtwork.do?ARTWORK_ID=" + artWorkId + "&MEMBER_ID=" + Constant.memberId, 6);
	}

	/**
	 * 收藏/取消收藏作品 (旧版), collectStatus "1" = 已收藏
	 */
	public void collection(String artWorkId, String collectStatus) {
		// FLAG flips the current state: a status of "1" sends FLAG=2, and anything else, including
		// null, sends FLAG=1.
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appartwork/collect.do?ARTWORK_ID=" + artWorkId + "&MEMBER_ID=" + Constant.memberId
				+ "&FLAG=" + ("1".equals(collectStatus) ? "2" : "1"), 8);
	}

	/**
	 * 点赞/取消点赞 (旧版), praiseStatus "1" = 已点赞; 返回的 data 为新的点赞数
	 */
	public void praise(String artWorkId, String praiseStatus) {
		// Same flip as the collection call above, applied to the praise status.
		SuperHttpUtil.getJson("http://203.0.113.1:8080/art/appartwork/praise.do?ARTWORK_ID=" + artWorkId + "&MEMBER_ID=" + Constant.memberId
				+ "&FLAG=" + ("1".equals(praiseStatus) ? "2" : "1"), 3);
	}

}
