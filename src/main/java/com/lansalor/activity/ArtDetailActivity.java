/*
 * Shows an artist's works as swipeable pages and, for the current page, loads that work's details
 * to drive the favourite, share, chat, bargaining, cart and buy actions. On creation it asks the
 * shared ArtDetailModel for the artist's list. The list result reorders the works so the requested
 * one comes first, fills the pager and requests details for that work. Swiping to another page
 * requests details again, and each detail result replaces goodsData and redraws the buttons
 * through initData. Adding a work that has specs to the cart, or buying it, first fetches its SKU
 * and stores the chosen action in flag, which the SKU result then reads.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtDetailViewPagerAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.StringUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * 作品详情(goodsId)
 */
public class ArtDetailActivity extends BasePauseActivity implements View.OnClickListener {
    private ArtDetailModel artDetailModel;
    /**
     * goodsId starts as the intent extra, but each page selection overwrites it, so every later
     * action targets the work currently shown.
     */
    private String goodsId, artistsId, flag;//goodsId商品ID
    private Button bargainingBtn, bargainingLetterBtn, displayBtn, displayLetterBtn;
    private Button saleBtn, saleLetterBtn, priceBtn, addShopcartBtn, buyBtn;
    private LinearLayout bottomLL;
    private ImageView collectionTv;
    private ViewPager viewPager;
    private ArtDetailViewPagerAdapter adapter;
    private Dialog dialog;
    /**
     * Holds the detail map from the last detail result. Before any result it is empty, so every
     * containsKey check fails and the actions fall through to their else branches.
     */
    private HashMap goodsData = new HashMap();//作品详情数据
    /**
     * Replaced by the list result, with the requested work moved to index 0, so pager positions
     * index straight into it.
     */
    private List<HashMap<String, Object>> artList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artdetail);

        // Results of every model call come back through onEventMainThread, told apart by their
        // what code.
        artDetailModel = ArtDetailModel.getInstance();
        goodsId = getIntent().getStringExtra("GOODS_ID");
        artistsId = getIntent().getStringExtra("ARTIST_ID");
        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);

        // The loading dialog is shown only when the list is requested; the list result, success or
        // failure, dismisses it.
        if (NetUtils.isConnected(this)) {
            artDetailModel.getArtList(artistsId);
            dialog.show();
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }

        // initView runs in either branch, so the pager and buttons exist even when there is no
        // network.
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.artdetail_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes artList, which has the same order as the adapter's data.
                goodsId = artList.get(position).get("GOODS_ID").toString();
                if (NetUtils.isConnected(ArtDetailActivity.this)) {
                    artDetailModel.getArtDetailData(goodsId);
                } else {
                    T.showShort(ArtDetailActivity.this, "当前无网络，请到设置中查看！");
                    NetUtils.openSetting(ArtDetailActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        collectionTv = (ImageView) findViewById(R.id.artdetail_collection_iv);
        collectionTv.setOnClickListener(this);
        ImageView shareTv = (ImageView) findViewById(R.id.artdetail_share_iv);
        shareTv.setOnClickListener(this);

        bargainingBtn = (Button) findViewById(R.id.artdetail_bargaining_btn);//议价
        bargainingBtn.setOnClickListener(this);
        bargainingLetterBtn = (Button) findViewById(R.id.artdetail_private_letter_btn);//议价私信
        bargainingLetterBtn.setOnClickListener(this);
        displayBtn = (Button) findViewById(R.id.artdetail_display_btn);//展示
        displayLetterBtn = (Button) findViewById(R.id.artdetail_private_letter_btn2);//展示私信
        displayLetterBtn.setOnClickListener(this);
        saleBtn = (Button) findViewById(R.id.artdetail_sole_btn);//售卖
        saleLetterBtn = (Button) findViewById(R.id.artdetail_private_letter_btn3);//售卖私信
        saleLetterBtn.setOnClickListener(this);

        bottomLL = (LinearLayout) findViewById(R.id.artdetail_bottom_ll);
        priceBtn = (Button) findViewById(R.id.artdetail_price_btn);
        addShopcartBtn = (Button) findViewById(R.id.artdetail_addshopcart_btn);
        buyBtn = (Button) findViewById(R.id.artdetail_buy_btn);
        addShopcartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    /**
     * 根据收藏状态和价格状态显示界面
     */
    private void initData() {
        // Shows the filled favourite icon only for a logged-in member whose detail data has
        // COLLECT_STATUS true. Otherwise, including before details load, it shows the empty icon.
        if (Constant.memberId != null && goodsData.containsKey("COLLECT_STATUS") && (boolean) goodsData.get("COLLECT_STATUS")) {
            collectionTv.setImageResource(R.drawable.an_shoucang_n);
        } else {
            collectionTv.setImageResource(R.drawable.an_shoucang);
        }
        // PRICE_STATUS picks at most one action group. 0 shows the price and cart/buy bar and
        // hides all three button pairs. 1 shows the display pair, 2 the bargaining pair and 3 the
        // sale pair, and each of these hides the bar. For example, PRICE_STATUS 2 gives bar GONE
        // and only bargainingBtn and bargainingLetterBtn VISIBLE. Any other value leaves
        // visibility as it was.
        if (goodsData.containsKey("PRICE_STATUS")) {
            switch (Integer.parseInt(goodsData.get("PRICE_STATUS").toString())) {
                case 0:
                    bottomLL.setVisibility(View.VISIBLE);
                    bargainingBtn.setVisibility(View.GONE);
                    bargainingLetterBtn.setVisibility(View.GONE);
                    displayBtn.setVisibility(View.GONE);
                    displayLetterBtn.setVisibility(View.GONE);
                    saleBtn.setVisibility(View.GONE);
                    saleLetterBtn.setVisibility(View.GONE);
                    if (goodsData.containsKey("GOODS_DISPLAY_PRICE"))
                        priceBtn.setText("￥" + goodsData.get("GOODS_DISPLAY_PRICE").toString());
                    break;
                case 1:
                    bottomLL.setVisibility(View.GONE);
                    displayBtn.setVisibility(View.VISIBLE);
                    displayLetterBtn.setVisibility(View.VISIBLE);
                    bargainingBtn.setVisibility(View.GONE);
                    bargainingLetterBtn.setVisibility(View.GONE);
                    saleBtn.setVisibility(View.GONE);
                    saleLetterBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    bottomLL.setVisibility(View.GONE);
                    displayBtn.setVisibility(View.GONE);
                    displayLetterBtn.setVisibility(View.GONE);
                    bargainingBtn.setVisibility(View.VISIBLE);
                    bargainingLetterBtn.setVisibility(View.VISIBLE);
                    saleBtn.setVisibility(View.GONE);
                    saleLetterBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    bottomLL.setVisibility(View.GONE);
                    displayBtn.setVisibility(View.GONE);
                    displayLetterBtn.setVisibility(View.GONE);
                    bargainingBtn.setVisibility(View.GONE);
                    bargainingLetterBtn.setVisibility(View.GONE);
                    saleBtn.setVisibility(View.VISIBLE);
                    saleLetterBtn.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the span while
        // the screen is in front.
        MobclickAgent.onPageStart("ArtDetailActivity"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtDetailActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // A single Intent is built here and filled only by the branches that start another screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.artdetail_collection_iv://收藏
                // Favouriting needs both a logged-in member and loaded detail data. The current
                // COLLECT_STATUS chooses between uncollect and collect, and the icon and the flag
                // change only when the matching result (what 4 or 3) succeeds.
                if (Constant.memberId != null && goodsData.containsKey("COLLECT_STATUS")) {
                    if ((boolean) goodsData.get("COLLECT_STATUS")) {
                        artDetailModel.unCollection(goodsId);
                    } else {
                        artDetailModel.collection(goodsId);
                    }
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行收藏！");
                }
                break;
            case R.id.artdetail_share_iv://分享
                // Sharing needs login plus the title and thumbnail keys from the detail data. The
                // image and page links are built from those values and the current goodsId.
                if (Constant.memberId != null && goodsData.containsKey("GOODS_TITAL") && goodsData.containsKey("GOODS_THUMBNAIL")) {
                    ShareSDKUtil.share(this, goodsData.get("GOODS_TITAL").toString(), "http://203.0.113.10:8080/lansalor/" + goodsData.get("GOODS_THUMBNAIL").toString(), "http://app.example:8080/lansalor/appGoods/sharePage?GOODS_ID=" + goodsId);
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行分享！");
                }
                break;
            case R.id.artdetail_bargaining_btn://议价
                if (Constant.memberId != null) {
                    intent.setClass(this, ChangeBargainingActivity.class);
                    intent.putExtra("GOODS_ID", goodsId);
                    startActivity(intent);
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行议价！");
                }
                break;
            case R.id.artdetail_private_letter_btn://议价私信
            case R.id.artdetail_private_letter_btn2://展示私信
            case R.id.artdetail_private_letter_btn3://售卖私信
                // All three private-letter buttons act the same: they send the work's share link
                // as a text chat message to the work's MEMBER_ID, then open the chat with that
                // member. This relies on goodsData already holding MEMBER_ID.
                if (Constant.memberId != null) {
                    EMMessage message = EMMessage.createTxtSendMessage("http://app.example:8080/lansalor/appGoods/sharePage?GOODS_ID=" + goodsId, goodsData.get("MEMBER_ID").toString());
                    EMClient.getInstance().chatManager().sendMessage(message);

                    intent.setClass(this, ChatActivity.class);
                    intent.putExtra("ARTIST_ID", goodsData.get("MEMBER_ID").toString());
                    startActivity(intent);
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行聊天！");
                }
                break;
            case R.id.artdetail_addshopcart_btn://加入购物车
                if (Constant.memberId != null) {
                    // GOODS_SPECS_STATUS "0" opens the add-to-cart screen directly. "1" fetches
                    // the SKU first and remembers the cart action in flag. Any other value, or a
                    // missing key, shows the out-of-stock message.
                    if (goodsData.containsKey("GOODS_SPECS_STATUS") && TextUtils.equals("0", goodsData.get("GOODS_SPECS_STATUS").toString())) {//加入购物车，无规格
                        intent.setClass(this, AddShopCartActivity.class);
                        intent.putExtra("GOODS_ID", goodsId);
                        intent.putExtra("ADDSHOPCART_FLAG", "ADDSHOPCART_SHOPCART_FLAG");
                        startActivity(intent);
                    } else if (goodsData.containsKey("GOODS_SPECS_STATUS") && TextUtils.equals("1", goodsData.get("GOODS_SPECS_STATUS").toString())) {//加入购物车，有规格
                        flag = "ADDSHOPCART_SHOPCART_FLAG";
                        artDetailModel.getSkuIdtoGoodsId(goodsId);
                    } else {
                        T.showShort(this, "无货！");
                    }
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再加入购物车！");
                }
                break;
            case R.id.artdetail_buy_btn://立即购买
                if (Constant.memberId != null) {
                    // Same split as the cart button, but the flag passed or stored marks a direct
                    // purchase.
                    if (goodsData.containsKey("GOODS_SPECS_STATUS") && TextUtils.equals("0", goodsData.get("GOODS_SPECS_STATUS").toString())) {//立即购买，无规格
                        intent.setClass(this, AddShopCartActivity.class);
                        intent.putExtra("GOODS_ID", goodsId);
                        intent.putExtra("ADDSHOPCART_FLAG", "ADDSHOPCART_BUY_FLAG");
                        startActivity(intent);
                    } else if (goodsData.containsKey("GOODS_SPECS_STATUS") && TextUtils.equals("1", goodsData.get("GOODS_SPECS_STATUS").toString())) {//立即购买，有规格
                        flag = "ADDSHOPCART_BUY_FLAG";
                        artDetailModel.getSkuIdtoGoodsId(goodsId);
                    } else {
                        T.showShort(this, "无货！");
                    }
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再购买！");
                }
                break;
        }
    }

    /**
     * Handles every model result. code defaults to "0", so a reply without a code takes the
     * failure branch. A code other than 0 or 1 does nothing.
     */
    public void onEventMainThread(JsonEventBus event) {
        String result = event.getJson();
        int what = event.getWhat();
        String code = JsonUtils.getString(result, "code", "0");

        switch (Integer.parseInt(code)) {
            case 0://失败
                String error;
                // Only the list (12) and detail (1) requests dismiss the loading dialog on
                // failure. Any unlisted what code gets the SKU failure message as its fallback.
                if (what == 12) {//获取个人画廊列表失败
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
                    dialog.dismiss();
                } else if (what == 1) {//获取数据失败
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
                    dialog.dismiss();
                } else if (what == 3) {//收藏失败
                    error = JsonUtils.getString(result, "error", "收藏失败，请重试！");
                } else if (what == 4) {//取消收藏失败
                    error = JsonUtils.getString(result, "error", "取消收藏失败，请重试！");
                } else {//获取SKU失败
                    error = JsonUtils.getString(result, "error", "获取SKU失败，请重试！");
                }
                T.showShort(this, error);
                break;
            case 1://成功
                if (what == 12) {//获取个人画廊列表
                    artList = JsonUtils.getJsonList(result, "data");
                    // Moves the requested work to the front. For example, with works [A, B, C] and
                    // goodsId C, index 2 is removed and reinserted at 0, giving [C, A, B]. If no
                    // work matches, the order stays as received.
                    for (int i = 0; i < artList.size(); i++) {
                        if (TextUtils.equals(goodsId, artList.get(i).get("GOODS_ID").toString())) {
                            HashMap<String, Object> map = artList.get(i);
                            artList.remove(i);
                            artList.add(0, map);
                            break;
                        }
                    }
                    adapter = new ArtDetailViewPagerAdapter(this, artDetailModel, artList);
                    viewPager.setAdapter(adapter);
                    // setCurrentItem(0) does not fire onPageSelected for a fresh adapter, so the
                    // first work's details are requested here. An empty list skips this request
                    // and only closes the dialog.
                    if (artList.size() > 0) {
                        viewPager.setCurrentItem(0);
                        if (NetUtils.isConnected(this)) {
                            artDetailModel.getArtDetailData(artList.get(0).get("GOODS_ID").toString());
                        } else {
                            T.showShort(this, "当前无网络，请到设置中查看！");
                            NetUtils.openSetting(this);
                        }
                    }
                    dialog.dismiss();
                } else if (what == 1) {//获取数据
                    // Replaces the whole detail map, so keys from the previous page never carry
                    // over before initData redraws.
                    goodsData = JsonUtils.parseKeyAndValueToMap(result, "data");
                    Log.e("goodsData", goodsData.toString());
                    initData();
                    dialog.dismiss();
                } else if (what == 3) {//收藏成功
                    collectionTv.setImageResource(R.drawable.an_shoucang_n);
                    // Updating the cached COLLECT_STATUS keeps the next tap of the favourite icon
                    // toggling in the right direction without reloading details.
                    goodsData.put("COLLECT_STATUS", true);
                } else if (what == 4) {//取消收藏成功
                    collectionTv.setImageResource(R.drawable.an_shoucang);
                    goodsData.put("COLLECT_STATUS", false);
                } else if (what == 8) {//获取SKUID
                    // An empty reply, or a data field that is JSON null, is treated as the work
                    // being off sale. An SKU stock of "0" stops with a sold-out message before any
                    // cart or order step.
                    if (StringUtils.isEmpty(result)) {
                        T.showShort(this, "商品已下架！");
                        return;
                    }
                    Object jsonObject2 = JSONObject.fromObject(result).get("data");
                    if (jsonObject2 instanceof JSONNull) {
                        T.showShort(this, "商品已下架！");
                        return;
                    }
                    Map<String, Object> data = JsonUtils.parseKeyAndValueToMap(result, "data");
                    Log.e("data", data.toString());
                    if (data.containsKey("GOODS_SKU_STOCK") && TextUtils.equals("0", data.get("GOODS_SKU_STOCK").toString())) {
                        T.showShort(this, "商品已售罄！");
                        return;
                    }
                    // flag was set by the button that asked for the SKU. The cart action adds one
                    // unit of the SKU, and its success arrives as what 5. Any other flag value is
                    // treated as buy now.
                    if (TextUtils.equals("ADDSHOPCART_SHOPCART_FLAG", flag)) {//加入购物车
                        if (data.containsKey("GOODS_SKU_ID"))
                            artDetailModel.addShopCart(data.get("GOODS_SKU_ID").toString(), 1);
                    } else {//立即购买
                        // Buy now adds a count of 1 and the SKU id and price to goodsData itself,
                        // then sends it as the only entry of the order confirmation list.
                        if (data.containsKey("GOODS_SKU_ID")) {
                            List<HashMap<String, Object>> selectData = new ArrayList<>();
                            goodsData.put("GOODS_COUNT", 1);
                            goodsData.put("GOODS_SKU_ID", data.get("GOODS_SKU_ID").toString());
                            goodsData.put("GOODS_SKU_PRICE", data.get("GOODS_SKU_PRICE").toString());
                            selectData.add(goodsData);
                            Intent intent = new Intent(this, OrderConfirmationActivity.class);
                            intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) selectData);
                            startActivity(intent);
                        }
                        // The screen closes on the buy path even when the SKU result has no
                        // GOODS_SKU_ID, in which case no order screen opens.
                        finish();
                    }
                } else if (what == 5) {//加入购物车成功
                    T.showShort(this, "成功加入购物车！");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the shared model release whatever it holds for this screen once the activity is
        // gone.
        artDetailModel.destoryModel();
    }

    /**
     * Returns the live detail map rather than a copy, so a caller that changes it also changes
     * what the click handlers read.
     */
    public HashMap getGoodsData() {
        return goodsData;
    }

    /**
     * Returns the id of the work currently shown, which page selection keeps updating.
     */
    public String getGoodsId() {
        return goodsId;
    }
}
