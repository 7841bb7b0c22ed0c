/*
 * Shows the registration agreement: a WebView loads the site base URL joined with AGREMENT_URL,
 * the title is set to the agreement label, and the back button finishes the screen. It registers
 * with ScreenManager for its lifetime and reports page start and end to MobclickAgent.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.URLConstant;

/**
 * 注册协议界面
 */
public class RegisterAgreementActivity extends Activity {

    private ImageButton mBack;
    private WebView mWb;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreeement);
        ScreenManager.getScreenManager().pushActivity(this);
        mWb = (WebView) findViewById(R.id.register_wb);
        mTitle = (TextView) findViewById(R.id.name_title);
        // The two parts are concatenated as they are, so AGREMENT_URL must already carry any
        // separator the base URL needs.
        String url = URLConstant.URL + URLConstant.AGREMENT_URL;
        // The WebView's settings are left as default, so JavaScript stays disabled, and no
        // WebViewClient is set.
        mWb.loadUrl(url);
        mTitle.setText("注册协议");
        mBack = (ImageButton) findViewById(R.id.reg_agreement_img_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here and in onPageEnd must match for the analytics page timing to
        // pair up.
        MobclickAgent.onPageStart("RegisterAgreementActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterAgreementActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
