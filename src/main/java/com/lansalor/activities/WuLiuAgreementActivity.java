/*
 * Shows the logistics agreement page in a WebView under a fixed title, with a back button that
 * finishes the activity. It adds itself to ScreenManager while alive and reports page timing and
 * the session to analytics.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * 物流协议界面
 */
public class WuLiuAgreementActivity extends Activity {

    private ImageButton mBack;
    private WebView mWb;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration agreement layout, so the title view is overwritten below to show
        // this agreement's name.
        setContentView(R.layout.activity_register_agreeement);
        ScreenManager.getScreenManager().pushActivity(this);
        mWb = (WebView) findViewById(R.id.register_wb);
        mTitle = (TextView) findViewById(R.id.name_title);
        // The page is loaded as soon as the view is created, with no connectivity check.
        String url = "http://203.0.113.10:8080/art/apptk.html";
        mWb.loadUrl(url);
        mTitle.setText("物流协议");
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
        MobclickAgent.onPageStart("WuLiuAgreementActivity");
        // Paired with the onPause calls, so the analytics page and session are closed whenever the
        // screen leaves the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WuLiuAgreementActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
