/*
 * Shows a full-screen spinner layout until a ProgressEvenBus event arrives, then closes itself.
 * Resume and pause report page start and end to Umeng analytics.
 */
package com.lansalor.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.ProgressEvenBus;

/**
 * 一个皆是显示圆圈的页面
 */
public class ProgressBarActivity extends BasePauseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
    }

    /**
     * 受到关闭的请求
     */
    public void onEventMainThread(ProgressEvenBus peb) {
        // Any ProgressEvenBus event closes the page; its contents are not read.
        ProgressBarActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProgressBarActivity"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProgressBarActivity");
    }
}
