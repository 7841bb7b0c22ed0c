/*
 * Groups the app's shared integer codes and string keys into one class of public static fields
 * that other code reads directly. Nothing here computes or checks a value. Most fields are final
 * constants, but FRAGMENT_PAGE, memberId and deviceToken are mutable statics that act as
 * process-wide shared state and stay null until some code assigns them. Related codes are grouped
 * by prefix, and many groups reuse the same small numbers, so a code only has meaning within the
 * group it came from.
 */
package com.lansalor.constant;

public class Constant {
    /**
     * Not final, so any caller can overwrite it and every reader sees the last write.
     */
    public static String FRAGMENT_PAGE;          //显示哪个页面

    public static final int ARTIST_TYPE_ARTISTS = 0;        //艺术家
    public static final int ARTIST_TYPE_BRAND = 1;         //品牌

    /**
     * Collect types 0 to 2 share their numbers with the first three BANNER_TYPE codes, which name
     * the same three kinds of target in the same order.
     */
    public static final int COLLECT_TYPE_GOODS = 0;
    public static final int COLLECT_TYPE_ARTIST = 1;
    public static final int COLLECT_TYPE_EXHIBIT = 2;

    public static final int BANNER_TYPE_GOODS = 0;
    public static final int BANNER_TYPE_ARTIST = 1;
    public static final int BANNER_TYPE_EXHIBIT = 2;
    /**
     * HTML and EVENT extend the banner numbering past the three kinds shared with the collect
     * types, to 3 and 4.
     */
    public static final int BANNER_TYPE_HTML = 3;
    public static final int BANNER_TYPE_EVENT = 4;

    public static final int BANNER_ACTIVITY_TOEND = 0;        //活动未结束
    public static final int BANNER_ACTIVITY_TOBEGIN = 1;      //活动下期预告

    public static final int BANNER_SEAT_HOME = 0;
    public static final int BANNER_SEAT_EXHIBIT = 1;

    /**
     * Page names are plain strings equal to their field names, so they can be compared with equals
     * or logged without a lookup table.
     */
    public static final String HOME = "HOME";
    public static final String PERSONAL = "PERSONAL";
    public static final String SHOPCART = "SHOPCART";
    public static final String CATEGORY = "CATEGORY";
    public static final String SCENE = "SCENE";
    public static final int IMAGE_SELECT = 1;

    /**
     * Integer result flags: 0 for failure and 1 for success, written in hex but equal to plain 0
     * and 1.
     */
    public static final int ERROR = 0x0;
    public static final int SUCCESS = 0x1;

    /**
     * Each page size is its own constant, so changing one search or collection size to something
     * other than 10 leaves the others at 10.
     */
    public static final int COLLECTION_COUNT = 10;
    public static final int SEARCH_ARTISTS_COUNT = 10;
    public static final int SEARCH_ART_COUNT = 10;
    public static final int SEARCH_SHOW_COUNT = 10;
    public static final int ORDERLIST_SHOW_COUNT = 5;  //我的订单中每个订单内最多显示商品数量
    /**
     * Search keys are strings equal to their own field names.
     */
    public static final String SEARCH_ART = "SEARCH_ART";
    public static final String SEARCH_ARTISTS = "SEARCH_ARTISTS";
    public static final String SEARCH_SHOW = "SEARCH_SHOW";
    public static final String SEARCH_CURRENT_PAGE = "SEARCH_CURRENT_PAGE";
    public static final String SEARCH_IS_NEW_KEY = "SEARCH_IS_NEW_KEY";

    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    public static final String ART_ID = "ART_ID";
    public static final String ART_URL = "ART_URL";

    public static final String ORDERLIST_ALL = "ORDERLIST_ALL";
    public static final String ORDERLIST_NEW = "ORDERLIST_NEW";
    public static final String ORDERLIST_COMPLETE = "ORDERLIST_COMPLETE";
    public static final String ORDERLIST_WAITPAYMENT = "ORDERLIST_WAITPAYMENT";
    public static final String ORDERLIST_WAITSEND = "ORDERLIST_WAITSEND";
    public static final String ORDERLIST_WAITRECEIVE = "ORDERLIST_WAITRECEIVE";
    public static final String ORDERLIST_RETURN = "ORDERLIST_RETURN";
    public static final String ORDERLIST_READYSIGN = "ORDERLIST_READYSIGN";//待签收
    public static final String ORDERLIST_CURRENTPAGE = "ORDERLIST_CURRENTPAGE";
    public static final int SYS_SCENE_FLAG = 1;
    /**
     * Like FRAGMENT_PAGE, memberId and deviceToken are mutable statics, null until assigned and
     * shared by every reader in the process.
     */
    public static String memberId;
    public static String deviceToken;
    public static final int CANCELCOLLECTION_REQUEST_CODE = 1;
    public static final int CANCELORDER_REQUEST_CODE = 1;
    /**
     * The address screen uses three distinct numbers: request 10, success result 50 and failure
     * result 60, so a handler can branch on each.
     */
    public static final int ADDADDRESS_REQUESTCODE = 10;
    public static final int ADDADDRESS_RESULTCODE = 50;
    public static final int ADDADDRESS_FAIL_RESULTCODE = 60;
    public static final String address = "address";
    /**
     * Category identifiers are opaque fixed strings, not numbers.
     */
    public static final String arts = "084fce7df4914f9bb52d574ccc0cfd0d";                 //艺术品
    public static final String design = "16c6a92afd55460b9394acceb35efc54";               //创意
    public static final String derivative = "9ca8204b1de648f8a3e717bd064189dd";             //文创衍生品
    /**
     * FLAG codes 0 to 4: goods 0 and artist 1 line up with COLLECT_TYPE and BANNER_TYPE, but 2
     * here means an image rather than an exhibit.
     */
    public static final int FLAG_GOODS = 0;
    public static final int FLAG_ARTIST = 1;
    public static final int FLAG_IMAGE = 2;         //图片
    public static final int FLAG_SCENE_IMAGE = 3;      //场景图片
    public static final int FLAG_PRIVATE_LETTER = 4;      //私信

    public static final String DEFAULT_HX_NICKNAME = "普通用户";
    public static final String DEFAULT_HX_PASSWORD = "YOUR_HX_PASSWORD"; //环信登陆密码

    //登录类型
    public static final String COMMEN_LOGIN = "COMMEN_LOGIN";
    /**
     * THREE_LOGIN is an int code 10, separate from the string login markers COMMEN_LOGIN and
     * THRID_LOGIN; the spelling of those strings is part of their value and must stay as written.
     */
    public static final int THREE_LOGIN = 10;
    public static final String THRID_LOGIN = "THRID_LOGIN";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String IS_DEFAULT_TO_SCENE = "IS_DEFAULT_TO_SCENE";

    public static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    /**获取数据flag*/
    public static final int ALL_INDENT = 1;
    public static final int SUB_INDENT = 2;

    /**
     * Operation codes run from 1 to 19 except 10, with no two equal; they are listed out of
     * numeric order, with 3 and 4 (collect and cancel collect) placed after 9 and 12 before 11.
     */
    public static final int GET_DATA = 1;
    public static final int DELETE_DATA = 2;
    public static final int ADD_SHOPCART = 5;
    public static final int SUBMIT_ORDER = 6;
    public static final int GET_DATA_CONTINUE  = 7;
    public static final int GET_SKUID = 8;
    public static final int LOGIN = 9;
    public static final int COLLECTION = 3;
    public static final int CANCEL_COLLECTION = 4;
    public static final int GET_DATA_LIST =12;
    public static final int CHECK_VERFICATION = 11;
    public static final int FOLLOW_OPERATION = 13;
    public static final int UPDATE_DATA = 14;
    public static final int CANCEL_ORDER = 15;
    public static final int ORDER_CONFIRM = 16;
    public static final int RETURN_ORDER = 17;
    public static final int REFUND_ORDER = 18;
    public static final int DELIVERY_ORDER = 19;

    /**
     * Verification purposes: 0 for registration and 1 for a forgotten password.
     */
    public static final int GETVERFICATION_REGISTER = 0;
    public static final int GETVERFICATION_FORGETPASSWORD = 1;

    public static final int MIN_ADDSHOPCART_NUMBER = 1;

    /**修改*/
    public static final int UPDATE_NICKNAME_REQUEST = 1;//修改昵称requestcode
    public static final int UPDATE_PASSWORD_REQUEST = 2;//修改密码requestcode
    /**
     * TAKE_PHOTO shares the value 2 with UPDATE_PASSWORD_REQUEST.
     */
    public static final int TAKE_PHOTO = 2;
    //用户信息是否认证标识
    public static final int AUDIT_STATUS_UNAUDITED = 1;//未审核
    public static final int AUDIT_STATUS_APPROVED = 2;//已认证
    public static final int AUDIT_STATUS_REFUSED = 3;//已拒绝

    //商品规格状态
    public static final int SPECS_STATUS_YES = 0;//存在商品规格
    public static final int SPECS_STATUS_NO = 1;//不存在商品规格

    //商品standprice状态，出库价
    public static final int PRICE_NORMAL = 0; //默认状态
    public static final int PRICE_SHOW = 1; //显示出库价
    public static final int PRICE_NEGOTIABLE = 2;//出库价面议
    public static final int PRICE_STATUS_SOLD = 3;//已售

    public static final int MEMBER_LEVEL_NORMAL = 0;//普通账号
    public static final int MEMBER_LEVEL_SELLER = 1;//卖家用户
    public static final int MEMBER_LEVEL_BODIES = 2;//各大机构用户

    /**
     * ORDER_STATUS_ALL is 8, one past the highest real status 7 (closed), so the all-orders filter
     * never collides with an actual order state from 0 to 7.
     */
    public static final int ORDER_STATUS_ALL = 8;    //全部
    public static final int ORDER_STATUS_Cancelled = 0;       //取消
    public static final int ORDER_STATUS_ToBePaid = 1;      //待付款
    public static final int ORDER_STATUS_ToBeShipped = 2;    //待发货
    public static final int ORDER_STATUS_ToBeReceived = 3;    //待收货
    public static final int ORDER_STATUS_OVER = 4;           //交易完成
    public static final int ORDER_STATUS_Returns = 5;        //退货
    public static final int ORDER_STATUS_Failure = 6;        //交易失败
    public static final int ORDER_STATUS_Closed = 7;   //交易关闭


    public static final String ADDSHOPCART_FLAG = "ADDSHOPCART_FLAG";               //加入购物车
    public static final String ADDSHOPCART_BUY_FLAG = "ADDSHOPCART_BUY_FLAG";       //直接购买
    public static final String ADDSHOPCART_SHOPCART_FLAG = "ADDSHOPCART_SHOPCART_FLAG";  //购物车数量选择
    /**
     * Default-address flags are the strings "1" and "0", not ints, so they are compared with
     * equals against string fields.
     */
    public static final String DEFAULT_ADDRESS = "1";
    public static final String NONDEFAULT_ADDRESS = "0";
    public static final String SHOPCART_CONFIRM_DATA = "SHOPCART_CONFIRM_DATA";

    public static final String PAYMENT_ORDERTYPE = "PAYMENT_ORDERTYPE";

    //密码长度限制
    public static final int PASSWORD_MINLENGTH = 6;
    public static final int PASSWORD_MAXLENGTH = 16;

    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String APPSECRET="YOUR_APP_SECRET";

    //场景类型：个人、系统、库房
    public static final int SCENE_ALBUM = 20;
    public static final int SCENE_SYS = 21;
    public static final int SCENE_GOODS = 22;

}
