/*
 * Shows a topic list screen with a back button and three radio tabs. Each tab replaces the content
 * of the frame container with a new OnDisplayHuoDongFragment built for one of three request URLs
 * that differ only in EXHIBIT_TYPE 1, 2 or 3. The first tab is checked and its fragment is loaded
 * when the activity is created. Tapping a tab always builds a fresh fragment, even when that tab
 * is already selected.
 */
package com.lansalor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansalor.R;

public class HuoDongActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView imageView;
    private RadioGroup group;
    private RadioButton button1;
    private RadioButton button2;
    private RadioButton button3;
    private FrameLayout frameLayout;

    /**
     * Each URL asks for page 1 with a large page size; only the EXHIBIT_TYPE value differs.
     */
    private String url1 = "http://203.0.113.10:8080/lansalor/appTopic/list?CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=1";
    private String url2 = "http://203.0.113.10:8080/lansalor/appTopic/list?CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=2";
    private String url3 = "http://203.0.113.10:8080/lansalor/appTopic/list?CURRENT_PAGE=1&SHOW_COUNT=10000&EXHIBIT_TYPE=3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_list);
        // Must follow setContentView, because both steps look up views and the container in that
        // layout.
        initView();
        initData();
    }

    private void initData() {
        startFragment(new OnDisplayHuoDongFragment(url1));
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.activity_display_rg);
        imageView = (ImageView) findViewById(R.id.activity_display_iv_back);
        imageView.setOnClickListener(this);
        button1 = (RadioButton) findViewById(R.id.activity_display_rb1);
        // Only the first tab's label is set in code.
        button1.setText("正在进行");
        button1.setOnClickListener(this);
        // Checked here so the selected tab matches the fragment loaded in initData.
        button1.setChecked(true);
        button2 = (RadioButton) findViewById(R.id.activity_display_rb2);
        button2.setOnClickListener(this);
        button3 = (RadioButton) findViewById(R.id.activity_display_rb3);
        button3.setOnClickListener(this);

        frameLayout = (FrameLayout) findViewById(R.id.activity_display_fl);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_display_iv_back:
                finish();
                break;
            case R.id.activity_display_rb1:
                startFragment(new OnDisplayHuoDongFragment(url1));
                break;
            case R.id.activity_display_rb2:
                startFragment(new OnDisplayHuoDongFragment(url2));
                break;
            case R.id.activity_display_rb3:
                startFragment(new OnDisplayHuoDongFragment(url3));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * replace removes whatever fragment holds the container and adds the new one; commit applies
     * it asynchronously, and with no back stack entry the back key leaves the activity instead of
     * returning to the previous tab.
     */
    private void startFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.activity_display_fl, fragment).commit();
    }
}
