/*
 * Pages through event maps, each page showing an image, the event name, a label chosen by TYPE,
 * and a countdown. instantiateItem inflates a page and wires a click that opens SGDetailActivity
 * with the page's EVENT_ID. When TIME is positive it also starts a MyCountDownTimer and stores it
 * in the page's tag under the time view's id. destroyItem reads that tag to cancel the timer
 * before removing the page, so a page that is paged away stops counting. State saving is turned
 * off: saveState returns null and restoreState does nothing.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.SGDetailActivity;
import com.lansalor.tools.MyCountDownTimer;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

public class HomePageSGViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<HashMap<String, Object>> viewPagerList;
	/**
	 * Holds only the most recently started timer; cancelling works through each page's tag
	 * instead.
	 */
	private MyCountDownTimer countDownTimer;
	private ImageFetcher mImageFetcher;
	public HomePageSGViewPagerAdapter(Activity activity,
			ImageFetcher imageFetcher, List<HashMap<String, Object>> viewPagerList) {
		this.context = activity;
		this.viewPagerList = viewPagerList;
		this.mImageFetcher = imageFetcher;
	}
	
	@Override
	public void destroyItem(View v, int position, Object object) {
		// Pages created without a timer have no tag under this key, so the instanceof check skips
		// them.
		Object timer = ((View) object).getTag(R.id.homepage_sg_time_tv);
		if (timer instanceof MyCountDownTimer) {
			((MyCountDownTimer) timer).cancel();
		}
		((ViewPager) v).removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return viewPagerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup v, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.homepage_sg_item, null);
		LinearLayout sgLL = (LinearLayout) view.findViewById(R.id.homepage_sg_ll);
		sgLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SGDetailActivity.class);
				// EVENT_ID is read when the click happens, from the map at this page's position.
				intent.putExtra("EVENT_ID", viewPagerList.get(position).get("EVENT_ID").toString());
				context.startActivity(intent);
			}
		});
		ImageView imageView = (ImageView) view.findViewById(R.id.homepage_sg_iv);
		TextView nameTv = (TextView) view.findViewById(R.id.homepage_sg_name_tv);
		TextView timeTypeTv = (TextView) view.findViewById(R.id.homepage_sg_timetype_tv);
		TextView timeTv = (TextView) view.findViewById(R.id.homepage_sg_time_tv);
		if(viewPagerList.get(position).containsKey("EVENT_IMAGE")){
			mImageFetcher.loadImage("http://203.0.113.1:8080/lansalor/" + viewPagerList.get(position).get("EVENT_IMAGE").toString(), imageView);
		}else{
			imageView.setImageResource(R.drawable.moren_shangpin_1);
		}
		if(viewPagerList.get(position).containsKey("EVENT_NAME")){
			nameTv.setText(viewPagerList.get(position).get("EVENT_NAME").toString());
		}
		// TYPE "0" picks one label resource; any other value, or no TYPE key, picks the other.
		if(viewPagerList.get(position).containsKey("TYPE")
				&&TextUtils.equals("0", viewPagerList.get(position).get("TYPE").toString())){
			timeTypeTv.setText(context.getResources().getString(R.string.homepage_end_start));
		}else{
			timeTypeTv.setText(context.getResources().getString(R.string.homepage_begin_start));
		}
		if(viewPagerList.get(position).containsKey("TIME")){
			// TIME is in seconds and is turned into milliseconds; "90" gives 90000 ms, counted
			// down in 1000 ms steps.
			long time = Long.parseLong(viewPagerList.get(position).get("TIME").toString())*1000;
			Log.e("time", time+"");
			// Zero or negative time starts no timer, and the text view keeps its layout text.
			if(time>0){
				countDownTimer = new MyCountDownTimer(timeTv, time, 1000);
				countDownTimer.start();
				view.setTag(R.id.homepage_sg_time_tv, countDownTimer);
			}
			
		}
		
		// The page view is added to the pager and returned as the key that isViewFromObject
		// compares by identity.
		v.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}
	/**
	 * 将秒数格式化为 时：分：秒
	 * @param time 秒数
	 * @return 格式化后的时间
	 */
	private String getCurrentTime(int time) {
		// Splits total seconds into parts; 3725 gives 5 seconds, 62 total minutes, so 2 minutes
		// and 1 hour.
		int ss = time % 60;// 秒
		int temp = time / 60;
		int mm = temp % 60;// 分
		int hh = temp / 60;// 小时
		if(ss<10){
			ss = Integer.parseInt("0"+ss);
		}
		if(mm<10){
			mm = Integer.parseInt("0"+mm);
		}
		if(hh<10){
			hh = Integer.parseInt("0"+hh);
		}
		return ""+hh+"："+mm+"："+ss+"";

	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
