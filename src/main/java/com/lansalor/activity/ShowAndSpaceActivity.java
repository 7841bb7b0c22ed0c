/*
 * Hosts one fragment container that starts with a ShowFragment. A search icon opens
 * SearchActivity, and a radio button swaps in a fresh ShowFragment each time it is tapped.
 * Analytics page tracking brackets each resume and pause, and an inner pager adapter cycles an
 * image array endlessly.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowAndSpaceActivity extends Activity {

    private ImageView searchIv;
    private ImageView[] tips;
    private List<HashMap<String, Object>> viewPagerList = new ArrayList<>();

    private RadioButton rbShow;

    private ImageView[] mImageViews;
    private ImageView[] imageViews;
    private int[] imgIdArray;
    private LinearLayout pointLL;
    private ImageView pointIv;
    private ViewGroup group;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_and_space);

        initView();
        // The fragment is placed before the listeners are set, and the radio button is checked in
        // initView so the tab matches the fragment already shown.
        startFragment(new ShowFragment(this));
        initData();
        setListener();
    }

    private void initView(){
        searchIv = (ImageView) findViewById(R.id.show_and_space_top_iv_search);
        rbShow = (RadioButton) findViewById(R.id.show_and_space_top_rb_show);

        searchIv = (ImageView) findViewById(R.id.show_and_space_top_iv_search);
        rbShow = (RadioButton) findViewById(R.id.show_and_space_top_rb_show);
        rbShow.setChecked(true);
    }

    private void setListener(){
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowAndSpaceActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        rbShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new ShowFragment(ShowAndSpaceActivity.this));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowAndSpaceActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowAndSpaceActivity");
    }

    /**
     * 替换碎片
     * @param fragment  即将切换的碎片
     */
    private void startFragment(Fragment fragment){
        // Each call replaces whatever is in show_and_space_top_fl, so tapping the radio button
        // again discards the current ShowFragment and its state in favour of a new one.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.show_and_space_top_fl, fragment).commit();
    }

    private void initData(){
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each page to an image by position modulo the array
     * length, so a short array repeats without end. With three images, position 7 uses index 7 % 3
     * = 1.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mImageViews[position % mImageViews.length]);
        }

        /**
         * Adds the ImageView for that index and returns it as the page key, which isViewFromObject
         * matches by identity; destroyItem removes the same view by the same index.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mImageViews[position % mImageViews.length], 0);
            return mImageViews[position % mImageViews.length];
        }
    }

}
