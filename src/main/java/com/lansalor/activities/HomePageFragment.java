/*
 * Shows the home tab: a list of pushed members under a header that holds a ViewPager banner and
 * two category tiles. On resume it shows a loading dialog and asks HomePageModel for home data,
 * but only while the banner list is empty and the network is up. The reply arrives as a
 * JsonEventBus event that fills the banner and push lists. On the first success the handler
 * inflates the header, adds it to the list and sets the adapter. Tapping a list row opens either
 * the user's own artist space or a visitor view of another member.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.HomePageListAdapter;
import com.lansalor.adapter.HomePageViewPagerAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.HomePageModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends BasePauseFragment implements View.OnClickListener
{
	private View view;
	private ViewPager viewPager;
	private List<Integer> bitmapList = new ArrayList<Integer>();
	/**
	 * An empty list means nothing has loaded yet; onResume uses its size to decide whether to
	 * fetch.
	 */
	private List<HashMap<String, Object>> viewPagerList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Holds the rows shown below the header. Because the header is list position 0, row position p
	 * maps to index p - 1.
	 */
	private List<HashMap<String, Object>> pushList = new ArrayList<HashMap<String,Object>>();
	private FrameLayout artIv,designIv;
	private ImageView searchIv;
	private ImageView pointIv;
	private View headerView;
	private Activity activity;
	private HomePageModel homePageModel;
	private Dialog dialog;
	private ArtListActivity artListActivity;
	private String designImagePath,artImagePath;
	private ListView listView;
	private String deviceId = "";
	private String operatingSystem = "";
	private String deviceType = "";
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		this.activity = activity;
		// The model and the loading dialog are created from the attaching activity, and the dialog
		// is reused on every resume.
		homePageModel = HomePageModel.getInstance(activity);
		dialog = DialogUtils.createLoadingDialog(activity);
		DialogUtils.diaClick(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		artListActivity = new ArtListActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The root view is kept across onCreateView calls, so the list and header survive when the
		// fragment view is recreated. If a reused view still has a parent, it is detached first,
		// because a view can belong to only one parent.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.fragment_homepage, container,false);
			listView = (ListView) view.findViewById(R.id.homepage_lv);
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					// Position 0 is the header and is ignored; position 3, for example, reads
					// pushList index 2.
					if (pushList.size() != 0 && position > 0) 
					{
						if (pushList.get(position - 1).containsKey("ID")) 
						{
							Intent intent = new Intent();
							// If the row's ID equals the logged-in member's ID, the user's own
							// space opens; otherwise the visitor view opens with that MEMBER_ID.
							if (!TextUtils.isEmpty(Constant.memberId) && TextUtils.equals(Constant.memberId,pushList.get(position - 1).get("ID").toString()))
							{
								
								intent.setClass(activity, ArtistAuthenticationSpaceFragmentActivity.class);
								
							}else 
							{
								
								intent.setClass(activity, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID", pushList.get(position - 1).get("ID").toString());
								
							}
							activity.startActivity(intent);
						}
					}
				}
			});
		}else if (view.getParent() != null)
		{
			((ViewGroup)view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		Constant.FRAGMENT_PAGE = "index";
		// The dialog is shown on every resume. Each branch below, or the event handler after a
		// fetch, then closes it.
		dialog.show();
		// Fetches only when connected and nothing has loaded yet. Data already loaded just closes
		// the dialog. With no network and no data, the code opens the network settings.
		if (NetUtils.isConnected(activity) && viewPagerList.size() == 0) 
		{
			homePageModel.getHomePageData(deviceId,operatingSystem,deviceType);
			
		}else if(viewPagerList.size() > 0)
		{
			DialogUtils.calceDia(dialog);
		}else 
		{
			DialogUtils.calceDia(dialog);
			T.showShort(activity, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(activity);
		}
		MobclickAgent.onPageStart("HomePageFragment"); 
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("HomePageFragment"); 
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		homePageModel.destoryModel();
		
	}

	/**
	 * Binds the widgets inside the list header. It is called once, from the event handler, with
	 * the header view; the pager adapter receives the viewPagerList held at that moment.
	 */
	private void initView(View convertView)
	{
		searchIv = (ImageView)convertView.findViewById(R.id.homepage_search_iv);
		searchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SearchDialogActivity.class);
				activity.startActivity(intent);
			}
		});
		viewPager = (ViewPager)convertView.findViewById(R.id.homepage_viewpager);
		pointIv = (ImageView)convertView.findViewById(R.id.homepagepoint_iv);
		viewPager.setAdapter(new HomePageViewPagerAdapter(activity, viewPagerList));
		viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		if (viewPagerList.size() > 0) 
		{
			viewPager.setCurrentItem(0);
		}
		artIv = (FrameLayout) convertView.findViewById(R.id.homepage_ys_text);
		designIv = (FrameLayout) convertView.findViewById(R.id.homepage_sj_text);
		artIv.setOnClickListener(this);
		designIv.setOnClickListener(this);
	}
	
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
        public void onPageScrollStateChanged(int state) 
		{
			// The dot indicator updates when the scroll state changes rather than in
			// onPageSelected. Only items 0 to 4 have an image, so a later item leaves the last
			// image in place.
			if (viewPager.getCurrentItem() == 0) 
			{
				pointIv.setImageResource(R.drawable.a5);
			}else if (viewPager.getCurrentItem() == 1) 
			{
				pointIv.setImageResource(R.drawable.b5);
			}else if (viewPager.getCurrentItem() == 2) 
			{
				pointIv.setImageResource(R.drawable.c5);
			}else if (viewPager.getCurrentItem() == 3) 
			{
				pointIv.setImageResource(R.drawable.d5);
			}else if (viewPager.getCurrentItem() == 4) 
			{
				pointIv.setImageResource(R.drawable.e5);
			}
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) 
        {
        }
        @Override
        public void onPageSelected(int arg0) 
        {
        }
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.homepage_ys_text: //艺术类
			intent.setClass(getActivity(), ArtListActivity.class);
			// The FLAG value is passed to ArtListActivity as a parent-ID filter of the form
			// key=value.
			intent.putExtra("FLAG", "ARTWORK_PARENT_ID=arts");
			intent.putExtra("title", "艺术类");
			startActivity(intent);
			break;
		case R.id.homepage_sj_text://设计类
			intent.setClass(getActivity(), ArtListActivity.class);
			intent.putExtra("FLAG", "ARTWORK_PARENT_ID=design");
			intent.putExtra("title", "设计类");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 接收由EventBus发送过来的Json字符串
	 * @param event 由EventBus发送过来的字符串以及标示符
	 */
	public void onEventMainThread(JsonEventBus event)
	{
		String result = event.getJson();
		// A missing code defaults to "0" and takes the failure branch; a code that is not a number
		// makes parseInt throw.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) 
		{
		case 0: //获取数据失败
			T.showShort(activity, "获取数据失败，请重新尝试！");
			dialog.dismiss();
			break;
		case 1:
			viewPagerList = JsonUtils.getJsonList(result, "data", "INDEX");
			designImagePath = JsonUtils.getString(result, "data", "SHEJI",null);
			artImagePath = JsonUtils.getString(result, "data", "YISHU",null);
			pushList = JsonUtils.getJsonList(result, "data", "PUSH");
			// The header and adapter are built only on the first success. Later successes replace
			// the fields but do not rebuild the header or the adapter.
			if (headerView == null) 
			{
				headerView = LayoutInflater.from(activity).inflate(R.layout.homepage_list_header,null);
				initView(headerView);
				listView.addHeaderView(headerView);
				listView.setAdapter(new HomePageListAdapter(activity, pushList));
			}
			
			dialog.dismiss();
			break;
		default: 
			break;
		}
	}
	
}
