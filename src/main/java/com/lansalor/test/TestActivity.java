/*
 * Shows one member's profile space as a pull-to-refresh list whose header holds four tabs
 * (abstract, works, sold, fans), mirrored by a floating tab bar that appears once the header
 * scrolls away. The abstract tab fetches one intro string over HTTP and passes it through handler
 * to a one-row SimpleAdapter. The works tab runs ContentTask pages through AddItemToContainer into
 * a WaterAdapter shown in two columns. The two radio groups check each other's matching button,
 * while flag and head_flag record the active tab and whether the header should collapse once new
 * content arrives.
 */
package com.lansalor.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.lansalor.R;
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.adapter.WaterAdapter;
import com.lansalor.waterfall.DuitangInfo;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.MultiColumnListView;
import com.lansalor.waterfall.PLA_AbsListView;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity implements XListView.IXListViewListener {
	private String TAG = "TestActivity";

	private XListView lv;
	/**
	 * Sent as MEMBER_ID in every request this activity makes.
	 */
	private String constantId =  "d63a04a7ee1f460f8b7d5e74cf3c9791";

	private WaterAdapter mAdapter;
	private List<HashMap<String, Object>> artistSpaceWorkList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Page number appended to the works URL; reset to 1 by the works tab and by refresh,
	 * pre-incremented by load-more.
	 */
	private int currentPage = 1;
	/**
	 * Never changed, so onLoadMore always runs in append mode.
	 */
	private int type = 2; // 1:表示下拉刷新 2:表示加载更多
	/**
	 * Starts out pending, so the first AddItemToContainer passes its running check; each request
	 * replaces it because an AsyncTask can execute only once.
	 */
	ContentTask task = new ContentTask(this, type);
	private RadioGroup mrG;
	private RadioButton rb;
	private RadioButton rg;
	private RadioButton sold;
	private RadioButton fans;
	private RadioButton head_rb; //作品摘要
	private RadioButton head_rg; //作品
	private RadioButton head_sold;//已出售
	private RadioButton head_fans;//追蹤者
	private View header;
	/**
	 * 0 abstract, 1 works, 2 sold, 3 fans; read by item clicks and by onRefresh.
	 */
	private int flag = 0;
	/**
	 * 15 means no collapse is pending. The floating bar leaves 0 or 1 here after the header
	 * group's listener has reset it, so the next handler message or ContentTask result collapses
	 * the header.
	 */
	private int head_flag = 15;
	private int mListViewFirstItem = 0;
	private int mScreenY = 0;
	private boolean mIsScrollToUp = false;
	private int head_height = 0;
	private float lastY = -1;
	private float detalY = -1;
	private int range;
	/* 头部题目布局 */
	private RelativeLayout mTitle;
	/* 隐藏与显示的布局 */
	private LinearLayout yincang;
	/**
	 * Container of the floating tab bar; shown when the header is scrolled past or collapsed.
	 */
	private LinearLayout invis;
	/* 活的艺术家头部菜单 */
	private RadioGroup mRHead;
	private int position;
	private boolean isTouchOrRunning;
	/**
	 * Built on the main thread with the activity, so handleMessage runs there even though
	 * abstract_rb is started from a worker thread; message 0 carries the intro as a one-element
	 * array.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message m)
		{
			switch(m.what)
			{
				case 0:
					String [] jianjie = (String[]) m.obj;				
					Map<String,Object> jsonMap = new TreeMap<String,Object>();
					jsonMap.put("jian", jianjie[0]);
					List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();
		            resultList.add(jsonMap); 
		            SimpleAdapter adapter 
		            = new SimpleAdapter(
		            		TestActivity.this, resultList, 
		                    R.layout.test_jianjie, 
		                    new String[]{"jian"}, 
		                    new int[]{R.id.jianjie});
					
					// Replaces any works adapter, so the list shows only the header plus one intro
					// row.
					lv.setAdapter( adapter );
					Log.e(TAG, "========================");
					// True only when the abstract tab was picked from the floating bar. The header
					// is pulled up by its height minus the title height so only the title stays
					// visible, e.g. header 600 px and title 100 px give top padding -500.
					if(head_flag==0)
					{
						head_height = header.getHeight()-mTitle.getHeight();
						Log.e(TAG, "header.getHeight()==3333333333===="+header.getHeight());
						header.setPadding(0, head_height*-1, 0, 0);
						invis.setVisibility(View.VISIBLE); //开始跳转时显示布局
					}
					
					break;	
			}
		}
	};
	
	private void init() {
		lv = (XListView) findViewById(R.id.lv);      
		/* 添加headerView */
		header = View.inflate(this, R.layout.test_header, null);      
		
		yincang = (LinearLayout) header.findViewById(R.id.yincang);		
		lv.addHeaderView(header); //添加布局
		/* 加载头部 */
		mrG = (RadioGroup) findViewById(R.id.gs_space02_two_rg);
		/* 获取头部题目布局 */
		mTitle = (RelativeLayout)header.findViewById(R.id.space02_title);
		Log.e(TAG, "header.getHeight()===1111111111==="+header.getHeight());
		// Not used for padding; the handler and onPostExecute recompute it from the laid-out views
		// before each collapse.
		head_height = header.getHeight()-mTitle.getHeight();
		System.out.println("head_height"+head_height);
		mRHead = (RadioGroup)header.findViewById(R.id.activity_visitor_check_authentication_artist_space02_two_rg);
		
		// Not attached here; it is set on the list by the works tab, or by refresh while flag is
		// 1.
		mAdapter = new WaterAdapter(this, lv);
		Log.e(TAG, "header.getHeight()==2222222===="+header.getHeight());
		/* 设置可以上拉刷新 */
		lv.setPullLoadEnable(true);
		// Routes the list's pull-down and pull-up gestures to onRefresh and onLoadMore.
		lv.setXListViewListener(this);

		rb = (RadioButton) header
				.findViewById(R.id.activity_visitor_check_authentication_artist_space02_abstract_rb);
		rg = (RadioButton) header
				.findViewById(R.id.activity_visitor_check_authentication_artist_space02_works_rb);
		sold = (RadioButton) header
				.findViewById(R.id.activity_visitor_check_authentication_artist_space02_sold_rb);
		fans = (RadioButton) header
				.findViewById(R.id.activity_visitor_check_authentication_artist_space02_fans_rb);
		// These are the floating-bar twins of the header buttons above, found in the activity
		// layout rather than the header.
		head_rb = (RadioButton) findViewById(R.id.gs_space02_abstract_rb);
		head_rg = (RadioButton) findViewById(R.id.gs_space02_works_rb);
		head_sold = (RadioButton) findViewById(R.id.gs_space02_sold_rb);
		head_fans = (RadioButton) findViewById(R.id.gs_space02_fans_rb);

		lv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Sold and fans (flag 2 and 3) have no click action.
				switch (flag) {
				/* 编辑简介按钮 */
				case 0:
					com.lansalor.tools.T.showShort(TestActivity.this, "编辑简介或者查看"+position);
					break;
				/* 活的作品 */
				case 1:
					// In works mode every row is a DuitangInfo built by parseNewsJSON, so its ids
					// feed the detail screen.
					DuitangInfo duitangInfo = (DuitangInfo) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(TestActivity.this,
							ArtDetailActivity2.class);
					intent.putExtra("ARTWORK_ID", duitangInfo.getArt_id());
					intent.putExtra("MEMBER_ID", duitangInfo.getMember_id());
					TestActivity.this.startActivity(intent);
					break;
				}
			}
		});
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_main);
		invis = (LinearLayout) findViewById(R.id.invis);
		init();
		// Initial load of the abstract tab. The column counts are static, so they affect every
		// MultiColumnListView; 1 lets the intro row span the width.
		new Thread(new Runnable() {
			public void run() {
				MultiColumnListView.DEFAULT_COLUMN_NUMBER = 1;
				MultiColumnListView.mColumnNumber = 1;
				/***************************************
				 * 需要修改及请求网络等耗时操作请在此添加
				 ********************************/
				abstract_rb();
			}
		}).start();

		// Checking the header button fires mRHead's listener synchronously, which loads content
		// and sets head_flag to 15. Only afterwards does this listener set head_flag to the tab
		// index. Tapping floating "works" thus ends with head_flag 1, and the later ContentTask
		// result collapses the header.
		mrG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.gs_space02_abstract_rb:
					flag = 0;
					/* 设置摘要选中 */
					rb.setChecked(true);
					head_flag = 0;
					break;
				/* 活的作品 */
				case R.id.gs_space02_works_rb:
					rg.setChecked(true);
					flag = 1;
					head_flag = 1;
					break;	
				/* 设置已出售 */
				case R.id.gs_space02_sold_rb:
					sold.setChecked(true);
					flag = 2;
					head_flag = 2;
					break;
				/* 设置粉丝 */
				case R.id.gs_space02_fans_rb:
					fans.setChecked(true);
					flag = 3;
					head_flag = 3;	
					break;
				}
				position = 0;

			}
		});
		 
		/* 监听checkbutton的切换ListView的效果 */
		/* 先进系那个加载摘要内容 */
		mRHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				/* 活的作品摘要 */
				case R.id.activity_visitor_check_authentication_artist_space02_abstract_rb:
					// The floating group (mrG) sets head_flag to 0..3 after checking the matching
					// header button. Checking it back here only when head_flag differs keeps the
					// two groups from re-triggering each other.
					if(head_flag!=0)
					{
						head_rb.setChecked(true);
					}
					flag = 0;
					new Thread(new Runnable() {
						public void run() {
							MultiColumnListView.DEFAULT_COLUMN_NUMBER = 1;
							MultiColumnListView.mColumnNumber = 1;
							/***************************************
							 * 需要修改及请求网络等耗时操作请在此添加
							 ********************************/
							abstract_rb();
						}
					}).start();
					// Reset so a direct header tap never collapses the header; when the floating
					// bar started this, its listener overwrites the value with 0 afterwards.
					head_flag = 15;
					break;
				/* 活的作品 */
				case R.id.activity_visitor_check_authentication_artist_space02_works_rb:
					if(head_flag!=1)
					{
						head_rg.setChecked(true);
					}
					// A fresh adapter drops earlier pages; page 1 is then loaded in append mode
					// into the empty adapter.
					mAdapter = new WaterAdapter(TestActivity.this, lv);
					currentPage = 1;
					lv.setAdapter(mAdapter);
					String url = "http://203.0.113.1:8080/art/appartist/getArtWork.do?MEMBER_ID="
							+ constantId + "&SHOW_COUNT=10&CURRENT_PAGE=";
					AddItemToContainer(1, 2, url);
					// Set after the request starts; the task runs asynchronously, so the two
					// columns are in place before its result is added.
					MultiColumnListView.DEFAULT_COLUMN_NUMBER = 2;
					MultiColumnListView.mColumnNumber = 2;
					flag = 1;
					head_flag = 15;
					break;
				/* 活的已出售作品 */
				case R.id.activity_visitor_check_authentication_artist_space02_sold_rb:
					// Sold and fans only sync the floating bar and flag; no content is loaded, so
					// the list keeps its previous adapter.
					head_sold.setChecked(true);
					flag = 2;
					head_flag = 15;
					break;
				/* 活的艺术家影迷 */
				case R.id.activity_visitor_check_authentication_artist_space02_fans_rb:
					head_fans.setChecked(true);
					flag = 3;
					head_flag = 15;
					break;
				}
			}
		});
	
		/* 监听Listview滑动到第一个position不显示内容 */
		lv.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
		
			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
							
			}
			
			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Item 0 is the header; once it scrolls off, the floating bar takes over the tabs.
				if(firstVisibleItem >= 1)
				{
					invis.setVisibility(View.VISIBLE);
				}
				else
				{
					invis.setVisibility(View.GONE);
				}
			}
		});	
	}

	/**
	 * Sends a GET for the intro. Code "0" shows a failure toast, code "1" posts the data string to
	 * handler, and any other code is ignored. JSON errors are only printed.
	 */
	private void abstract_rb() {
		String url = "http://203.0.113.1:8080/art/appartist/findIntro.do?MEMBER_ID="
				+ constantId;
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", constantId);
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						com.lansalor.tools.T.showShort(TestActivity.this, "请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						try {
							JSONObject mJsonObject = new JSONObject(arg0.result);
							String code = mJsonObject.getString("code");
							if (code.equals("0")) {
								com.lansalor.tools.T.showShort(TestActivity.this, "请求失败");
							} else if (code.equals("1")) {
								String jianjie = mJsonObject.getString("data");
							
								String [] str = {jianjie};
								// Routed through the main-thread handler because the result
								// replaces the list adapter.
								Message m = handler.obtainMessage(0,str);
								handler.sendMessage(m);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/** 异步加载内容容器 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		/**
		 * Used only for the connectivity check before fetching.
		 */
		private Context mContext;
		// 1,下拉刷新2,加载更多
		private int mType = 1;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			List<DuitangInfo> newsList = null;
			try {
				newsList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newsList;
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			// Refresh mode prepends the rows and closes the pull-down header.
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				lv.stopRefresh();
			} else if (mType == 2) {
				// Append mode adds rows at the end and collapses the header when the floating
				// works tab started the load.
				lv.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
				/* 作品加载后收起头部 */
				if(head_flag==1)
				{
					head_height = header.getHeight()-mTitle.getHeight();
					header.setPadding(0, head_height*-1, 0, 0);
					invis.setVisibility(View.VISIBLE);
				}
			} else if (mType == 3) {
				lv.stopLoadMore();
				mAdapter.addItem(result);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {

		}

		/* 异步加载网络获取内容 */
		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> newsList = new ArrayList<DuitangInfo>();
			// With no connection json stays empty, so new JSONObject throws, the JSONException is
			// caught and an empty list is returned.
			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A failed fetch yields an empty list, so onPostExecute adds nothing.
					return newsList;
				}
			}

			Log.d("MainActiivty", "json:" + json);
			if (json != null) {
				try {
					JSONObject newsObject = new JSONObject(json);
					// A missing or non-array "data" throws, returning whatever rows were parsed
					// before the failure.
					JSONArray blogsJson = newsObject.getJSONArray("data");
					Log.i("--arry--",
							blogsJson.toString());
					
					/* 判断如果返回的JSONArray等于0的情况下，不去parse数据 */
					if(blogsJson.length() != 0)
					{
						for (int i = 0; i < blogsJson.length(); i++) {
							JSONObject newsInfoLeftObject = blogsJson
									.getJSONObject(i);
							DuitangInfo newsInfo = new DuitangInfo();
							newsInfo
									.setArt_id(newsInfoLeftObject.isNull("ARTWORK_ID")?"":newsInfoLeftObject
											.getString("ARTWORK_ID"));
							newsInfo
									.setArt_pull(newsInfoLeftObject.isNull("ARTWORK_IMAGE")?"":"http://203.0.113.1:8080/art/"+newsInfoLeftObject
											.getString("ARTWORK_IMAGE"));
							newsInfo
									.setArt_name(newsInfoLeftObject.isNull("ARTWORK_NAME")?"":newsInfoLeftObject
											.getString("ARTWORK_NAME"));
							newsInfo
									.setArt_intor(newsInfoLeftObject.isNull("ARTWORK_INTRO")?"":newsInfoLeftObject
											.getString("ARTWORK_INTRO"));
							newsInfo
									.setMember_type(newsInfoLeftObject.isNull("ARTIST_SORT_NAME")?"":newsInfoLeftObject
											.getString("ARTIST_SORT_NAME"));
							newsInfo
									.setArt_create_date(newsInfoLeftObject.isNull("ARTWORK_CREATE_DATE")?"":newsInfoLeftObject
											.getString("ARTWORK_CREATE_DATE"));
							// A null height becomes 0; every other null field becomes an empty
							// string.
							newsInfo.setHeight(newsInfoLeftObject.isNull("ARTWORK_HEIGHT")?0:newsInfoLeftObject
									.getInt("ARTWORK_HEIGHT"));
							newsInfo.setArt_price(newsInfoLeftObject.isNull("ARTWORK_PRICE")?"":newsInfoLeftObject
									.getString("ARTWORK_PRICE"));
							newsInfo.setPrice_status(newsInfoLeftObject.isNull("PRICE_STATUS")?"":newsInfoLeftObject
									.getString("PRICE_STATUS"));
							/* 以上信息除了ARTWORK_ID等字段不为空，
							 * 其他都可能为空所以需要进行判断 */
							newsList.add(newsInfo);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return newsList;
		}
	}

	private void AddItemToContainer(int pageindex, int type, String url) {
		// While a task is running, new requests are dropped rather than queued.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// Page 0 is treated as page 1; otherwise the page is appended as given, e.g. load-more
			// from page 1 requests CURRENT_PAGE=2.
			if (pageindex == 0) {
				pageindex = 1;
			}
			String url1 = url + pageindex;
			Log.d("MainActivity", "current url:" + url1);
			task = new ContentTask(this, type);
			task.execute(url1);

		}
	}

	@Override
	public void onRefresh() {
		String url1 = "http://203.0.113.1:8080/art/appartist/getArtWork.do?MEMBER_ID="
				+ constantId + "&SHOW_COUNT=10&CURRENT_PAGE=";
		// A refresh starts the works list again from page 1 in a new adapter.
		currentPage = 1;
		mAdapter = new WaterAdapter(this, lv);
		// The new adapter is shown only on the works tab; on other tabs it is filled but stays off
		// screen.
		if (flag == 1) {
			lv.setAdapter(mAdapter);
		}
		AddItemToContainer(currentPage, 1, url1);
	}

	@Override
	public void onLoadMore() {
		String url1 = "http://203.0.113.1:8080/art/appartist/getArtWork.do?MEMBER_ID="
				+ constantId + "&SHOW_COUNT=10&CURRENT_PAGE=";
		// Pre-increment, so the page after the last one loaded is requested.
		AddItemToContainer(++currentPage, type, url1);

	}

	
}
