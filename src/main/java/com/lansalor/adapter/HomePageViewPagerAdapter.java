/*
 * Supplies the home page banner pages to a ViewPager from a list of maps, one map per page.
 * instantiateItem inflates a header layout for each page. It shows either a remote banner image
 * through the shared ImageFetcher or a placeholder chosen by BANNER_TYPE. It also sets a click
 * that opens a detail screen picked by the same BANNER_TYPE, passing BANNER_REDIRECT as the id.
 * The inflated page view is itself the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.ArtistsOrBrandDetailActivity;
import com.lansalor.activity.HomepageViewPagerHtmlActivity;
import com.lansalor.activity.SGDetailActivity;
import com.lansalor.activity.ShowDetailActivity;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

/**
 * 首页Viewpager Adapter
 * 
 * 
 */
public class HomePageViewPagerAdapter extends PagerAdapter {

	/**
	 * Used both as the inflater context and to start the detail activities from banner clicks.
	 */
	private Activity activity;
	private ImageFetcher mImageFetcher;
	/**
	 * The caller's list is kept by reference, so getCount and every click read its current
	 * contents.
	 */
	private List<HashMap<String, Object>> viewPagerList;
	
	public HomePageViewPagerAdapter(Activity activity,ImageFetcher mImageFetcher,List<HashMap<String, Object>> viewPagerList) {
		this.activity = activity;
		this.mImageFetcher=mImageFetcher;
		this.viewPagerList=viewPagerList;
	}

	/**
	 * The object here is the view that instantiateItem returned, so casting it back and removing
	 * it undoes that method's addView.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public int getCount() {
		return viewPagerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent; the view is attached to the container by hand further down.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.homepage_header_view, null);
		ImageView guideIv = (ImageView) view.findViewById(R.id.guide_iv);
		// BANNER_IMAGE wins over BANNER_TYPE: it is a relative path appended to the fixed server
		// base address.
		if(viewPagerList.get(position).containsKey("BANNER_IMAGE")){
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + viewPagerList.get(position).get("BANNER_IMAGE").toString(), guideIv);
		}else {
			// With no image path, the placeholder follows the type: "0" shows moren_shangpin_1,
			// "1" moren_touxiang_1 and "2" moren_zhanlan; any other value leaves the view empty.
			if(viewPagerList.get(position).containsKey("BANNER_TYPE")){
				String flag = viewPagerList.get(position).get("BANNER_TYPE")
						.toString();
				if (TextUtils.equals("0", flag)) {
					guideIv.setImageResource(R.drawable.moren_shangpin_1);
				} else if (TextUtils.equals("1", flag)) {
					guideIv.setImageResource(R.drawable.moren_touxiang_1);
				} else if (TextUtils.equals("2", flag)) {
					guideIv.setImageResource(R.drawable.moren_zhanlan);
				} else if (TextUtils.equals("3", flag)) {
					
				}
			}
		}
		// The pager expects instantiateItem to attach the page itself before returning it.
		container.addView(view);
		// position is captured as final, so the map is looked up again when the banner is tapped
		// rather than copied now.
		guideIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A map without BANNER_TYPE only shows a short toast; no screen is opened.
				if(viewPagerList.get(position).containsKey("BANNER_TYPE")){
					String flag = viewPagerList.get(position).get("BANNER_TYPE")
							.toString();
					Intent intent = new Intent();
					// Type "0" needs both ARTIST_ID and BANNER_REDIRECT, the latter sent as
					// GOODS_ID. Types 1 to 4 send BANNER_REDIRECT under ARTIST_ID, EXHIBIT_ID,
					// HTML_ID or EVENT_ID. Any other type does nothing.
					if (TextUtils.equals("0", flag)) {	//ART_ID
						intent.setClass(activity, ArtDetailActivity.class);
						intent.putExtra("ARTIST_ID", viewPagerList.get(position).get("ARTIST_ID").toString());
						intent.putExtra("GOODS_ID", viewPagerList.get(position).get("BANNER_REDIRECT").toString());
						activity.startActivity(intent);
					} else if (TextUtils.equals("1", flag)) {
						intent.setClass(activity, ArtistsOrBrandDetailActivity.class);
						intent.putExtra("ARTIST_ID", viewPagerList.get(position).get("BANNER_REDIRECT").toString());
						activity.startActivity(intent);
					} else if (TextUtils.equals("2", flag)) {
						intent.setClass(activity, ShowDetailActivity.class);
						intent.putExtra("EXHIBIT_ID", viewPagerList.get(position).get("BANNER_REDIRECT").toString());
						activity.startActivity(intent);
					} else if (TextUtils.equals("3", flag)) {
						intent.setClass(activity, HomepageViewPagerHtmlActivity.class);
						intent.putExtra("HTML_ID", viewPagerList.get(position).get("BANNER_REDIRECT").toString());
						activity.startActivity(intent);
					} else if (TextUtils.equals("4", flag)) {
						intent.setClass(activity, SGDetailActivity.class);
						intent.putExtra("EVENT_ID", viewPagerList.get(position).get("BANNER_REDIRECT").toString());
						activity.startActivity(intent);
					}
				}else {
					T.showShort(activity, "暂无链接！");
				}
				
				
			}
		});
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved and restoreState ignores its input, so pages are always rebuilt from
		// the list.
		return null;
	}
}
