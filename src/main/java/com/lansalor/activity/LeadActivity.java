/*
 * Shows an intro pager whose page images come from a server list, with two buttons that both lead
 * to MainActivity. onCreate calls initView, which builds an empty page list and its adapter, wires
 * the buttons and starts the scene request with the handler below. The handler parses the JSON
 * reply into image URLs and calls initData, which inflates one page per URL, starts its image load
 * and only then attaches the adapter. While paging, onPageSelected switches which of the two
 * buttons is visible.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.LeadViewPagerAdapter;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.ImageFetcher;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ArrayList<View> views;
    private LeadViewPagerAdapter vpAdapter;
    private ImageButton gobtn;
    private ImageButton tiaobtn;
    /**
     * Created once in initView with the argument 240; initData uses it to load every page image
     * asynchronously into its ImageView.
     */
    private ImageFetcher mImageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        Log.e("===========", "==========");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟数据统计
        MobclickAgent.onPageStart("LeadActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟数据统计
        MobclickAgent.onPageEnd("LeadActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // This list is handed to the adapter below while still empty; initData fills it before the
        // adapter is attached to the pager.
        views = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // 初始化Adapter
        vpAdapter = new LeadViewPagerAdapter(views);
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setExitTasksEarly(false);
        gobtn = (ImageButton) findViewById(R.id.lead_go_btn);
        tiaobtn = (ImageButton) findViewById(R.id.lead_tiao_btn);

        try {
            // The handler is passed along so the reply can reach handleMessage as a String in
            // msg.obj. Only an IOException from starting the call is caught; then no pages are
            // built, but both buttons still open MainActivity.
            Helper.getStringFromUrl("http://203.0.113.10:8080/lansalor/appscene/getScenes?SCENE_TYPE=0", LeadActivity.this, handler, 0);
            Log.e("welcome_url", "http://203.0.113.10:8080/lansalor/appscene/getScenes?SCENE_TYPE=0");

        } catch (IOException e) {
            e.printStackTrace();
        }
        gobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(LeadActivity.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        });

        tiaobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(LeadActivity.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        });

    }

    /**
     * One page is inflated for every entry, including empty strings from scenes without SCENE_URL.
     * For example, three URLs give pages 0 to 2. The adapter is attached after the loop so the
     * pager sees the full list.
     */
    private void initData(String[] urlBlocks) {
        for (int i = 0; i < urlBlocks.length; i++) {
            View vv = LayoutInflater.from(this).inflate(R.layout.activity_lead__imag_item, null);
            ImageView iv = (ImageView) vv.findViewById(R.id.lead_guide_iv);
            mImageFetcher.loadImage(urlBlocks[i], iv);
            views.add(vv);
        }
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Only index 3, the fourth page, shows the go button and hides the skip button; every other
     * page shows skip instead.
     */
    public void onPageSelected(int arg0) {
        if (arg0 == 3) {
            gobtn.setVisibility(View.VISIBLE);
            tiaobtn.setVisibility(View.GONE);
        } else {
            gobtn.setVisibility(View.GONE);
            tiaobtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clicked view must carry an Integer tag, or the cast fails; setCurView then ignores
     * positions outside 0 to 2.
     */
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurView(position);
    }

    private void setCurView(int position) {
        if (position < 0 || position >= 3) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Expects msg.obj to hold the raw JSON text. A null body is ignored, and a JSONException is
     * only printed, so no pages are added in either case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] url = new String[4];
            String data = (String) msg.obj;
            if (data != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    JSONArray blogsJson = jsonObject.getJSONArray("data");
                    url = new String[blogsJson.length()];
                    for (int i = 0; i < blogsJson.length(); i++) {
                        JSONObject news = blogsJson.getJSONObject(i);
                        // A null SCENE_URL becomes an empty string. Otherwise the relative path is
                        // appended to the server base, so "img/a.png" becomes the base followed by
                        // "img/a.png".
                        url[i] = news.isNull("SCENE_URL") ? "" : "http://203.0.113.10:8080/lansalor/" + news.getString("SCENE_URL");
                    }
                    initData(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };
}
