/*
 * Shows one exhibit. The page body is a WebView loading a server URL built from the EXHIBIT_ID
 * intent extra, while ShowDetailModel fetches the exhibit's data separately and replies through
 * onEventMainThread. Those replies fill showDetailData, which sets the collect icon and feeds the
 * collect, uncollect and share actions. Links tapped inside the page are intercepted and parsed,
 * and flag 0 opens ArtDetailActivity. The activity is pushed on ScreenManager's stack in onCreate,
 * then popped and the model released in onDestroy.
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
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ShowDetailModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;

import java.util.HashMap;

public class ShowDetailActivity extends BasePauseActivity implements View.OnClickListener{
    private String url;
    private Dialog dialog;
    private ShowDetailModel showDetailModel;
    private ImageView collectionTv;
    private WebView webView;

    private String showId;

    /**
     * Starts empty, so the collect and share checks fail until a what == 1 reply replaces it with
     * the parsed data object.
     */
    private HashMap showDetailData = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showdetail);
        ScreenManager.getScreenManager().pushActivity(this);
        showDetailModel = ShowDetailModel.getInstance();
        showId = getIntent().getStringExtra("EXHIBIT_ID");
        url = "http://203.0.113.10:8080/lansalor/appExhibit/getDetail?EXHIBIT_ID=" + showId;
        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);
        // The dialog is shown before the network check and is dismissed only by a successful what
        // == 1 reply.
        dialog.show();

        if(NetUtils.isConnected(this)){
            showDetailModel.getShowDetailData(showId);
        } else {
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }

        initView();
    }

    private void initView(){
        webView = (WebView) findViewById(R.id.showdetail_webview);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String flag = null;
                String id = null;
                String artistsId = null;

                // The link is split on "&", and each part is read after its "=". For
                // "...?FLAG=0&ID=15&ARTIST_ID=7", flag is "0", id "15" and artistsId "7"; any part
                // that is missing leaves its value null.
                String[] tempUrl = url.split("&");

                if(tempUrl[0].contains("FLAG")){
                    flag = tempUrl[0].split("=")[1];
                }

                if(tempUrl.length > 1 && tempUrl[1].contains("ID")){
                    id = tempUrl[1].split("=")[1];
                }

                if(tempUrl.length > 2 && tempUrl[2].contains("ARTIST_ID")){
                    artistsId = tempUrl[2].split("=")[1];
                }

                // TextUtils.equals accepts a null flag, so links without FLAG fall through without
                // opening anything.
                if(TextUtils.equals("0", flag)){
                    Intent intent = new Intent(ShowDetailActivity.this, ArtDetailActivity.class);
                    intent.putExtra("GOODS_ID", id);
                    intent.putExtra("ARTIST_ID", artistsId);
                    startActivity(intent);
                }

                return true;
            }
        });

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        collectionTv = (ImageView) findViewById(R.id.showdetail_collection_iv);
        collectionTv.setOnClickListener(this);

        ImageView shareTv = (ImageView) findViewById(R.id.showdetail_share_iv);
        shareTv.setOnClickListener(this);
    }

    /**
     * The filled icon shows only for a logged-in member whose data has COLLECT_STATUS true; the
     * value is cast to boolean, so it must arrive as a Boolean.
     */
    private void initData(){
        if(Constant.memberId != null && showDetailData.containsKey("COLLECT_STATUS")
                && (boolean) showDetailData.get("COLLECT_STATUS")){
            collectionTv.setImageResource(R.drawable.an_shoucang_n);
        } else {
            collectionTv.setImageResource(R.drawable.an_shoucang);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowDetailActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.showdetail_collection_iv:
                // A missing member id and a missing COLLECT_STATUS, as before details load, both
                // lead to the login prompt. Otherwise the current status picks the collect or
                // uncollect request, and its reply flips the status.
                if(Constant.memberId != null && showDetailData.containsKey("COLLECT_STATUS")){
                    if((boolean) showDetailData.get("COLLECT_STATUS")){
                        showDetailModel.unCollection(showId);
                    } else {
                        showDetailModel.collection(showId);
                    }
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行收藏！");
                }
                break;
            case R.id.showdetail_share_iv:
                // Sharing needs a member plus a title and a banner; the banner path is appended to
                // the server base to form the image, and the share link carries the same showId.
                if(Constant.memberId != null && showDetailData.containsKey("EXHIBIT_TITLE") && showDetailData.containsKey("EXHIBIT_BANNER")){
                    ShareSDKUtil.share(this, showDetailData.get("EXHIBIT_TITLE").toString(), "http://203.0.113.10:8080/lansalor/" + showDetailData.get("EXHIBIT_BANNER").toString(), "http://app.example:8080/lansalor/appExhibit/sharePage?EXHIBIT_ID=" + showId);
                } else {
                    T.showShort(this, "当前未登录账户，请登录后再进行分享！");
                }
                break;
        }
    }

    public void onEventMainThread(JsonEventBus event){
        String result = event.getJson();
        int what = event.getWhat();
        // Code defaults to "0", so a reply without one counts as failure; what 1 is the detail
        // load, 3 collect and 4 uncollect.
        String code = JsonUtils.getString(result, "code", "0");
        String error = null;

        switch (Integer.parseInt(code)){
            case 1:
                if(what == 1){
                    showDetailData = JsonUtils.parseKeyAndValueToMap(result, "data");
                    initData();
                    dialog.dismiss();
                } else if(what == 3){
                    collectionTv.setImageResource(R.drawable.an_shoucang_n);
                    showDetailData.put("COLLECT_STATUS", true);
                } else if(what == 4){
                    collectionTv.setImageResource(R.drawable.an_shoucang);
                    showDetailData.put("COLLECT_STATUS", false);
                }
                break;

            case 0:
                // A server "error" field overrides each fallback message.
                if(what == 1){
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
                } else if(what == 3){
                    error = JsonUtils.getString(result, "error", "收藏失败，请重试！");
                } else if(what == 4){
                    error = JsonUtils.getString(result, "error", "取消收藏失败，请重试！");
                }
                T.showShort(this, error);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the model and pops this activity from the ScreenManager stack it was pushed
        // onto in onCreate.
        showDetailModel.destoryModel();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
