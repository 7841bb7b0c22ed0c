/*
 * Holds the app's server endpoints as string constants. URL and IMAGE_URL are built from IP on
 * port 8080 with the same path, while SHARE_URL names its own host. Only PAYMENT_URL and
 * UPDATE_APK_URL already include URL; every other entry is a bare path, most ending in '?' so a
 * query string can follow directly. All are static final strings built from literals, so they are
 * compile-time constants that Java copies into each class that uses them, and those classes must
 * be recompiled after an edit here.
 */
package com.lansalor.constant;

/**
 * 网络url地址
 * 
 *
 */
public class URLConstant {
	// 常量
	public static final String IP = "203.0.113.10";
	/**
	 * Changing IP changes both URL and IMAGE_URL, and through URL also PAYMENT_URL and
	 * UPDATE_APK_URL, since all of them are concatenated from it.
	 */
	public static final String URL = "http://"+IP+":8080/lansalor/";
	/**
	 * Holds the same value as URL, yet is a separate constant, so editing one leaves the other
	 * unchanged.
	 */
	public static final String IMAGE_URL = "http://"+IP+":8080/lansalor/";
	/**
	 * Unlike URL and IMAGE_URL, this host is a literal and does not follow IP.
	 */
	public static final String SHARE_URL = "http://share.example:8080/lansalor/";
	
	
	/**
	 * Absolute because it is built on URL, and it has no trailing '?', so any query string needs
	 * its own separator.
	 */
	public static final String PAYMENT_URL=URL+"appOrder/charge";
	/**
	 * A bare page name with neither host nor '?'.
	 */
	public static final String AGREMENT_URL="appprotocol.html";
	/**
	 * Same value as SYS_SCENE_URL; the two are independent constants, so a path change has to be
	 * made in both.
	 */
	public static final String SYS_LEAD = "appscene/getScenes?";
	/**
	 * Auth, login and register share the applogin prefix and the '.do?' suffix, so moving that
	 * path means editing all three.
	 */
	public static final String AUTH_URL = "applogin/auth.do?";
	public static final String LOGIN_URL = "applogin/login.do?";
	public static final String REGISTER_URL = "applogin/regist.do?";
	/**
	 * Same path as SEND_SMS further down.
	 */
	public static final String GET_VERFICATION_URL = "appMember/sendSms?";
	public static final String GET_HOMEPAGE_INFO_URL = "appMain/getInfo?";
	/**
	 * No trailing '?', unlike most path constants here, so any parameters need their own
	 * separator.
	 */
	public static final String THREE_LEVEL_URL = "appGoods/getGoodsType";
	public static final String APP_ROPIC_LIST= "appTopic/list?";
	// 主页展示画
	public static final String GET_ARTIST_LIST_URL = "appartwork/getArtwork.do?";
	// 主页展览
	public static final String DISPALY_URL = "appExhibit/list?";
	// 搜索主页
	public static final String SEARCH_APPGOODS_URL = "appGoods/search?";
	public static final String SEARCH_APPEXHIBIT_URL = "appExhibit/search?";
	public static final String SEARCH_APPARTISTSBRAND_URL = "appArtistbrand/search?";
	// 展览详情
	public static final String GET_EXHIBITBYID_URL = "appExhibit/getByID?";
	// 展览详情分享
	public static final String GET_EXHIBITDETAIL_URL = "appExhibit/getDetail?";
	public static final String SHARE_SHARE_URL = "appExhibit/sharePage?";
	// 活动详情
	public static final String GET_EVENTDETAIL_URL = "appEvent/getDetail?";
	// 藏品详情
	public static final String GET_ARTSISTS_BY_MEMBER_URL = "appArtistbrand/getArtistByMember?";
	// 购物车
	public static final String GET_GOODS_URL = "appcart/getGoods?";
	// 删除购物车
	public static final String DELETE_GOODS_FROM_SHOPCART_URL = "appcart/deleteGoods?";
	// 添加产品到购物车
	public static final String ADD_GOOD_URL = "appcart/addGoods?";
	// 编辑购物车商品数量
	public static final String EDIT_SHOPCART_COUNT_URL = "appcart/editCount?";
	// 移除到收藏
	public static final String MOVE_COLLECTION_URL = "appcart/moveCollect?";
	// 获得分类商品信息，同时获得某一个商品信息 传入为goodsId
	public static final String GET_GOODSDETAIL_URL = "appGoods/getDetail?";
	// 获得商品规格
	public static final String GET_GOODSSPECS_URL = "appGoods/getGoodsSpecs?";
	// 获得商品无规格的skuId
	public static final String GET_SKUID_TO_GOODSID_URL = "appGoods/getNOSpecsGoodsSKU?";
	// 获得抽屉中商品信息
	public static final String GET_GOODSINFO_URL = "appGoods/getGoodsInfo?";
	// 获得查看更多下的商品列表，recommend为参数
	public static final String GET_GOODS_LIST = "appGoods/listBySecSort?";
	// 获得通过类型获得商品列表
	public static final String GET_GOODS_LIST_BY_TYPE = "appGoods/listByType?";
	// 获得某个艺术家或品牌/商家相关商品
	public static final String GET_LISTGOODS_BYARTISTSID_URL = "appGoods/listGoodsIDByArtistID?";
	// 获得订单的地址列表
	public static final String GET_ORDERCONFIRM_ADDRESS_URL = "appaddress/list.do?";
	// 获得会员地址列表
	public static final String APP_ADDRESS_LIST_DO = "appaddress/list.do?";
	// 添加会员地址信息
	public static final String ADD_ADDRESS_URL = "appaddress/save.do?";
	// 删除会员地址信息
	public static final String ADD_ADDRESS_DEL_URL = "appaddress/delete.do?";
	// 编辑会员地址信息
	public static final String ADD_ADDRESS_UPDATE_URL = "appaddress/edit.do?";
	// 获得全部订单
	public static final String GET_SUBORDERNO_TO_TOTALORDERNO_URL = "appOrder/listByTotal?";
	// 获得订单详情
	public static final String GET_ORDERDETAIL_URL = "appOrder/getDetail?";
	// 获得艺术家或品牌列表
	public static final String GET_ARTISTS_OR_BRAND_URL = "appArtistbrand/listArtistbrand?";
	// 商品服务等详情分享
	public static final String SHARE_GOODS_URL = "appGoods/sharePage?";
	// 艺术家品牌/商家详情分享
	public static final String SHARE_ARTISTS_URL = "appArtistbrand/sharePage?";
	// 订单列表点击提交
	public static final String SAVE_ORDER_URL = "appOrder/save?";
	// 查找密码
	public static final String FIND_PASSWORD_URL = "appMember/findPassword?";
	// 根据ID获得某个艺术家详情
	public static final String GET_ARTISTSBRANDBYID_URL = "appArtistbrand/getArtistbrandByID?";
	// 获得某个艺术家详情
	public static final String GET_ARTISTSBRAND_DETAIL_URL = "appArtistbrand/getDetail?";
	// 编辑艺术家信息
	public static final String EDIT_ARTISTS_URL = "appArtistbrand/editArtist?";
	// 获得个人信息
	public static final String GET_MYINFO_URL = "appMember/getMyInfo?";
	// 修改用户头像
	public static final String UPDATE_HEAD_URL = "appMember/updateHead?";
	// 修改用户昵称
	public static final String UPDATE_NICKNAME_URL = "appMember/updateNickName?";
	// 修改用户密码
	public static final String UPDATE_PASSWORD_URL = "appMember/updatePassword?";
	// 申请成为商家
	public static final String APPLY_SELLER_URL = "appMember/applySeller.do?";
	// 获得城市list
	public static final String LIST_CITY = "appVenue/listCity?";
	// 获取用户收藏列表
	public static final String COLLECTION_LIST_URL = "appCollect/list?";
	// 收藏商品/展览
	public static final String COLLECT_URL = "appCollect/collect?";
	// 取消收藏
	public static final String CANCEL_COLLECT_URL = "appCollect/cancel?";
	// 删除收藏商品/展览
	public static final String DELETE_COLLECT_URL = "appCollect/delete?";
	// 获取已购买订单列表
	public static final String GET_ORDERLIST_URL="appOrder/buyOrderList?";
	// 已购买订单确认
	public static final String ORDER_CONFIRM_URL="appOrder/confirm?";
	// 已购买订单退货
	public static final String RETURNS_ORDER_URL="appOrder/returns?";
	// 已购买订单取消
	public static final String CANCEL_ORDER_URL="appOrder/cancel?";
	// 已购买订单退款
	public static final String REFUND_ORDER_URL="appOrder/refund?";
	// 获取出售订单列表
	public static final String GET_SALEORDERLIST_URL="appOrder/saleOrderList?";
	// 出售订单发货
	public static final String DELIVERY_ORDER_URL="appOrder/delivery?";
	// 更新apk
	public static final String UPDATE_APK_URL=URL + "appupdate.txt";
	/**
	 * Repeats the value of SYS_LEAD.
	 */
	public static final String SYS_SCENE_URL = "appscene/getScenes?";
	//商品上下架
	public final static String PUT_ON_BY_IDS = "appGoods/putOnByIds?";
	public final static String PUT_OFFBY_IDS = "appGoods/putOffByIds?";
	public final static String DELETE_BY_IDS = "appGoods/deleteByIds?";
	/**
	 * Ends in '?' like the other goods-management paths, so its parameters can be appended
	 * directly.
	 */
	public final static String EDIT_STOCK = "appGoods/editStock?";
	public final static String GET_PUT_ON_GOODS = "appGoods/getPutOnGoods?";
	public final static String GET_PUT_OFF_GOODS = "appGoods/getPutOffGoods?";
	public final static String GET_RECOMMEND_URL = "appGoods/getRecommendGoods?";
	//服务接口
	public final static String SUB_BARGAIN_URL = "appGoods/subBargain?";
	
	//按类型列出商品信息
	public final static String LIST_BY_SORT ="appGoods/listBySort?";
	/**
	 * Despite the name, this holds the second-level type path, not a lookup by id.
	 */
	public final static String GET_BY_ID ="appGoods/getSecType?";
	public final static String GET_SIFTING ="appGoods/getSifting?";
	/**
	 * Duplicates GET_VERFICATION_URL, so both constants point to the same path.
	 */
	public final static String SEND_SMS ="appMember/sendSms?";
	//意见反馈
	public final static String SUB_FEED_BACK = "appFeedback/subFeedBack?";

	}
