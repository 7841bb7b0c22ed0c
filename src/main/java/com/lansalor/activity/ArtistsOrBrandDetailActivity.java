/*
 * Shows the detail page of one artist or brand in a WebView and lets a logged-in member collect,
 * uncollect or share it. The id comes from the ARTIST_ID extra and is used both for the page URL
 * and for the model's detail request. The reply to that request, and the replies to collect and
 * uncollect, all arrive in onEventMainThread and are told apart by getWhat. artistsData holds the
 * parsed detail map. Its COLLECT_STATUS entry sets the icon and decides which request the collect
 * button sends. Link taps inside the page are caught and, for FLAG 0, open the artwork detail
 * screen.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtistsOrBrandDetailModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;

import java.util.HashMap;

/**
 * 艺术家或品牌详情
 */
public class ArtistsOrBrandDetailActivity extends BasePauseActivity implements View.OnClickListener {
    /**
     * Shared model instance from getInstance. It is released in onDestroy through destoryModel.
     */
    private ArtistsOrBrandDetailModel artistsOrBrandDetailModel;
    /**
     * 加载的url地址
     */
    private String url;
    /**
     * 艺术家或品牌Id
     */
    private String artistsOrBrandId;
    /**
     * 艺术家或品牌数据
     */
    private HashMap artistsData = new HashMap();
    /**
     * 收藏对象
     */
    private ImageView collectionTv;
    /**
     * 显示网页对象
     */
    private WebView webView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artistsbranddetail);

        artistsOrBrandDetailModel = ArtistsOrBrandDetailModel.getInstance();
        artistsOrBrandId = getIntent().getStringExtra("ARTIST_ID");
        // The id is appended as the ARTIST_ID query value. A missing extra is null, so the text
        // "null" is appended.
        url = "http://203.0.113.10:8080/lansalor/appArtistbrand/getDetail?ARTIST_ID=" + artistsOrBrandId;

        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);
        // The dialog is shown only when the detail request is actually sent. initView still runs
        // when offline, so the WebView always gets the URL.
        if (NetUtils.isConnected(this)) {
            dialog.show();
            artistsOrBrandDetailModel.getArtistsDetailData(artistsOrBrandId);
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.artistsdetail_webview);
        webView.loadUrl(url);
        //解决网页跳转
        webView.getSettings().setJavaScriptEnabled(true);
        // The handler always returns true, so the WebView never follows a link by itself. A link
        // only leads to an action when it carries FLAG 0.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For example, a link ending "?FLAG=0&ID=12" splits on "&" into "...?FLAG=0" and
                // "ID=12". Splitting each on "=" gives flag "0" and id "12". A link with no "&"
                // leaves the id null.
                String tempUrl[] = url.split("&");
                String tempFlag = null;
                String tempId = null;
                if (tempUrl[0].contains("FLAG")) {
                    String[] flagPair = tempUrl[0].split("=");
                    if (flagPair.length > 1) {
                        tempFlag = flagPair[1];
                    }
                }
                if (tempUrl.length > 1 && tempUrl[1].contains("ID")) {
                    String[] idPair = tempUrl[1].split("=");
                    if (idPair.length > 1) {
                        tempId = idPair[1];
                    }
                }
                // TextUtils.equals returns false when tempFlag is null, so links without a FLAG
                // part are ignored.
                if (TextUtils.equals("0", tempFlag)) {
                    // GOODS_ID may be null when the link had no ID part. ARTIST_ID is passed along
                    // so the artwork screen knows its owner.
                    Intent intent = new Intent(ArtistsOrBrandDetailActivity.this, ArtDetailActivity.class);
                    intent.putExtra("GOODS_ID", tempId);
                    intent.putExtra("ARTIST_ID", artistsOrBrandId);
                    startActivity(intent);
                }
                return true;
            }
        });

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        collectionTv = (ImageView) findViewById(R.id.artistsdetail_collection_iv);
        collectionTv.setOnClickListener(this);
        ImageView shareTv = (ImageView) findViewById(R.id.artistsdetail_share_iv);
        shareTv.setOnClickListener(this);
    }

    /**
     * 用于填充数据
     */
    private void initData() {
        // The filled icon is used only when a member id is set and COLLECT_STATUS is true. Every
        // other case, including a map without the key, shows the plain icon.
        if (Constant.memberId != null) {
            //查看用户是否收藏了作品
            if (artistsData.containsKey("COLLECT_STATUS") && (boolean) artistsData.get("COLLECT_STATUS")) {
                collectionTv.setImageResource(R.drawable.an_shoucang_n);
            } else {
                collectionTv.setImageResource(R.drawable.an_shoucang);
            }
        } else {
            collectionTv.setImageResource(R.drawable.an_shoucang);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArtistsOrBrandDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtistsOrBrandDetailActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.artistsdetail_collection_iv:
                // Toggles by sending uncollect when COLLECT_STATUS is true and collect otherwise.
                // The login toast also appears when a member is logged in but the detail data has
                // not arrived yet, since the key is then absent.
                if (Constant.memberId != null && artistsData.containsKey("COLLECT_STATUS")) {
                    if ((boolean) artistsData.get("COLLECT_STATUS")) {
                        //取消收藏
                        artistsOrBrandDetailModel.unCollection(artistsOrBrandId);
                    } else {
                        //添加收藏
                        artistsOrBrandDetailModel.collection(artistsOrBrandId);
                    }
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行收藏！");
                }

                break;
            case R.id.artistsdetail_share_iv:
                // Sharing needs a member id plus ARTIST_NAME and ARTIST_IMAGE from the loaded
                // detail. The image value is a relative path appended to the server base.
                if (Constant.memberId != null && artistsData.containsKey("ARTIST_NAME") && artistsData.containsKey("ARTIST_IMAGE")) {
                    //分享
                    ShareSDKUtil.share(ArtistsOrBrandDetailActivity.this, artistsData.get("ARTIST_NAME").toString(),
                            "http://203.0.113.10:8080/lansalor/" + artistsData.get("ARTIST_IMAGE").toString(),
                            "http://app.example:8080/lansalor/appArtistbrand/sharePage?ARTIST_ID=" + artistsOrBrandId);
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行分享！");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 接收消息
     *
     * @param jeb Json消息
     */
    public void onEventMainThread(JsonEventBus jeb) {
        String result = jeb.getJson();
        // what tells the replies apart: 1 is the detail load, 3 is collect and 4 is uncollect.
        int what = jeb.getWhat();

        String code = JsonUtils.getString(result, "code", "0");

        switch (Integer.parseInt(code)) {
            case 0:
                String error = null;
                // Only the detail load showed the dialog, so only that failure dismisses it.
                if (what == 1) {
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
                    dialog.dismiss();
                } else if (what == 3) {
                    error = JsonUtils.getString(result, "error", "收藏失败，请重试！");
                } else if (what == 4) {
                    error = JsonUtils.getString(result, "error", "取消收藏失败，请重试！");
                }
                T.showShort(this, error);
                break;
            case 1:
                if (what == 1) {
                    // Replaces the whole map, so COLLECT_STATUS now comes from the server, and
                    // then refreshes the icon.
                    artistsData = JsonUtils.parseKeyAndValueToMap(result, "data");
                    initData();
                    dialog.dismiss();
                } else if (what == 3) {
                    // The icon and the local COLLECT_STATUS are updated without reloading, so the
                    // next tap sends the opposite request.
                    collectionTv.setImageResource(R.drawable.an_shoucang_n);
                    artistsData.put("COLLECT_STATUS", true);
                } else if (what == 4) {
                    collectionTv.setImageResource(R.drawable.an_shoucang);
                    artistsData.put("COLLECT_STATUS", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared model when the screen is destroyed.
        super.onDestroy();
        //释放内存
        artistsOrBrandDetailModel.destoryModel();
    }
}
