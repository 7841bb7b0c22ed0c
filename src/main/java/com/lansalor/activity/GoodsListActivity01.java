/*
 * Shows a grid of goods fetched from a server and lets the user narrow or reorder it through three
 * popups: category, sort order and filter. onCreate reads the starting query, category id, sort
 * mode and filter flag from the Intent, then starts two asynchronous requests: initDataSX builds
 * the category tree in firstList and initData fills the goods grid. Each popup action clears
 * goodsList, updates shared fields such as twoID, whatPaixu, shaiXuanId or shaixuanNme, and calls
 * initData with a new query; those fields decide which endpoint and parameters the next sort popup
 * builds. Responses are JSON objects whose numeric "code" is 1 for success with "data", or 0 with
 * an "error" message. Parsed rows are HashMaps that the adapters read through the same lists.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.GoodListAdapter;
import com.lansalor.adapter.ListAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.view.NoScrollGridView;
import com.lansalor.waterfall.ImageFetcher;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.http.Header;

//列表页面

public class GoodsListActivity01 extends Activity implements View.OnClickListener{
	private ImageView searchIv;
	private FrameLayout topBackIv;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private GridView gridView;
	private GoodListAdapter adapter;
	/**
	 * Category id passed in as "ART_ID"; onCreate copies it into twoID.
	 */
	private String ID;
	/**
	 * Query URL passed in as "ART_URL"; onCreate hands it to initData for the first load.
	 */
	private String url;
	private ListView rightLv;
	private GridView rightGv;
	/**
	 * Category tree built by initDataSX. Each entry has "firstKey", a "name##id" string, and
	 * "secList", whose maps hold "secKey" (also "name##id") and "thridList", the third-level
	 * items. It stays null until that request succeeds.
	 */
	private List<HashMap> firstList;
	/**
	 * Id part of the first-level "firstKey" last tapped in the category popup; the header buttons
	 * query goods for it.
	 */
	private String topShaixuanId;
	/**
	 * Descending-order URL that setPaixuListener builds when a sort popup is constructed.
	 */
	private String paixuUrl;
	/**
	 * Read by the category header buttons, whose 0 and 1 branches issue the same request.
	 */
	int artOrDesign;
	private Dialog dialog;
	/**
	 * Sort mode that selects the endpoint in setPaixuListener: 0 listByType, 1 listBySecSort, 2
	 * listBySort, 3 listBySort with the filter name. It starts from "WHAT_PAIXU" and is
	 * overwritten by category and filter clicks.
	 */
	int whatPaixu;
	/**
	 * Category id of the current listing; sort URLs and getArtOrDesignGoods use it.
	 */
	String twoID;
	/**
	 * Third-level category id picked in the category popup; the filter request asks for the filter
	 * options of this id.
	 */
	private String shaiXuanId;
	ShaiXuanPopuwindow shaiXuanWindow;
	private ImageFetcher imageFetcher;
	/**
	 * Filter name last picked in the filter popup; sort URLs include it when whatPaixu is 3.
	 */
	private String shaixuanNme;
	/**
	 * Endpoint path fragment chosen by setPaixuListener. The ascending-sort click reuses it.
	 */
	private String twoUrl;
	/**
	 * While 0, the filter button only shows a toast. It starts from "IF_SHAI_XUAN" and becomes 1
	 * after a third-level category is picked.
	 */
	private int ifShaiXuan;
	/**
	 * Backing list of the main grid. The adapter holds this same list, so clearing it and
	 * notifying empties the grid until a response adds new rows.
	 */
	private List<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Passed in as "ART_LIST" and read by ExListAdapter. Each row holds a "key" string and a
	 * "list" of items.
	 */
	private ArrayList<HashMap<String, Object>> artList = new ArrayList<HashMap<String, Object>>();;
	/**
	 * Overwritten by ExListAdapter.getView with the current row's "list" just before a
	 * GoodsListitem01GvItem is created, and that adapter reads it.
	 */
	private ArrayList<HashMap<String, Object>> gvItemList = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> map = new ArrayList<HashMap<String,Object>>();
	/**
	 * 0 until the header view has been added to the category popup's right list.
	 * SelectPicPopupWindow.dismiss sets it back to 0.
	 */
	private int ifAddHeader = 0;
	SelectPicPopupWindow menuWindow;
	PaixuPopuwindow paiXuWindow;
	/**
	 * Filter options from the last getSifting response. ShaiXuanAdapter reads this list directly.
	 */
	private ArrayList<HashMap<String, Object>> shaiXuanList = new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> listOne = new ArrayList<String>();
	private ArrayList<String> oneTypeName = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog must exist before any request, because initData shows it.
		dialog = DialogUtils.createLoadingDialog(this);
		// Pushed onto the ScreenManager stack here and popped in onDestroy.
		ScreenManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_goods_list);
		//懒加载图片
		imageFetcher = new ImageFetcher(getApplicationContext(), 240);
		// The fetcher loads third-level category images in the category popup. Items without an
		// image path show a default drawable instead.
		imageFetcher.setExitTasksEarly(false);
        imageFetcher.setImageFadeIn(true);
        imageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
		//接收传来的参数
        ID = getIntent().getStringExtra("ART_ID");
        url = getIntent().getStringExtra("ART_URL");
        listOne = getIntent().getStringArrayListExtra("LIST_ONE");
        whatPaixu = getIntent().getIntExtra("WHAT_PAIXU", 0);
        ifShaiXuan = getIntent().getIntExtra("IF_SHAI_XUAN", 0);
        Serializable serializable = getIntent().getSerializableExtra("ART_LIST");
        // The cast is unchecked. If the extra is absent, artList becomes null and replaces the
        // empty list it started with.
        artList = (ArrayList<HashMap<String, Object>>) serializable;
        // twoID starts as the incoming id, so the sort popup can build URLs before any category is
        // picked.
        twoID = ID;
        //初始化布局
        initView();
        // Both requests are asynchronous and their responses can arrive in either order. The
        // category popup needs firstList from initDataSX, and the grid is filled by initData.
        initDataSX();
        initData(url);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads "ART_ID" again from the same Intent, so twoID returns to the starting id when the
		// screen restarts, dropping any category picked before leaving.
		twoID = getIntent().getStringExtra("ART_ID");
		Log.e("twoID", twoID.toString());
	}
	
	@Override
	protected void onPause() {
		Log.i("onPause////", "------");
		//友盟
		super.onPause();// 重载onPause
		// The page end is recorded under the same name that onResume passes to onPageStart, so
		// each visible period forms one pair.
		MobclickAgent.onPageEnd("GoodsListActivity01");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("GoodsListActivity01");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 加载商品列表适配器获取网络数据
	 * @param url
	 */
	public void initData(String url){
		// The dialog is hidden through DialogUtils.calceDia in the response branches below.
		dialog.show();
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				try {
					// The response bytes are decoded as UTF-8 before JSON parsing.
					String json = new String(responseBody,"UTF-8");
					JSONObject jsonObject = JSONObject.fromObject(json);
					String code = jsonObject.optString("code");
					// "code" is read as a string and parsed to an int. 0 shows the server's
					// "error" text, 1 parses "data", and any other value only hides the dialog.
					switch (Integer.parseInt(code)) {
					case 0:
						T.showShort(GoodsListActivity01.this,jsonObject.optString("error").toString());
						DialogUtils.calceDia(dialog);
						break;
					case 1:
						// getJSONArray throws JSONException when "data" is missing or not an
						// array; the catch below then shows "请求失败".
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// An empty array only shows a toast. The grid keeps whatever goodsList
						// holds, which callers have already cleared.
						if (jsonArray.size() == 0) {
							T.showShort(getApplicationContext(), "暂无商品");
							DialogUtils.calceDia(dialog);
						}else{
							// Each item becomes a map that is guaranteed to have GOODS_THUMBNAIL,
							// PRICE_STATUS and GOODS_DISPLAY_PRICE keys. Missing price keys are
							// set to "", and a missing thumbnail gets the fixed value "123".
							// Example: {"GOODS_ID":"7","PRICE_STATUS":"1"} gives thumbnail "123",
							// status "1" and display price "".
							for (int j = 0; j < jsonArray.size(); j++) {
								JSONObject obj = (JSONObject) jsonArray.get(j);
								HashMap<String, Object> tempMap = new HashMap<String, Object>();
								if (obj.containsKey("GOODS_THUMBNAIL")) {
									//GOODS_THUMBNAIL  PRICE_STATUS GOODS_DISPLAY_PRICE
									if (obj.containsKey("PRICE_STATUS")) {
										if (obj.containsKey("GOODS_DISPLAY_PRICE")) {
											// JSONObject.toBean with Map.class copies the object's
											// properties into a map; the missing keys are then
											// added to that map.
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
										}else{
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_DISPLAY_PRICE", "");
										}
									}else{
										if (obj.containsKey("GOODS_DISPLAY_PRICE")) {
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("PRICE_STATUS", "");
										}else{
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_DISPLAY_PRICE", "");
											tempMap.put("PRICE_STATUS", "");
										}
									}
								}else{
									if (obj.containsKey("PRICE_STATUS")) {
										if (obj.containsKey("GOODS_DISPLAY_PRICE")) {
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_THUMBNAIL", "123");
										}else{
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_THUMBNAIL", "123");
											tempMap.put("GOODS_DISPLAY_PRICE", "");
										}
									}else{
										if (obj.containsKey("GOODS_DISPLAY_PRICE")) {
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_THUMBNAIL", "123");
											tempMap.put("PRICE_STATUS", "");
										}else{
											tempMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
											tempMap.put("GOODS_THUMBNAIL", "123");
											tempMap.put("PRICE_STATUS", "");
											tempMap.put("GOODS_DISPLAY_PRICE", "");
										}
									}
								}
								// Rows are only appended and initData never clears goodsList, so
								// each caller clears it before starting a new query.
								goodsList.add(tempMap);
							}
							// A new adapter over the same goodsList replaces the one set in
							// initView. Later notifyDataSetChanged calls go to whichever adapter
							// was assigned last.
							adapter = new GoodListAdapter(GoodsListActivity01.this, goodsList);
							gridView.setAdapter(adapter);
							DialogUtils.calceDia(dialog);
						}
						break;
					default:
						DialogUtils.calceDia(dialog);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(GoodsListActivity01.this,"请求失败");
					DialogUtils.calceDia(dialog);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// A network or HTTP failure shows a toast and hides the dialog.
				T.showShort(GoodsListActivity01.this,"请求失败");
				DialogUtils.calceDia(dialog);
			}
		});
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		topBackIv = (FrameLayout) findViewById(R.id.activity_goods_list_top_iv);
		topBackIv.setOnClickListener(this);
		searchIv = (ImageView) findViewById(R.id.activity_goods_list_search_iv);
		searchIv.setOnClickListener(this);
		radioButton1 = (RadioButton) findViewById(R.id.activity_goods_list_rb1);
		radioButton1.setOnClickListener(this);
		radioButton2 = (RadioButton) findViewById(R.id.activity_goods_list_rb2);
		radioButton2.setOnClickListener(this);
		radioButton3 = (RadioButton) findViewById(R.id.activity_goods_list_rb3);
		radioButton3.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.activity_goods_list_gv);
		// An adapter over the empty list is attached right away, so the grid has one before any
		// data arrives.
		adapter = new GoodListAdapter(this, goodsList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GoodsListActivity01.this, ArtDetailActivity.class);
				// position indexes goodsList directly, which matches the grid because the adapter
				// shows that same list. Each item is expected to carry GOODS_ID and ARTIST_ID.
				intent.putExtra("GOODS_ID", goodsList.get(position).get("GOODS_ID").toString());
				intent.putExtra("ARTIST_ID", goodsList.get(position).get("ARTIST_ID").toString());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_goods_list_top_iv://点击了返回
				finish();
				break;
			case R.id.activity_goods_list_rb1://分类
				Log.e("click---", "111111");
				// A new popup is built on each click. Its constructor passes firstList to
				// ListAdapter, so the category tree should have loaded by then.
				menuWindow = new SelectPicPopupWindow(GoodsListActivity01.this);
				menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_line));
				menuWindow.showAsDropDown(v, 0, 30);
				break;
			case R.id.activity_goods_list_rb2://排序
				// The popup's descending URL is fixed at construction from the current whatPaixu
				// and twoID.
				paiXuWindow = new PaixuPopuwindow(GoodsListActivity01.this);
				paiXuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_line));
				paiXuWindow.showAsDropDown(v, 0, 30);
				break;
			case R.id.activity_goods_list_rb3://筛选
				// When the flag is 0, the button is unchecked and a toast is shown. Otherwise the
				// filter options are fetched, and the popup opens only after they arrive.
				if (ifShaiXuan == 0) {
					radioButton3.setChecked(false);
					T.showShort(getApplicationContext(), "此类型不支持筛选");
				}else{
					radioButton3.setChecked(true);
					//筛选的列表数据
					initShaiXuanData(v);
				}
				break;
			case R.id.activity_goods_list_search_iv:
				// The search screen is opened with an explicit class Intent and no extras.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SearchActivity.class);
				startActivity(intent);
				break;
		}
	}

	//筛选
	private void initShaiXuanData(final View v) {
		// Asks for the filter options of shaiXuanId, which is set when a third-level category
		// image is tapped.
		String url = "http://203.0.113.10:8080/lansalor/appGoods/getSifting?ARTWORK_SORT_ID="+shaiXuanId;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				try {
					String json = new String(responseBody,"UTF-8");
					JSONObject jsonObject = JSONObject.fromObject(json);
					String code = jsonObject.optString("code");
					switch (Integer.parseInt(code)) {
					case 0:
						T.showShort(getApplicationContext(), jsonObject.optString("error").toString());
						break;
					case 1:
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						// The list is cleared before refilling, so options from an earlier request
						// do not pile up.
						shaiXuanList.clear();
						for (int k = 0; k < jsonArray.size(); k++) {
							JSONObject obj = (JSONObject) jsonArray.get(k);
							HashMap<String, Object> shaixuanMap = (HashMap<String, Object>) JSONObject.toBean(obj, Map.class);
							shaiXuanList.add(shaixuanMap);
						}
						Log.e("shaiXuanList___paixu", shaiXuanList.toString());
						// The popup is created only when at least one option came back. With none,
						// only a toast is shown.
						if (shaiXuanList.size() == 0) {
							Log.e("shaixuan----0", shaiXuanList.toString());
							T.showShort(getApplicationContext(), "此类型无筛选项");
						}else{
							// The new popup's adapter reads shaiXuanList directly, so the list
							// must be filled before this construction.
							shaiXuanWindow = new ShaiXuanPopuwindow(GoodsListActivity01.this);
							shaiXuanWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								
								@Override
								public void onDismiss() {
									// Cleared on close; the next load fills it again.
									shaiXuanList.clear();
								}
							});
							shaiXuanWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_line));
							shaiXuanWindow.showAsDropDown(v, 0, 30);
						}
						break;
					default:
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
			}
		});
	}
	
	/**
	 * 加载筛选菜单栏数据
	 */
	private void initDataSX() {
		// Fetches the three-level category tree that the category popup displays.
		String url = "http://203.0.113.10:8080/lansalor/appGoods/getGoodsType";
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody,"UTF-8");
					JSONObject jsonObject = JSONObject.fromObject(json);
					String code = jsonObject.optString("code");
					switch (Integer.parseInt(code)) {
					case 0:
						T.showShort(getApplicationContext(), jsonObject.optString("error").toString());
						break;
					case 1:
						// "data" is an object keyed by first-level "name##id" strings. Each value
						// is keyed by second-level strings that map to arrays of third-level
						// items. Example: {"A##1":{"B##2":[{...}]}} becomes [{firstKey:"A##1",
						// secList:[{secKey:"B##2", thridList:[{...}]}]}].
						JSONObject jsonObject2 = jsonObject.optJSONObject("data");
						Iterator art = jsonObject2.keys();
						// firstList is replaced on each successful response, never appended to.
						firstList = new ArrayList<HashMap>();
						while (art.hasNext()) {
							String firstKey = (String) art.next();
							JSONObject secJsonObject = jsonObject2.getJSONObject(firstKey);
							Iterator secIterator = secJsonObject.keys();
							HashMap secMap = new HashMap();
							List secList = new ArrayList();
							while (secIterator.hasNext()) {
								String secKey = (String) secIterator.next();
								JSONArray array = secJsonObject.getJSONArray(secKey);
								List inList = new ArrayList();
								HashMap<String, Object> thridMap = new HashMap<String, Object>();
								for (int j = 0; j < array.size(); j++) {
									JSONObject jsonIn = array.getJSONObject(j);
									HashMap<String,Object> tempMap =  (HashMap<String, Object>) JSONObject.toBean(jsonIn, Map.class);
									inList.add(tempMap);
								}
								thridMap.put("secKey", secKey);
								thridMap.put("thridList", inList);
								secList.add(thridMap);
							}
							secMap.put("firstKey", firstKey);
							secMap.put("secList", secList);
							firstList.add(secMap);
						}
						break;
					default:
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate pushed onto the ScreenManager stack.
		ScreenManager.getScreenManager().popActivity(this);
	}
	
	 //弹出排序窗口
    private class PaixuPopuwindow extends PopupWindow {
    	
		private Context context;
		private View paiXuView;
		private RelativeLayout heightRl;
		private RelativeLayout lowRl;
		
		/**
		 * Builds the full-screen sort popup. Its two rows order the current listing descending or
		 * ascending.
		 */
		public PaixuPopuwindow(Context context){
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			paiXuView = inflater.inflate(R.layout.popu_goods_list_type_paixu, null);
			heightRl = (RelativeLayout) paiXuView.findViewById(R.id.activity_goods_list_type_fl2);
			lowRl = (RelativeLayout) paiXuView.findViewById(R.id.activity_goods_list_type_fl3);
			setContentView(paiXuView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Focusable plus outside-touchable with a background drawable lets taps outside the
			// content dismiss the popup.
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			setOutsideTouchable(true);
			// onClick replaces this transparent background with the white_line drawable right
			// after construction.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			setBackgroundDrawable(dw);
			Log.i("popu----", "----------");
			// Listeners are attached last, after both rows have been found in the inflated view.
			setPaixuListener();
		}
		
		/**
		 * whatPaixu picks the endpoint, and the descending URL is frozen here with the twoID of
		 * this moment. The ascending URL is built at click time instead.
		 */
		private void setPaixuListener() {
			switch (whatPaixu) {
			case 0:
				twoUrl = "appGoods/listByType?";
				paixuUrl = "http://203.0.113.10:8080/lansalor/"+twoUrl+"ARTWORK_SORT_ID="+twoID+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=1000";
				break;
			case 1:
				twoUrl = "appGoods/listBySecSort?";
				paixuUrl = "http://203.0.113.10:8080/lansalor/"+twoUrl+"ARTWORK_SORT_ID="+twoID+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=1000";
				break;
			case 2:
				twoUrl = "appGoods/listBySort?";
				paixuUrl = "http://203.0.113.10:8080/lansalor/"+twoUrl+"ARTWORK_SORT_ID="+twoID+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=1000";
				break;
			case 3:
				twoUrl = "appGoods/listBySort?";
				// Mode 3 also passes the filter name picked in the filter popup, so sorting stays
				// within that filter.
				paixuUrl = "http://203.0.113.10:8080/lansalor/"+twoUrl+"ARTWORK_SORT_ID="+twoID+"&GOODS_SIFTING_NAME="+shaixuanNme+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=1000";
				break;
			// For any other mode, twoUrl and paixuUrl keep whatever an earlier popup left, which
			// is null if none did.
			default:
				break;
			}
			heightRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("heightRl_twoID", twoID);
					Log.e("two_paixu_url", url);
					// The list is cleared first so the response replaces the rows rather than
					// adding to them.
					goodsList.clear();
					initData(paixuUrl);
					// The notify runs before the asynchronous response arrives, so it shows the
					// cleared grid. initData attaches a fresh adapter once the data comes.
					adapter.notifyDataSetChanged();
					dismiss();
				}
			});
			lowRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Built at click time from twoUrl and twoID; in case 3 it keeps the filter, as the
					// descending URL does.
					String url = "http://203.0.113.10:8080/lansalor/"+twoUrl+"ARTWORK_SORT_ID="+twoID+(whatPaixu == 3 ? "&GOODS_SIFTING_NAME="+shaixuanNme : "")+"&GOODS_SORT=ASC&CURRENT_PAGE=1&SHOW_COUNT=1000";
					Log.e("heightRl_twoID----", twoID);
					Log.e("two_paixu_url-------", url);
					goodsList.clear();
					initData(url);
					adapter.notifyDataSetChanged();
					dismiss();
				}
			});
		}
		
    }
 //筛选的PopuwWindow
  	private class ShaiXuanPopuwindow extends PopupWindow {
      	
  		private Context context;
  		private View paiXuView;
  		private GridView shaiXuanGv;
  		
  		public ShaiXuanPopuwindow(Context context){
  			super(context);
  			this.context = context;
  			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  			paiXuView = inflater.inflate(R.layout.popu_goods_list_type_choice, null);
  			shaiXuanGv = (GridView) paiXuView.findViewById(R.id.popu_goods_list_choice_gv);
  			// The adapter reads the activity's shaiXuanList, which initShaiXuanData fills before
  			// constructing this popup.
  			shaiXuanGv.setAdapter(new ShaiXuanAdapter());
  			setContentView(paiXuView);
  			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
  			setFocusable(true);
  			setAnimationStyle(R.style.AnimBottom);
  			setOutsideTouchable(true);
  			ColorDrawable dw = new ColorDrawable(0x00000000);
  			setBackgroundDrawable(dw);
  			Log.e("popu----", "----------");
  		}
  		/**
  		 * 筛选主页面gridView适配器
  		 */
  		private class ShaiXuanAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// The count follows the shared list, so it becomes 0 once the list is cleared on
				// dismiss or on an option click.
				return shaiXuanList.size();
			}

			@Override
			public Object getItem(int position) {
				return shaiXuanList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				GvItemViewHolder gvViweHolder ;
				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(), R.layout.popu_goods_list_choice_item, null);
					gvViweHolder = new GvItemViewHolder();
					gvViweHolder.tv = (TextView) convertView.findViewById(R.id.popu_goods_list_choice_item_tv);
					convertView.setTag(gvViweHolder);
				}else{
					gvViweHolder = (GvItemViewHolder) convertView.getTag();
				}
				// Each option is expected to have a GOODS_SIFTING_NAME.
				gvViweHolder.tv.setText((shaiXuanList.get(position).get("GOODS_SIFTING_NAME").toString()));
				// The listener is set again on every bind, so a recycled view always acts on its
				// current position.
				gvViweHolder.tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shaixuanNme = shaiXuanList.get(position).get("GOODS_SIFTING_NAME").toString();
						// The query uses the option's own ARTWORK_SORT_ID rather than twoID, and
						// it carries no GOODS_SORT parameter.
						String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySort?ARTWORK_SORT_ID="+shaiXuanList.get(position).get("ARTWORK_SORT_ID").toString()+
								"&GOODS_SIFTING_NAME="+shaiXuanList.get(position).get("GOODS_SIFTING_NAME").toString()+"&CURRENT_PAGE=1&SHOW_COUNT=1000";
						Log.i("heightRl_twoID", twoID);
						goodsList.clear();
						shaiXuanList.clear();
						// Mode 3 makes the next sort popup add shaixuanNme to its URLs.
						whatPaixu = 3;
						initData(url);
						adapter.notifyDataSetChanged();
						dismiss();
						Log.e("shaixuanList--click", shaiXuanList.toString());
					}
				});
				return convertView;
			}
      			
			class GvItemViewHolder{
				TextView tv;
			}
  		}
  	}
	
	//商品列表的GridView适配器
	private class GoodsListitem01GvItem extends BaseAdapter{

		@Override
		public int getCount() {
			
			// Every instance reads the gvItemList field, so each reflects the list that
			// ExListAdapter.getView assigned most recently.
			return gvItemList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return gvItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GvViewHolder vh;
			if (convertView == null) {
				vh = new GvViewHolder();
				convertView = View.inflate(GoodsListActivity01.this, R.layout.expandable_lv_item_gv_item, null);
				vh.name = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(vh);
			}else{
				vh = (GvViewHolder) convertView.getTag();
			}
			// Each item is expected to have an ARTWORK_SORT_NAME.
			vh.name.setText(gvItemList.get(position).get("ARTWORK_SORT_NAME").toString());
			return convertView;
		}
		
		class GvViewHolder{
			TextView name;
			ImageView iv;
		}
	}
	
	/**
	 * 商品列表的ListView适配器
	 */
	private class ExListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return artList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return artList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ListViewHolder();
				convertView = View.inflate(GoodsListActivity01.this, R.layout.activity_goods_list_item01, null);
				viewHolder.twoName = (TextView) convertView.findViewById(R.id.goods_list_item01_tv);
				viewHolder.gv = (GridView) convertView.findViewById(R.id.goods_list_item01_gv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ListViewHolder) convertView.getTag();
			}
			// "key" holds a "name##..." string, and only the part before "##" is shown.
			String name = artList.get(position).get("key").toString();
			// The shared gvItemList is set to this row's list before the nested grid adapter is
			// created, because that adapter reads the field.
			gvItemList = (ArrayList<HashMap<String, Object>>) artList.get(position).get("list");
			String[] arry = name.split("##");
			viewHolder.twoName.setText(arry[0]);
			viewHolder.gv.setAdapter(new GoodsListitem01GvItem());
			return convertView;
		}
		
		class ListViewHolder{
			TextView twoName;
			GridView gv;
		}
	}

	//////////////////////////////////////////////////////////////////////
	//下面是分类popuwindow控制代码
	//////////////////////////////////////////////////////////////////////
	public class SelectPicPopupWindow extends PopupWindow {


		private View mMenuView;
		private ListView expandableListView;
		private ListView listView;
		ListAdapter listAdapter;
		private View header;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private Context context;
		
		
		/**
		 * Builds the category popup: a left list of first-level entries from firstList and a right
		 * list of second-level entries with nested third-level grids.
		 */
		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Context context) {
			super(context);
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.alert_spinner01, null);
			// rightLv and expandableListView both refer to the same view; rightLv is the activity
			// field.
			rightLv = (ListView) mMenuView
					.findViewById(R.id.expandable_list_view01);
			listView = (ListView) mMenuView.findViewById(R.id.listview01);
			expandableListView = (ListView) mMenuView.findViewById(R.id.expandable_list_view01);
			// ListAdapter receives firstList as it stands when the popup is built.
			listAdapter = new ListAdapter(context, firstList);
			listView.setAdapter(listAdapter);
			// The header with three buttons is inflated now but added to the right list only on
			// the first left-list tap.
			header = inflater.inflate(R.layout.expandable_lv_header, null);
			imageView1 = (ImageView) header.findViewById(R.id.expandable_lv_header_iv1);
			imageView2 = (ImageView) header.findViewById(R.id.expandable_lv_header_iv2);
			imageView3 = (ImageView) header.findViewById(R.id.expandable_lv_header_iv3);
			
			this.setContentView(mMenuView);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setOutsideTouchable(true);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// Header listeners are attached once here, before the header is ever added.
			setHeaderListener();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped entry's "secList" becomes the right list's data.
					ArrayList<HashMap<String, Object>> twoList = (ArrayList<HashMap<String, Object>>) firstList.get(position).get("secList");
					
					//点击左侧一级列表，在右侧显示二级列表，首次点击时在最上方添加头部
					if (ifAddHeader == 0) {
						expandableListView.addHeaderView(header);
						ifAddHeader = 1;
						Log.e("twoList", twoList.toString());
						rightLv.setAdapter(new RightListViewAdapter(twoList));
						String[] arry = firstList.get(position).get("firstKey").toString().split("##");
						// The id after "##" in firstKey is kept so the header buttons query this
						// first-level category. A key without "##" would throw here.
						topShaixuanId = arry[1];
						// The right list becomes visible only after a first-level entry has been
						// picked.
						expandableListView.setVisibility(View.VISIBLE);
					}else{
						rightLv.setAdapter(new RightListViewAdapter(twoList));
						String[] arry = firstList.get(position).get("firstKey").toString().split("##");
						topShaixuanId = arry[1];
						expandableListView.setVisibility(View.VISIBLE);
					}
					Log.e("firstList", firstList.toString());
				}
			});
		}
		
		/**
		 * 给headerListview添加监听
		 */
		private void setHeaderListener() {
			// The three buttons differ only in the GOODS_TYPE they request: ALL, RECENT or HOT,
			// each for topShaixuanId.
			imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (artOrDesign == 0) {
						T.showShort(GoodsListActivity01.this, "查询全部");
						getArtOrDesignGoods(topShaixuanId, "ALL");
					}else if (artOrDesign == 1) {
						T.showShort(GoodsListActivity01.this, "查询全部");
						getArtOrDesignGoods(topShaixuanId, "ALL");
					}
				}
			});
			imageView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (artOrDesign == 0) {
						T.showShort(GoodsListActivity01.this, "查询新品");
						getArtOrDesignGoods(topShaixuanId, "RECENT");
					}else if (artOrDesign == 1) {
						T.showShort(GoodsListActivity01.this, "查询新品");
						getArtOrDesignGoods(topShaixuanId, "RECENT");
					}
				}
			});
			imageView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (artOrDesign == 0) {
						T.showShort(GoodsListActivity01.this, "查询热门");
						getArtOrDesignGoods(topShaixuanId, "HOT");
					}else if (artOrDesign == 1) {
						T.showShort(GoodsListActivity01.this, "查询热门");
						getArtOrDesignGoods(topShaixuanId, "HOT");
					}
				}
			});
		}
		
		/**
		 * 按类型（全部、新品、热门）查询商品
		 * @param id
		 * @param type
		 */
		private void getArtOrDesignGoods(String id,String type) {
			
			// Builds a listByType query for the given type in descending order.
			String url = "http://203.0.113.10:8080/lansalor/appGoods/listByType?ARTWORK_SORT_ID="+id+
					"&GOODS_TYPE="+type+"&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=1000";
			Log.i("getArtOrDesignGoods", url);
			goodsList.clear();
			// twoID is updated so a later sort popup targets this category; whatPaixu is left
			// unchanged.
			twoID = id;
			initData(url);
			adapter.notifyDataSetChanged();
			// Dismissing also resets ifAddHeader through the override below.
			dismiss();
		}
		
		@Override
		public void dismiss() {
			// Every dismissal, including those after item clicks, resets the header flag before
			// closing.
			ifAddHeader = 0;
			super.dismiss();
		}
		
		/**
		 * 右侧列表适配器
		 */
		private class RightListViewAdapter extends BaseAdapter{
			/**
			 * Second-level entries of one first-level category, taken from its "secList".
			 */
			ArrayList<HashMap<String, Object>> twoList = new ArrayList<HashMap<String,Object>>();
			/**
			 * Overwritten on each getView with the current row's "thridList" before the nested
			 * grid adapter is created.
			 */
			ArrayList<HashMap<String, Object>> threeList = new ArrayList<HashMap<String,Object>>();
			public RightListViewAdapter(ArrayList<HashMap<String, Object>> twoList){
				this.twoList = twoList;
			}
			@Override
			public int getCount() {
				
				return twoList.size();
			}

			@Override
			public Object getItem(int position) {
				
				return twoList.get(position);
			}

			@Override
			public long getItemId(int position) {
				
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				threeList = (ArrayList<HashMap<String, Object>>) twoList.get(position).get("thridList");
				// secKey has the form "name##id". The array is final because the title click
				// listener reads the id from it.
				final String[] arry = twoList.get(position).get("secKey").toString().split("##");
				Log.e("threeList", arry.toString());
				RightLvViewHolder holder;
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.list_item01, null);
					holder = new RightLvViewHolder();
					holder.tv = (TextView) convertView.findViewById(R.id.parentitem01);
					holder.iv = (ImageView) convertView.findViewById(R.id.arrow01);
					holder.gv = (NoScrollGridView) convertView.findViewById(R.id.list_item_Gv);
					convertView.setTag(holder);
				}else{
					holder = (RightLvViewHolder) convertView.getTag();
				}
				holder.tv.setText(arry[0].toString());
				holder.tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a second-level title lists goods through listBySecSort for its
						// id and sets sort mode 1.
						String id = arry[1].toString();
						goodsList.clear();
						whatPaixu = 1;
						twoID = id;
						String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?"+"ARTWORK_SORT_ID="+id+"&CURRENT_PAGE=1&SHOW_COUNT=1000";
						initData(url);
						dismiss();
						adapter.notifyDataSetChanged();
					}
				});
				// A new nested adapter is made on every bind, holding this row's third-level list.
				holder.gv.setAdapter(new ListViewItemGv(threeList));
				return convertView;
			}
		
			/**
			 * 右侧ListView Item下的GridView适配器
			 */
			private class ListViewItemGv extends BaseAdapter{
				ArrayList<HashMap<String, Object>> threeList = new ArrayList<HashMap<String,Object>>();
				public ListViewItemGv(ArrayList<HashMap<String, Object>> threeList){
					this.threeList = threeList;
				}
				@Override
				public int getCount() {
					return threeList.size();
				}
		
				@Override
				public Object getItem(int position) {
					
					return threeList.get(position);
				}
		
				@Override
				public long getItemId(int position) {
					
					return position;
				}
		
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					gridViewHolder holder;
					if (convertView == null) {
						convertView = View.inflate(getApplicationContext(), R.layout.expandable_lv_item_gv_item, null);
						holder = new gridViewHolder();
						holder.name = (TextView) convertView.findViewById(R.id.item_text);
						holder.iv = (ImageView) convertView.findViewById(R.id.relativeLayout_Item_iv);
						convertView.setTag(holder);
					}else{
						holder = (gridViewHolder) convertView.getTag();
					}
					holder.name.setText(threeList.get(position).get("ARTWORK_SORT_NAME").toString());
					// The image path is relative to the server base. Items without
					// ARTWORK_SORT_IMAGE show a default drawable.
					if (threeList.get(position).containsKey("ARTWORK_SORT_IMAGE")) {
						imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+threeList.get(position).get("ARTWORK_SORT_IMAGE").toString(), holder.iv);
					}else{
						holder.iv.setImageResource(R.drawable.moren_pinpai_1);
					}
					// The id is captured per bind so the tap uses this item's id even after the
					// view is recycled.
					final String threeId = threeList.get(position).get("ARTWORK_SORT_ID").toString();
					holder.iv.setOnClickListener(new View.OnClickListener() {
						
						
						@Override
						public void onClick(View v) {
							// A third-level pick makes the id the target of both filtering and
							// sorting, enables the filter button and sets sort mode 2, which is
							// listBySort.
							shaiXuanId = threeId;
							twoID = threeId;
							Log.e("id", threeId);
							goodsList.clear();
							ifShaiXuan = 1;
							whatPaixu = 2;
							String url = "http://203.0.113.10:8080/lansalor/appGoods/listBySort?"+"ARTWORK_SORT_ID="+threeId+"&CURRENT_PAGE=1&SHOW_COUNT=1000";
							Log.e("threeurl", url);
							initData(url);
							dismiss();
							adapter.notifyDataSetChanged();
						}
					});
					return convertView;
				}
				
				class gridViewHolder{
					TextView name;
					ImageView iv;
				}
			}
			
			
			
			class RightLvViewHolder {
				TextView tv;
				ImageView iv;
				NoScrollGridView gv;
			}
		}
	}
}
