/*
 * Holds the string keys used to read and write fields of request and response data, each a public
 * static final String that the rest of the app can reference instead of retyping the literal. Most
 * keys are uppercase and equal to their own field name, but a few differ. These include lowercase
 * keys such as data, code, result and order_no, keys ending in .png that name image files, and two
 * keys that embed a whole key=value pair. Lookups by string are case-sensitive, so the exact
 * spelling of each value, not the field name, is what must match.
 */
package com.lansalor.constant;

public class KeyConstant {
    //请求数据中key常量
    public static final String DATA = "data";
    /**
     * The code field holds the string "1" or "0" (SUCCESS_CODE, FAIL_CODE), so callers compare it
     * with string equality rather than against the int SUCCESS and ERROR codes in Constant.
     */
    public static final String CODE = "code";
    public static final String SUCCESS_CODE = "1";
    public static final String FAIL_CODE = "0";
    /**
     * Like data and code, error is lowercase, unlike most keys here, and only matches a field
     * spelled exactly that way.
     */
    public static final String ERROR = "error";
    /**
     * ID is a generic key; entity-specific keys such as GOODS_ID and ARTIST_ID below are separate
     * strings and are not interchangeable with it.
     */
    public static final String ID = "ID";
    public static final String EXHIBIT_TITLE = "EXHIBIT_TITLE";
    public static final String NAME = "NAME";
    public static final String TYPE = "TYPE";
    public static final String TOPIC = "TOPIC";
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    public static final String TOPIC_URL = "TOPIC_URL";
    public static final String ARTIST_IMAGE = "ARTIST_IMAGE";
    public static final String ARTIST_NAME = "ARTIST_NAME";
    public static final String ARTIST_HOT = "ARTIST_HOT";
    public static final String GOODS = "GOODS";
    public static final String GOODS_SORT = "GOODS_SORT";
    public static final String GOODS_COVER = "GOODS_COVER";
    public static final String GOODS_SKU_PRICE = "GOODS_SKU_PRICE";
    public static final String GOODS_SKU_SOLD = "GOODS_SKU_SOLD";
    public static final String CHANNEL = "CHANNEL";
    public static final String ARTWORK_ID = "ARTWORK_ID";
    public static final String USERNAME = "USERNAME";
    public static final String GOODS_DETAILS = "GOODS_DETAILS";
    public static final String PRICE_STATUS = "PRICE_STATUS";
    public static final String PASSWORD = "PASSWORD";
    public static final String CHECKCODE = "CHECKCODE";
    public static final String EVENT_NAME = "EVENT_NAME";
    public static final String ARTIST_ADDTIME = "ARTIST_ADDTIME";
    public static final String TIME = "TIME";
    /**
     * Same string as Constant.CURRENT_PAGE, so either field names the same key.
     */
    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    public static final String EXHIBIT_BANNER = "EXHIBIT_BANNER";
    public static final String EVENT_IMAGE = "EVENT_IMAGE";
    public static final String EXHIBIT_BEGIN_TIME = "EXHIBIT_BEGIN_TIME";
    public static final String EXHIBIT_END_TIME = "EXHIBIT_END_TIME";
    public static final String VENUE_CITY = "VENUE_CITY";
    public static final String SCENE_URL = "SCENE_URL";
    public static final String SCENE_HEIGHT = "SCENE_HEIGHT";
    public static final String SCENE_TYPE = "SCENE_TYPE";
    /**
     * MEMBER_ACCOUNT, MEMBER_NAME and MEMBER_NICKNAME are three distinct strings, and NICKNAME,
     * USERNAME and USER_NAME are different keys again.
     */
    public static final String MEMBER_ACCOUNT = "MEMBER_ACCOUNT";
    public static final String MEMBER_ID = "MEMBER_ID";
    public static final String MEMBER_NICKNAME = "MEMBER_NICKNAME";
    public static final String MEMBER_NAME = "MEMBER_NAME";
    public static final String MEMBER_PASSWORD = "MEMBER_PASSWORD";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PRICE = "USER_PRICE";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String BANNER_REDIRECT = "BANNER_REDIRECT";
    public static final String KEYWORDS = "KEYWORDS";
    public static final String IMAGE = "IMAGE";
    public static final String EVENT = "EVENT";
    public static final String EXHIBIT = "EXHIBIT";
    public static final String HTML_ID = "HTML_ID";
    public static final String EXHIBIT_ID = "EXHIBIT_ID";
    public static final String ARTIST_CODE = "ARTIST_CODE";
    public static final String ARTIST_BIRTHDAY = "ARTIST_BIRTHDAY";
    public static final String ARTIST_DETAIL = "ARTIST_DETAIL";
    public static final String ARTIST_IDENTITY = "ARTIST_IDENTITY";
    public static final String ARTIST_TYPE = "ARTIST_TYPE";
    public static final String EVENT_ID = "EVENT_ID";
    public static final String EXHIBIT_TYPE = "EXHIBIT_TYPE";
    public static final String ARTIST_ID = "ARTIST_ID";
    public static final String ARTIST_INITIAL = "ARTIST_INITIAL";
    public static final String ARTIST_INTRO = "ARTIST_INTRO";
    public static final String BANNER_IMAGE = "BANNER_IMAGE";
    public static final String SEX = "SEX";
    public static final String NICKNAME= "NICKNAME";
    public static final String GOODS_NAME= "GOODS_NAME";
    public static final String GOODS_DISPLAY_PRICE= "GOODS_DISPLAY_PRICE";
    public static final String GOODS_THUMBNAIL= "GOODS_THUMBNAIL";
    /**
     * Spec keys come in singular and plural pairs (GOODS_SPECS_ID and GOODS_SPECS_IDS,
     * GOODS_SPECS_NAME and GOODS_SPECS_NAMES) that differ by one trailing S, so the wrong one of a
     * pair still compiles and simply finds no value.
     */
    public static final String GOODS_SPECS= "GOODS_SPECS";
    public static final String GOODS_SPECS_BELONG= "GOODS_SPECS_BELONG";
    public static final String GOODS_SPECS_ID= "GOODS_SPECS_ID";
    public static final String GOODS_SPECS_IDS= "GOODS_SPECS_IDS";
    public static final String GOODS_SPECS_NAME= "GOODS_SPECS_NAME";
    public static final String GOODS_SPECS_NAMES= "GOODS_SPECS_NAMES";
    public static final String GOODS_TYPE= "GOODS_TYPE";
    public static final String GOODS_SPECS_STATUS= "GOODS_SPECS_STATUS";
    public static final String GOODS_SKU_ID= "GOODS_SKU_ID";
    public static final String GOODS_SKU_STOCK= "GOODS_SKU_STOCK";
    public static final String GOODS_AMOUNT= "GOODS_AMOUNT";
    public static final String GOODS_COUNT= "GOODS_COUNT";
    public static final String BANNER_TYPE= "BANNER_TYPE";
    public static final String BANNER="BANNER";
    public static final String BANNER_SEAT="BANNER_SEAT";
    public static final String BANNER_ID="BANNER_ID";
    public static final String CHECKUSER= "CHECKUSER";

    /**
     * LOGIN_PASSWORD is a separate string from PASSWORD, MEMBER_PASSWORD, NEW_PWD and OLD_PWD; a
     * lookup with one never finds a value stored under another.
     */
    public static final String LOGIN_PASSWORD= "LOGIN_PASSWORD";
    public static final String MEMBER_LEVEL= "MEMBER_LEVEL";
    public static final String MEMBER_IMAGE= "MEMBER_IMAGE";
    public static final String GOODS_ID= "GOODS_ID";
    public static final String GOODS_SKU= "GOODS_SKU";
    /**
     * The value is spelled GOODS_TITAL, exactly like the field, and must stay that way to match.
     */
    public static final String GOODS_TITAL= "GOODS_TITAL";
    public static final String COLLECT_TYPE= "COLLECT_TYPE";
    public static final String COLLECT_ID= "COLLECT_ID";
    public static final String COLLECT_STATUS= "COLLECT_STATUS";
    public static final String COLLECTION_ID= "COLLECTION_ID";
    public static final String USER_ID= "USER_ID";       //thirdpart login

    public static final String ADDRESS_DETAIL= "ADDRESS_DETAIL";
    public static final String ADDRESS_LINKMAN= "ADDRESS_LINKMAN";
    public static final String ADDRESS_PHONE= "ADDRESS_PHONE";
    public static final String ADDRESS_CITY= "ADDRESS_CITY";
    public static final String ADDRESS_ID= "ADDRESS_ID";
    public static final String IS_DEFAULT= "IS_DEFAULT";
    public static final String NEW_PWD= "NEW_PWD";
    public static final String OLD_PWD= "OLD_PWD";
    public static final String SHOW_COUNT= "SHOW_COUNT";

    public static final String AUTH_STATUS= "AUTH_STATUS";
    public static final String GOODS_SX= "GOODS_SX";
    public static final String GOODS_SIFTING_NAME= "GOODS_SIFTING_NAME";
    public static final String GOODS_ZC= "GOODS_ZC";
    public static final String CONTACT_WAY= "CONTACT_WAY";
    public static final String REMARK= "REMARK";
    public static final String AUTH_TYPE= "AUTH_TYPE";

    /**
     * These keys are image file names that include the .png extension, unlike the plain keys
     * around them, so the extension is part of the string that must match.
     */
    public static final String IDENTITY_POSITIVE="IDENTITY_POSITIVE.png";
    public static final String IDENTITY_REVERSE="IDENTITY_REVERSE.png";
    public static final String IMAGE_YYZZ="IMAGE_YYZZ.png";
    public static final String IMAGE_SWDJZ="IMAGE_SWDJZ.png";
    public static final String IMAGE_ZZJGDMZ="IMAGE_ZZJGDMZ.png";
    public static final String IMAGE_YSJSQ="IMAGE_YSJSQ.png";
    public static final String IMAGE_WTS="IMAGE_WTS.png";

    public static final String FEEDBACK_TYPE="FEEDBACK_TYPE";
    public static final String FEEDBACK_CONTENT="FEEDBACK_CONTENT";

    public static final String ORDER_CONSIGNEE_PHONE="ORDER_CONSIGNEE_PHONE";
    public static final String ORDER_AMOUNT="ORDER_AMOUNT";
    public static final String ORDER_CONSIGNEE_NAME="ORDER_CONSIGNEE_NAME";
    public static final String ORDER_CONSIGNEE_CITY="ORDER_CONSIGNEE_CITY";
    public static final String LOGISTICS_COMPANY="LOGISTICS_COMPANY";
    public static final String LOGISTICS_REMARK="LOGISTICS_REMARK";
    public static final String TOKIN_TYPE="TOKIN_TYPE";
    public static final String TOKEN_ID="TOKEN_ID";
    /**
     * Payment keys are lowercase and drop their field-name prefix. For example, pay_result holds
     * the string result and payment_order_no holds order_no.
     */
    public static final String pay_result="result";
    public static final String payment_order_no="order_no";
    public static final String payment_amount="amount";
    public static final String payment_contents="contents";
    public static final String payment_name="name";
    public static final String payment_display="display";
    public static final String AIRWAY_BILL="AIRWAY_BILL";

    //orderRequest
    public static final String build_order="build_order";
    public static final String SKU_IDS="SKU_IDS";
    public static final String ORDER_REMARK="ORDER_REMARK";
    public static final String ORDER_CONSIGNEE_ADDRESS="ORDER_CONSIGNEE_ADDRESS";
    public static final String info="info";
    public static final String TOTAL_ORDER_CODE = "TOTAL_ORDER_CODE";
    /**
     * The value is a whole key=value fragment whose value part is the literal word arts, not the
     * opaque identifier in Constant.arts; ARTWORK_PARENT_DESIGN_ID likewise ends in the literal
     * word design.
     */
    public static final String ARTWORK_PARENT_ID = "ARTWORK_PARENT_ID=arts";    //艺术品显示的父类ID
    public static final String ARTWORK_PARENT_DESIGN_ID = "ARTWORK_PARENT_ID=design";    //创意衍生品显示的父类ID
    public static final String ARTWORK_SORT_ID = "ARTWORK_SORT_ID";    //根据id选择分类
    public static final String PAYMENT_CHANNEL ="PAYMENT_CHANNEL";    //付款方式
    public static final String PAYMENT_WAY ="PAYMENT_WAY";
    public static final String FLAG ="FLAG";
    //订单详情
    public static final String ORDER_ID ="ORDER_ID";    //订单ID
    public static final String ORDER_CODE ="ORDER_CODE";    //订单编号
    public static final String ORDER_STATUS ="ORDER_STATUS";    //交易状态
    public static final String ORDER_ADD_TIME ="ORDER_ADD_TIME";    //订单生成时间
    public static final String ORDER_TAKE_TIME ="ORDER_TAKE_TIME";    //签收时间
    public static final String ORDER_SALE_TIME ="ORDER_SALE_TIME";    //出售时间
    public static final String ORDER_SEND_TIME ="ORDER_SEND_TIME";    //发货时间
    public static final String ORDER_PAY_TIME ="ORDER_PAY_TIME";    //支付时间
    public static final String ORDER_REFUND_TIME = "ORDER_REFUND_TIME";    //退款时间
    public static final String ORDER_SELLER_ID ="ORDER_SELLER_ID";    //卖家id
    public static final String ORDER_GOODS ="ORDER_GOODS";    //订单商品
}
