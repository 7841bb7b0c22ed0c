/*
 * Lists the user's orders page by page from a URL supplied in the launching intent, in a
 * single-column pull-to-refresh list. AddItemToContainer appends the page number to that URL and
 * runs a ContentTask, which downloads and parses the JSON off the main thread and then appends the
 * rows to OrderListAdapter. Refresh, resume and a handler message 0 from the adapter all restart
 * from page 1, and load-more fetches the next page. onPause clears the adapter and resets the
 * page, so every return to the screen reloads from scratch. Tapping an order opens
 * OrderDetailsActivity with that order's map.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.OrderListAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.MultiColumnListView;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity implements XListView.IXListViewListener {
	private XListView mLv;
	private LinearLayout lin;
	private OrderListAdapter adapter;

	private ImageButton mBack;
	/**
	 * Static, so it is shared by all instances; onResume reloads it from the intent, and refresh
	 * and load-more reuse it.
	 */
	static String url="";
	Dialog dia;
	/**
	 * A fresh AsyncTask is PENDING rather than RUNNING, so the first AddItemToContainer call is
	 * not blocked by this instance.
	 */
	ContentTask task = new ContentTask(this);
	private List<Map<String, Object>> data;
	/**
	 * The page most recently requested; 1 is the first page.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		ScreenManager.getScreenManager().pushActivity(this);
		mLv = (XListView) findViewById(R.id.order_lv);
		lin=(LinearLayout) findViewById(R.id.order_null);
		mBack = (ImageButton) findViewById(R.id.order_img_back);
		dia = DialogUtils.createLoadingDialog(OrderListActivity.this);
		
		// Static fields on MultiColumnListView, so the single-column setting also applies to other
		// lists created afterward.
		MultiColumnListView.DEFAULT_COLUMN_NUMBER=1;
		MultiColumnListView.mColumnNumber=1;
		// The adapter gets the handler so it can send message 0 to force a reload from page 1.
		adapter = new OrderListAdapter(this,handler,mLv);
		mLv.setPullLoadEnable(true);
		mLv.setXListViewListener(this);
		mLv.setAdapter(adapter);

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mLv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> itemMap = (Map<String, Object>) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(OrderListActivity.this,
						OrderDetailsActivity.class);
				// The clicked row's map, including its nested ARTWORKS list, is passed as a
				// Serializable extra.
				intent.putExtra("map", (Serializable) itemMap);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; paired with the clearing in onPause, this refetches page 1 with
		// the loading dialog shown, but only when the intent has a url.
		if(data !=null && data.size()>0){
			data.clear();
		}
		url = getIntent().getStringExtra("url");
		if(url!=null){
			dia.show();
			adapter.clear();
			AddItemToContainer(currentPage, url);
		}
		MobclickAgent.onPageStart("OrderListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(OrderListActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disables item focus until the next load finishes; onPostExecute turns it back on.
		adapter.clear();
		mLv.setItemsCanFocus(false);
		currentPage = 1;
		MobclickAgent.onPageEnd("OrderListActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Message 0 resets to page 1 and reloads from the intent's url; other message codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				data.clear();
				currentPage = 1;
				final String url = getIntent().getStringExtra("url");
				adapter.clear();
				if(url !=null){
					AddItemToContainer(1, url);
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		// Pull-to-refresh empties the list first, so page 1 replaces the rows rather than adding
		// to them.
		currentPage = 1;
		adapter.clear();
		AddItemToContainer(currentPage, url);

	}

	@Override
	public void onLoadMore() {
		// The page counter is incremented before the request, so the calls after the first page
		// ask for pages 2, 3 and so on.
		AddItemToContainer(++currentPage, url);
	}

	private void AddItemToContainer(int pageindex, String url) {
		// While a task is running, the new request is dropped instead of queued; an AsyncTask runs
		// only once, so a new instance is created for each load.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			if (pageindex == 0) {
				pageindex = 1;
			}
			// The page number is appended as text, so a url ending in "page=" with page 2 becomes
			// "page=2"; only the local copy changes, not the static field.
			url += pageindex;
			task = new ContentTask(OrderListActivity.this);
			task.execute(url);
		}
	}

	private class ContentTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {

		private Context mContext;

		public ContentTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			List<Map<String, Object>> data = null;
			try {
				data = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// Runs on the main thread; the rows are appended to the adapter, so later pages
			// accumulate after page 1.
			data = result;
			mLv.stopLoadMore();
			adapter.addItem(result);
			adapter.notifyDataSetChanged();
			// An empty first page swaps the list for the empty placeholder; an empty later page
			// leaves both views as they are.
			if(result.size()==0 && currentPage==1){
				mLv.setVisibility(View.GONE);
				lin.setVisibility(View.VISIBLE);
			} else if (result.size() > 0) {
				mLv.setVisibility(View.VISIBLE);
				lin.setVisibility(View.GONE);
			}
			// The loading dialog is dismissed after each load, including loads that were started
			// without showing it.
			DialogUtils.calceDia(dia);
			mLv.setItemsCanFocus(true);
		}

		public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			Map<String, Object> m;

			String json = "";
			// Without a connection, json stays "", so new JSONObject throws, the exception is
			// caught, and an empty list is returned.
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url, mContext);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return data;
				}
			}
			Log.d("MainActiivty", "json:" + json);
			if (json != null) {
				try {
					JSONObject object = new JSONObject(json);
					final JSONArray blogsJson = object.getJSONArray("data");
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
						m = new TreeMap<String, Object>();
						// Every field that is JSON null or absent is stored as an empty string, so
						// the adapter never receives a null value.
						m.put("INDENT_NUMBER", newsInfoLeftObject.isNull("INDENT_NUMBER") ? "" : newsInfoLeftObject.getString("INDENT_NUMBER"));
						m.put("MEMBER_NICKNAME", newsInfoLeftObject.isNull("MEMBER_NICKNAME") ? "" : newsInfoLeftObject.getString("MEMBER_NICKNAME"));
						m.put("ARTWORK_PRICE", newsInfoLeftObject.isNull("ARTWORK_PRICE") ? "" : newsInfoLeftObject.getString("ARTWORK_PRICE"));
						m.put("INDENT_ID", newsInfoLeftObject.isNull("INDENT_ID") ? "" : newsInfoLeftObject.getString("INDENT_ID"));
						m.put("MEMBER_ID", newsInfoLeftObject.isNull("MEMBER_ID") ? "" : newsInfoLeftObject.getString("MEMBER_ID"));
						m.put("INDENT_STATUS", newsInfoLeftObject.isNull("INDENT_STATUS") ? "" : newsInfoLeftObject.getString("INDENT_STATUS"));
						m.put("INDENT_ADDTIME", newsInfoLeftObject.isNull("INDENT_ADDTIME") ? "" : newsInfoLeftObject.getString("INDENT_ADDTIME"));
						m.put("MEMBER_IMAGE", newsInfoLeftObject.isNull("MEMBER_IMAGE") ? "" : newsInfoLeftObject.getString("MEMBER_IMAGE"));
						m.put("INDENT_INVALID", newsInfoLeftObject.isNull("INDENT_INVALID") ? "" : newsInfoLeftObject.getString("INDENT_INVALID"));
						m.put("INDENT_PHONE", newsInfoLeftObject.isNull("INDENT_PHONE") ? "" : newsInfoLeftObject.getString("INDENT_PHONE"));
						m.put("INDENT_CONSIGNEE", newsInfoLeftObject.isNull("INDENT_CONSIGNEE") ? "" : newsInfoLeftObject.getString("INDENT_CONSIGNEE"));
						// An order without an ARTWORKS array throws here; parsing stops, and only
						// the orders already added are returned.
						JSONArray arr = newsInfoLeftObject.getJSONArray("ARTWORKS");
						List<Map<String, String>> order = new ArrayList<Map<String, String>>();
						for (int j = 0; j < arr.length(); j++) {
							Map<String, String> artworkMap = new TreeMap<String, String>();
							JSONObject artwork = arr.getJSONObject(j);
							artworkMap.put("IMAGEURL", artwork.isNull("IMAGEURL") ? "" : artwork.getString("IMAGEURL"));
							artworkMap.put("IMAGEID", artwork.isNull("IMAGEID") ? "" : artwork.getString("IMAGEID"));
							artworkMap.put("ARTWORK_PRICE", artwork.isNull("ARTWORK_PRICE") ? "" : artwork.getString("ARTWORK_PRICE"));
							artworkMap.put("ARTWORK_NAME", artwork.isNull("ARTWORK_NAME") ? "" : artwork.getString("ARTWORK_NAME"));
							artworkMap.put("ARTWORK_TEXTURE", artwork.isNull("ARTWORK_TEXTURE") ? "" : artwork.getString("ARTWORK_TEXTURE"));
							artworkMap.put("ARTWORK_NORMS", artwork.isNull("ARTWORK_NORMS") ? "" : artwork.getString("ARTWORK_NORMS"));
							artworkMap.put("ARTWORK_CREATE_DATE", artwork.isNull("ARTWORK_CREATE_DATE") ? "" : artwork.getString("ARTWORK_CREATE_DATE"));
							artworkMap.put("ARTWORK_ID", artwork.isNull("ARTWORK_ID") ? "" : artwork.getString("ARTWORK_ID"));
							artworkMap.put("ARTWORK_IS_DELETE", artwork.isNull("ARTWORK_IS_DELETE") ? "" : artwork.getString("ARTWORK_IS_DELETE"));
							artworkMap.put("ARTWORK_STATUS", artwork.isNull("ARTWORK_STATUS") ? "" : artwork.getString("ARTWORK_STATUS"));
							order.add(artworkMap);
						}
						m.put("ARTWORKS", order);
						// Each order becomes a TreeMap with its keys sorted, holding the scalar
						// fields plus an "ARTWORKS" list of per-artwork maps.
						data.add(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return data;
		}
	}
}
