/*
 * Shows a grid of goods fetched from a server URL passed in the launching intent, and lets the
 * user re-query that grid through two dropdown popups. onStart reads the extras, builds the views
 * and calls initData, which appends each parsed item to the shared goodsList and puts a new
 * GoodListAdapter on the grid. The category popup downloads a two-level type tree each time it is
 * built, then re-queries by the chosen second-level ID, which it stores in twoID. The sort popup
 * re-queries that same twoID in descending or ascending order. Every re-query clears goodsList
 * first and relies on initData's asynchronous callback to refill it.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ExpandInfoAdapter02;
import com.lansalor.adapter.GoodListAdapter;
import com.lansalor.adapter.ListAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends Activity implements OnClickListener {

	private GoodListAdapter adapter;
	private GridView gridView;
	private FrameLayout topBackIv;
	private RadioButton radioButton1, radioButton2, radioButton3;
	private String ID, url;
	/**
	 * One map per goods item, keyed by the server's field names; initData only appends, so each
	 * caller clears it before fetching.
	 */
	private List<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<String> listOne = new ArrayList<String>();
	private ArrayList<String> oneTypeName = new ArrayList<String>();
	SelectPicPopupWindow menuWindow;
	PaixuPopuwindow paiXuWindow;
	/**
	 * 0 when the category popup's first left row was picked last, 1 for any other row; defaults to
	 * 0 and is read by the header image listeners and the group click handler.
	 */
	int artOrDesign;
	/**
	 * Second-level sort ID used by both popups' queries; starts as the intent's ART_ID and is
	 * replaced when a group is clicked in the category popup.
	 */
	String twoID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the screen stack here and removed again in onDestroy, so the two calls
		// stay paired.
		ScreenManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_goods_list);

	}

	@Override
	protected void onStart() {
		// Runs on every onStart, so returning to this screen re-reads the extras, resets twoID and
		// fetches the original URL again.
		ID = getIntent().getStringExtra("ART_ID");
		url = getIntent().getStringExtra("ART_URL");
		listOne = getIntent().getStringArrayListExtra("LIST_ONE");
		twoID = ID;
		initView();
		Log.i("ART_URL", url);
		// Needed because initData appends; without it a second onStart would show every item
		// twice.
		goodsList.clear();
		initData(url);
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.i("onPause////", "------");
		super.onPause();
		MobclickAgent.onPageEnd("GoodsListActivity");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoodsListActivity");
		MobclickAgent.onResume(this);

	}

	// 获取服务器数据
	public void initData(String url) {
		Log.i("url_ID----", url);
		// The request is asynchronous, so this method returns at once and goodsList is filled
		// later on the callback.
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String json = new String(responseBody, "UTF-8");
					JSONObject jsonObj = new JSONObject(json);
					String code = jsonObj.optString("code");
					// Only codes 0 and 1 are handled; any other code leaves the grid unchanged
					// without a message.
					switch (Integer.parseInt(code)) {
					case 0:
						T.showShort(GoodsListActivity.this, jsonObj
								.optString("error").toString());
						break;
					case 1:
						JSONArray jsonArray = jsonObj.optJSONArray("data");
						// Each array element becomes one map; get throws JSONException when a key
						// is absent, which ends the loop and skips the adapter swap below.
						for (int j = 0; j < jsonArray.length(); j++) {
							HashMap<String, Object> mJsonObj = new HashMap<String, Object>();
							JSONObject obj = jsonArray.getJSONObject(j);
							mJsonObj.put("ARTIST_TYPE", obj.get("ARTIST_TYPE"));
							mJsonObj.put("PRICE_STATUS",
									obj.get("PRICE_STATUS"));
							mJsonObj.put("GOODS_TITAL", obj.get("GOODS_TITAL"));
							mJsonObj.put("GOODS_DISPLAY_PRICE",
									obj.get("GOODS_DISPLAY_PRICE"));
							mJsonObj.put("ARTIST_ID", obj.get("ARTIST_ID"));
							mJsonObj.put("GOODS_ID", obj.get("GOODS_ID"));
							mJsonObj.put("ARTIST_NAME", obj.get("ARTIST_NAME"));
							// A JSON null thumbnail is stored as an empty string so the adapter
							// always receives a String.
							mJsonObj.put(
									"GOODS_THUMBNAIL",
									obj.isNull("GOODS_THUMBNAIL") ? ""
											: obj.getString("GOODS_THUMBNAIL"));

							goodsList.add(mJsonObj);
						}
						Log.i("data", goodsList.toString());
						// A fresh adapter is built over the same goodsList object on every
						// successful response.
						adapter = new GoodListAdapter(GoodsListActivity.this,
								goodsList);
						gridView.setAdapter(adapter);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				T.showShort(GoodsListActivity.this, "请求失败");
			}
		});
	}

	private void initView() {
		topBackIv = (FrameLayout) findViewById(R.id.activity_goods_list_top_iv);
		topBackIv.setOnClickListener(this);
		radioButton1 = (RadioButton) findViewById(R.id.activity_goods_list_rb1);
		radioButton1.setOnClickListener(this);
		radioButton2 = (RadioButton) findViewById(R.id.activity_goods_list_rb2);
		radioButton2.setOnClickListener(this);
		radioButton3 = (RadioButton) findViewById(R.id.activity_goods_list_rb3);
		radioButton3.setOnClickListener(this);
		// An adapter over the current, possibly empty, list is set at once so the grid has one
		// before the first response arrives.
		gridView = (GridView) findViewById(R.id.activity_goods_list_gv);
		adapter = new GoodListAdapter(GoodsListActivity.this, goodsList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(GoodsListActivity.this,
						ArtDetailActivity.class);
				// position indexes goodsList directly, so the list must not be cleared between
				// display and click.
				i.putExtra("GOODS_ID", goodsList.get(position).get("GOODS_ID")
						.toString());
				startActivity(i);
				// Finishing here means Back from the detail screen does not return to this grid.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The third radio button is wired to this listener but its case does nothing.
		switch (v.getId()) {
		case R.id.activity_goods_list_top_iv:
			finish();
			break;
		case R.id.activity_goods_list_rb1:
			// 实例化SelectPicPopupWindow

			menuWindow = new SelectPicPopupWindow(GoodsListActivity.this);
			// 显示窗口
			menuWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.white_line));
			// Drops the popup 30 pixels below the tapped button.
			menuWindow.showAsDropDown(v, 0, 30); // 设置layout在PopupWindow中显示的位置

			break;
		case R.id.activity_goods_list_rb2:
			paiXuWindow = new PaixuPopuwindow(GoodsListActivity.this);
			// Replaces the transparent background the popup's constructor set.
			paiXuWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.white_line));
			paiXuWindow.showAsDropDown(v, 0, 30);
			break;
		case R.id.activity_goods_list_rb3:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}

	/**
	 * Sort popup whose two rows re-query the current twoID in descending or ascending order.
	 */
	private class PaixuPopuwindow extends PopupWindow {

		private Context context;
		private View paiXuView;
		private RelativeLayout heightRl, lowRl;

		@SuppressWarnings("deprecation")
		public PaixuPopuwindow(Context context) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			paiXuView = inflater.inflate(R.layout.popu_goods_list_type_paixu,
					null);
			heightRl = (RelativeLayout) paiXuView
					.findViewById(R.id.activity_goods_list_type_fl2);
			lowRl = (RelativeLayout) paiXuView
					.findViewById(R.id.activity_goods_list_type_fl3);
			// 设置PaixuPopuwindow的View
			this.setContentView(paiXuView);
			// 设置PaixuPopuwindow弹出窗体的宽
			this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
			// 设置PaixuPopuwindow弹出窗体的高
			this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
			// 设置PaixuPopuwindow弹出窗体可点击
			this.setFocusable(true);
			// 设置PaixuPopuwindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 设置PaixuPopuwindow可以点击外部
			this.setOutsideTouchable(true);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置PaixuPopuwindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			Log.i("popu----", "----------");
			// Must run after the two rows are found above, since it attaches listeners to them.
			setPaixuListener();
		}

		private void setPaixuListener() {
			heightRl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Requests page 1 with a count of 10000, so all matching goods arrive in one
					// page.
					String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID="
							+ twoID + "&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
					Log.i("url------", url);
					goodsList.clear();
					initData(url);
					// This runs right after the clear and before the response, so the grid shows
					// empty until initData's callback installs a fresh adapter.
					adapter.notifyDataSetChanged();
					PaixuPopuwindow.this.dismiss();
				}
			});

			lowRl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID="
							+ twoID
							+ "&GOODS_SORT=ASC&CURRENT_PAGE=1&SHOW_COUNT=10000";
					Log.i("url++++++", url);
					goodsList.clear();
					initData(url);
					adapter.notifyDataSetChanged();
					PaixuPopuwindow.this.dismiss();
				}
			});

		}
	}

	/**
	 * Category popup: a left list of first-level keys, and an expandable list of second-level
	 * groups for the chosen key, topped by a header with three query images.
	 */
	public class SelectPicPopupWindow extends PopupWindow {
		/**
		 * Set to 1 after the header is added, so addHeaderView runs only once per popup.
		 */
		private int ifHaveHeader = 0;
		private Context context;
		private View mMenuView;
		private ListView listView;
		private ExpandableListView expandableListView;
		ListAdapter listAdapter;
		ExpandInfoAdapter02 expandArtInfoAdapter;
		ExpandInfoAdapter02 expandDesignInfoAdapter;
		private View header;
		private ExpandableListView expandableListView02;
		private ImageView imageView1, imageView2, imageView3;
		/**
		 * Shadows the activity's listOne; each map holds one first-level key under "firstKey" for
		 * ListAdapter.
		 */
		private ArrayList<HashMap> listOne = new ArrayList<HashMap>();
		private ArrayList<HashMap<String, Object>> artList = new ArrayList<HashMap<String, Object>>();
		private ArrayList<HashMap<String, Object>> designList = new ArrayList<HashMap<String, Object>>();
		/**
		 * Each Id, Name and NameAndId list is filled in step, so index i in all three describes
		 * the same second-level group.
		 */
		private ArrayList<String> artTwoTypeIdList = new ArrayList<String>();
		private ArrayList<String> artTwoTypeNameList = new ArrayList<String>();
		private ArrayList<String> artTwoTypeNameAndIdList = new ArrayList<String>();
		private ArrayList<String> designTwoTypeIdList = new ArrayList<String>();
		private ArrayList<String> designTwoTypeNameList = new ArrayList<String>();
		private ArrayList<String> designTwoTypeNameAndIdList = new ArrayList<String>();

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Context context) {
			super(context);
			this.context = context;
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.alert_spinner, null);
			listView = (ListView) mMenuView.findViewById(R.id.listview);
			expandableListView = (ExpandableListView) mMenuView
					.findViewById(R.id.expandable_list_view);
			// Bound to the still-empty list; initDataByTwoState fills it and calls
			// notifyDataSetChanged.
			listAdapter = new ListAdapter(context, listOne);
			listView.setAdapter(listAdapter);

			header = inflater
					.inflate(R.layout.expandable_lv_header, null);
			imageView1 = (ImageView) header
					.findViewById(R.id.expandable_lv_header_iv1);
			imageView2 = (ImageView) header
					.findViewById(R.id.expandable_lv_header_iv2);
			imageView3 = (ImageView) header
					.findViewById(R.id.expandable_lv_header_iv3);
			setHeaderListener();
			// 二级列表数据
			initDataByTwoState();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 is treated as art and every other row as design, whatever key text
					// that row shows.
					if (position == 0) {
						artOrDesign=0;
						if (ifHaveHeader == 0) {
							expandableListView.addHeaderView(header);
							ifHaveHeader = 1;
							expandableListView.setAdapter(expandArtInfoAdapter);
							// A new expand listener is set on each click, but lastPoint lives on
							// the popup, so it carries over when the adapter switches.
							expandableListView
									.setOnGroupExpandListener(new ExpandableListViewListenerC());
							expandableListView.setVisibility(View.VISIBLE);
						} else {
							expandableListView.setAdapter(expandArtInfoAdapter);
							expandableListView
									.setOnGroupExpandListener(new ExpandableListViewListenerC());
							expandableListView.setVisibility(View.VISIBLE);
						}
					} else {
						artOrDesign=1;
						if (ifHaveHeader == 0) {
							expandableListView.addHeaderView(header);
							ifHaveHeader = 1;
							expandableListView
									.setAdapter(expandDesignInfoAdapter);
							expandableListView
									.setOnGroupExpandListener(new ExpandableListViewListenerC());
							expandableListView.setVisibility(View.VISIBLE);
						} else {
							expandableListView
									.setAdapter(expandDesignInfoAdapter);
							expandableListView
									.setOnGroupExpandListener(new ExpandableListViewListenerC());
							expandableListView.setVisibility(View.VISIBLE);
						}
					}

					// Reinstalled on every left-row click; it reads artOrDesign when a group is
					// clicked, not when it is set.
					expandableListView
							.setOnGroupClickListener(new OnGroupClickListener() {
								public boolean onGroupClick(
										ExpandableListView parent, View v,
										int groupPosition, long id) {
									// 在这里获取二级菜单中的点击事件，根据groupPosition获取点击的那一项
									goodsList.clear();
									// Picks the ID list that backs the adapter now shown, so
									// groupPosition indexes the matching second-level ID.
									ArrayList<String> typeIdList = artOrDesign == 0 ? artTwoTypeIdList
											: designTwoTypeIdList;
									Log.i("artTwoTypeIdList",
											typeIdList.get(groupPosition)
													.toString());
									// Writing the activity's twoID lets the sort popup later
									// re-sort this same type.
									twoID = typeIdList.get(groupPosition);
									String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID="
											+ twoID
											+ "&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
									initData(url);
									dismiss();
									adapter.notifyDataSetChanged();
									// Returning false leaves the list's own expand and collapse
									// handling in place.
									return false;
								}
							});
				}
			});
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow可以点击外部
			this.setOutsideTouchable(true);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);

		}

		/**
		 * The three images query the listByType endpoint with ALL, RECENT or HOT for "arts" or
		 * "design", chosen by artOrDesign; if artOrDesign is neither 0 nor 1 nothing happens.
		 */
		private void setHeaderListener() {
			imageView1.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if (artOrDesign==0) {
						T.showShort(GoodsListActivity.this, "查询艺术馆");
						getArtOrDesignGoods("arts", "ALL");
					}else if (artOrDesign==1) {
						T.showShort(GoodsListActivity.this, "查询设计馆");
						getArtOrDesignGoods("design", "ALL");
					}
				}
				
			});
			
			imageView2.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if (artOrDesign==0) {
						T.showShort(GoodsListActivity.this, "查询艺术馆");
						getArtOrDesignGoods("arts", "RECENT");
					}else if (artOrDesign==1) {
						T.showShort(GoodsListActivity.this, "查询设计馆");
						getArtOrDesignGoods("design", "RECENT");
					}
				}
				
			});
			
			imageView3.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if (artOrDesign==0) {
						T.showShort(GoodsListActivity.this, "查询艺术馆");
						getArtOrDesignGoods("arts", "HOT");
					}else if (artOrDesign==1) {
						T.showShort(GoodsListActivity.this, "查询设计馆");
						getArtOrDesignGoods("design", "HOT");
					}
				}
				
			});
		}

		/**
		 * Expects data to hold first-level names as keys, with the 艺术品 and 设计品 objects mapping
		 * keys of the form name##id to arrays of child entries.
		 */
		private void initDataByTwoState() {
			String url="http://203.0.113.10:8080/lansalor/appGoods/getGoodsType";
			Log.e("url", url);
			SuperHttpUtil.get(
					url
					,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// Decodes with the platform default charset, whereas initData
								// names UTF-8 explicitly.
								String json = new String(responseBody);
								JSONObject jsonObj = new JSONObject(json);
								switch (Integer.parseInt(jsonObj
										.optString("code"))) {
								case 0:
									T.showShort(context, jsonObj
											.optString("error").toString());
									break;
								case 1:
									JSONObject dataJson = jsonObj
											.optJSONObject("data");// 一级分类
									Iterator<String> data = dataJson.keys();
									while (data.hasNext()) {
										String key = data.next();
										// oneTypeName belongs to the activity, so each new popup
										// appends the same keys again.
										oneTypeName.add(key);
										// 弹窗左侧一级列表(艺术品、设计品)
										HashMap<String, Object> oneMap = new HashMap<String, Object>();
										oneMap.put("firstKey", key);
										listOne.add(oneMap);
									}
									// Refreshes the left list now that listOne holds one map per
									// first-level key.
									listAdapter.notifyDataSetChanged();
									JSONObject artJson = dataJson
											.optJSONObject("艺术品");
									JSONObject designJson = dataJson
											.optJSONObject("设计品");
									Iterator<String> art = artJson.keys();
									Iterator<String> design = designJson
											.keys();
									while (art.hasNext()) {
										String key = art.next();
										// Each key must contain ##; for a key "Oil##12", "12" goes
										// to the ID list, "Oil" to the name list and "Oil##12" to
										// the combined list.
										String[] arr = key.split("##");
										artTwoTypeIdList.add(arr[1].toString());
										artTwoTypeNameList.add(arr[0]
												.toString());
										artTwoTypeNameAndIdList.add(key);
										JSONArray array = artJson
												.optJSONArray(key);
										HashMap<String, Object> artMap = null;
										// Entries of all groups go into one flat list, each as a
										// single-entry map keyed by its group key, e.g.
										// {"Oil##12": element}.
										for (int j = 0; j < array.length(); j++) {
											artMap = new HashMap<String, Object>();
											artMap.put(key, array.get(j));
											Log.i("array.get(j)---", array.get(
													j).toString());
											Log.i("artMap---",
													artMap.toString());
											artList.add(artMap);
										}
									}
									while (design.hasNext()) {
										String key = design.next();
										String[] arr = key.split("##");
										designTwoTypeIdList.add(arr[1]
												.toString());
										designTwoTypeNameList.add(arr[0]
												.toString());
										designTwoTypeNameAndIdList.add(key);
										JSONArray array = designJson
												.optJSONArray(key);
										Log.i("array---", array.toString());
										HashMap<String, Object> designMap = null;
										for (int j = 0; j < array.length(); j++) {
											designMap = new HashMap<String, Object>();
											designMap.put(key, array.get(j));
											Log.i("array.get(j)---", array.get(
													j).toString());
											Log.i("designMap---",
													designMap.toString());
											designList.add(designMap);
										}
									}
									Log.i("artAndDesignList-Design",
											designList.toString());
									// Both adapters are made only on code 1; onFailure is empty,
									// so a failed request leaves them null.
									expandArtInfoAdapter = new ExpandInfoAdapter02(
											context,
											artTwoTypeIdList,
											artTwoTypeNameList,
											artTwoTypeNameAndIdList,
											artList);
									expandDesignInfoAdapter = new ExpandInfoAdapter02(
											context,
											designTwoTypeIdList,
											designTwoTypeNameList,
											designTwoTypeNameAndIdList,
											designList);
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable throwable) {
						}
					});
		}

		// 展开一组时收起上一次展开的组
		public class ExpandableListViewListenerC implements OnGroupExpandListener {

			/**
			 * lastPoint starts at 0, so the first expansion of any other group calls
			 * collapseGroup(0) before recording the new position.
			 */
			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastPoint != groupPosition) {
					expandableListView.collapseGroup(lastPoint);
					lastPoint = groupPosition;
				}

			}

		}

		/**
		 * Position of the group most recently expanded, shared by every
		 * ExpandableListViewListenerC made by this popup.
		 */
		private int lastPoint;

		/**
		 * Only delegates to PopupWindow.dismiss.
		 */
		@Override
		public void dismiss() {
			super.dismiss();
		}
		
		
		/**
		 * id goes in as ARTWORK_SORT_ID and type as GOODS_TYPE; twoID is not changed, so the sort
		 * popup still uses the last group chosen or the intent's ID.
		 */
		private void getArtOrDesignGoods(String id,String type){
			String url="http://203.0.113.10:8080/lansalor/appGoods/listByType?ARTWORK_SORT_ID="
			+ id
			+ "&GOODS_TYPE="+type+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
			Log.i("getArtOrDesignGoods", url);
			goodsList.clear();
			initData(url);
			// As with the sort rows, this runs before the response, so the grid is empty until
			// initData's callback replaces the adapter.
			adapter.notifyDataSetChanged();
			dismiss();
		}
	}
}
