/*
 * Shows a swipeable guide of four pages whose images come from a server, then opens
 * ArtFragmentActivity. onCreate finds the views and starts MyAsy, which fetches a JSON list in the
 * background and turns up to four entries into absolute image URLs. When it finishes,
 * onPostExecute passes the URLs to initData, which inflates one page per URL and only then
 * attaches the adapter. onPageSelected swaps the two exit buttons so that mGo shows on the last
 * page and mTiao on the others.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class LeadActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Page views shared with vpAdapter; initData fills this list before the adapter is attached to
	 * the pager.
	 */
	private ArrayList<View> views;
	private LeadViewPagerAdapter vpAdapter;
	private ViewPager viewPager;
	private ImageFetcher mImageFetcher;
	private ImageButton mGo, mTiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LeadActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeadActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter holds this same list, still empty here, so pages added later in initData are
		// seen through it.
		vpAdapter = new LeadViewPagerAdapter(views);
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setExitTasksEarly(false);
		mGo = (ImageButton) findViewById(R.id.lead_go_btn);
		mTiao = (ImageButton) findViewById(R.id.lead_tiao_btn);

		// The fetch runs off the main thread, and initData runs only when it finishes, so the
		// pager has no adapter until then.
		MyAsy my = new MyAsy(this);
		my.execute("http://203.0.113.10:8080/art/appMain/getIndeximg?");
		// Both buttons open ArtFragmentActivity and finish this activity.
		mGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LeadActivity.this,
						ArtFragmentActivity.class);
				startActivity(in);
				finish();
			}
		});
		mTiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(LeadActivity.this,
						ArtFragmentActivity.class);
				startActivity(in);
				finish();
			}
		});
	}

	public class MyAsy extends AsyncTask<String, Integer, String[]> {

		private Context mContext;

		public MyAsy(Context context) {
			mContext = context;
		}

		@Override
		protected String[] doInBackground(String... params) {
			String json = "";
			// There are always four slots, so the guide always gets four pages; slots the server
			// does not fill stay null.
			String[] url = new String[4];
			// Without a connection json stays empty, the JSONObject parse below throws and is
			// caught, and all four slots come back null.
			if (Helper.checkConnection(LeadActivity.this)) {
				try {
					json = Helper.getStringFromUrl(params[0], mContext);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return url;
				}
			}
			Log.d("MainActiivty", "json:" + json);

			if (json != null) {
				try {
					JSONArray blogsJson = new JSONObject(json)
							.getJSONArray("data");
					// The loop is bounded by both lengths. A data array of 6 entries still fills
					// only slots 0 to 3, and one of 2 entries leaves slots 2 and 3 null.
					for (int i = 0; i < blogsJson.length() && i < url.length; i++) {
						JSONObject news = blogsJson.getJSONObject(i);
						// A JSON null IMG_URL gives an empty string; any other value is prefixed
						// with the server base path.
						url[i] = news.isNull("IMG_URL") ? "" : "http://203.0.113.10:8080/art/"
								+ news.getString("IMG_URL");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return url;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);

			initData(result);
		}
	}

	private void initData(String[] url) {
		for (int i = 0; i < url.length; i++) {
			View vv = LayoutInflater.from(this).inflate(
					R.layout.activity_lead__imag_item, null);
			ImageView iv = (ImageView) vv.findViewById(R.id.lead_guide_iv);
			mImageFetcher.loadImage(url[i], iv);
			views.add(vv);
		}
		// The adapter is attached after every page is added, so the pager reads the full list from
		// the start.
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 3 is the last of the four pages that initData builds.
		if (arg0 == 3) {
			mGo.setVisibility(View.VISIBLE);
			mTiao.setVisibility(View.GONE);
		} else {
			mGo.setVisibility(View.GONE);
			mTiao.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setCurView(position);
	}

	private void setCurView(int position) {
		// Only positions 0 to 2 are accepted, so this never moves to the last page.
		if (position < 0 || position >= 3) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

}
