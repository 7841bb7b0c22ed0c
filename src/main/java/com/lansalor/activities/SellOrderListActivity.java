/*
 * Shows the seller's orders as a single-column pull-to-refresh list, loaded page by page from a
 * JSON endpoint whose base address arrives in the "url" intent extra. onResume, onRefresh and the
 * handler's what-0 message all clear the adapter and start again at page 1, while onLoadMore asks
 * for the next page. Each path goes through AddItemToContainer, which starts a ContentTask. The
 * task parses the response off the main thread, then in onPostExecute appends the rows to the
 * adapter and switches between the list and the empty-state layout. currentPage and the static url
 * are shared by these paths, and tapping a row passes its map to SellOrderDetailsActivity.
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
import com.lansalor.adapter.SellOrderListAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.DuitangInfo;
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

/**
 * @Object 用户卖家订单列表界面
 */
public class SellOrderListActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Built during field initialization, so its constructor has already set data to an empty list
	 * by the time onCreate runs; AddItemToContainer swaps in a new task for every load.
	 */
	ContentTask task = new ContentTask(this);

	// listview
	private XListView mLv;

	// listview的适配器
	private SellOrderListAdapter adapter;
	// 记录当前页数
	private int currentPage = 1;
	/**
	 * Static, so the value is shared by every instance of this screen; onResume overwrites it from
	 * the intent each time.
	 */
	static String url = "";
	// 数据
	private List<Map<String, Object>> data;
	/**
	 * Empty-state layout, shown instead of mLv when page 1 comes back with no orders.
	 */
	private LinearLayout lin;
	private ImageButton mBack;
	Dialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		/*
		 * 采用推出栈的方法，将本Activity推到应用程序管理器中
		 */
		ScreenManager.getScreenManager().pushActivity(this);
		mLv = (XListView) findViewById(R.id.order_lv);
		lin = (LinearLayout) findViewById(R.id.order_null);
		mBack = (ImageButton) findViewById(R.id.order_img_back);
		// Shown when onResume starts a load and dismissed in onPostExecute on both the success and
		// the failure path.
		dia = DialogUtils.createLoadingDialog(this);

		/*
		 * 设置列表为单列显示
		 */
		MultiColumnListView.DEFAULT_COLUMN_NUMBER = 1;
		// Both column fields are static, so this single-column setting is shared rather than held
		// by mLv alone.
		MultiColumnListView.mColumnNumber = 1;

		// 设置适配器

		adapter = new SellOrderListAdapter(this, handler,mLv);
		// With pull-to-load enabled, reaching the bottom calls onLoadMore; this activity is also
		// the listener for onRefresh.
		mLv.setPullLoadEnable(true);
		mLv.setXListViewListener(this);
		mLv.setAdapter(adapter);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent in = new Intent(SellOrderListActivity.this, SellOrderDetailsActivity.class);
				// Rows are the TreeMaps built in parseNewsJSON, including the nested ARTWORKS
				// list, so the whole order travels to the detail screen as one serializable extra.
				in.putExtra("map", (Serializable) m);
				startActivity(in);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/*
	 * 用户跳回本Acitvity时再次加载数据，经常用于从别的Activity跳回本Activity刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (data != null && data.size() > 0) {
			data.clear();
		}
		// Read on every resume, so a changed intent extra is picked up; with no "url" extra
		// nothing is loaded, and the list stays empty after onPause cleared it.
		url = getIntent().getStringExtra("url");
		System.out.println(url);
		if (url != null) {
			dia.show();
			adapter.clear();
			// Reloads from page 1, because onPause cleared the adapter.
			currentPage = 1;
			AddItemToContainer(currentPage, url);
		}
		MobclickAgent.onPageStart("SellOrderListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 加载数据
	 * 
	 * @param pageindex
	 *            分页加载时的页数
	 * @param url
	 *            链接地址
	 */
	private void AddItemToContainer(int pageindex, String url) {
		// 如果task字段的AsyncTask正在执行就不开始任务
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// The page number is appended directly to url, so url must end where the number
			// belongs. Page 0 becomes 1.
			int i = pageindex == 0 ? (pageindex + 1) : pageindex;
			String path = url + i;

			// An AsyncTask can run only once, so each load builds a fresh ContentTask; because of
			// the status check above, a request made while one is still running is dropped rather
			// than queued.
			task = new ContentTask(this);
			task.execute(new String[] { path });
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*
		 * 采用推出栈的方法，将本Activity从应用程序管理器中移除
		 */
		ScreenManager.getScreenManager().popActivity(SellOrderListActivity.this);
		// 清理适配器数据
		adapter.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.clear();
		// Item focus is turned off while paused and switched back on only after onPostExecute
		// finishes a successful load.
		mLv.setItemsCanFocus(false);

		MobclickAgent.onPause(this); // 统计时长
		MobclickAgent.onPageEnd("SellOrderListActivity"); // 统计页面
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1 and replaces the items already shown.
		currentPage = 1;
		adapter.clear();
		AddItemToContainer(currentPage, url);
	}

	@Override
	public void onLoadMore() {
		// The counter is advanced before the request, so after the first load of page 1 the next
		// call requests page 2.
		AddItemToContainer(++currentPage, url);
	}

	/**
	 * Handed to SellOrderListAdapter in onCreate; only what 0 is acted on, and every other message
	 * is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// What 0 reloads page 1 from the intent url and resets currentPage.
			if (msg.what == 0) {
				data.clear();
				currentPage = 1;
				adapter.clear();
				// Uses the intent extra rather than the static url field, and unlike onResume it
				// shows no loading dialog.
				String url = getIntent().getStringExtra("url");
				if (url != null) {
					AddItemToContainer(1, url);
				}
			}
		};
	};

	/**
	 * 异步获取服务器json数据
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
		private Context mContext;

		public ContentTask(Context context) {
			super();
			mContext = context;
			data = new ArrayList<Map<String, Object>>();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			List<Map<String, Object>> newInfolist = null;
			try {
				newInfolist = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newInfolist;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// Both indicators are stopped first, so whichever gesture started the load ends even
			// when the result is null.
			mLv.stopLoadMore();
			mLv.stopRefresh();
			// null means parseNewsJSON hit a read error; the rows already shown are kept.
			if (result == null) {
				DialogUtils.calceDia(dia);
				T.showShort(mContext, "获取数据失败，请重新尝试！");
				return;
			}
			adapter.addItem(result);
			adapter.notifyDataSetChanged();
			// The empty-state layout replaces the list only when page 1 is empty; an empty later
			// page, such as currentPage 3 with 0 rows, leaves the list visible.
			if (result.size() == 0 && currentPage == 1) {
				mLv.setVisibility(View.GONE);
				lin.setVisibility(View.VISIBLE);
			} else {
				mLv.setVisibility(View.VISIBLE);
				lin.setVisibility(View.GONE);
			}
			DialogUtils.calceDia(dia);
			mLv.setItemsCanFocus(true);
		}

		/**
		 * 解析json数据
		 * 
		 * @param url
		 *            链接地址
		 * @return 订单数据列表
		 * @throws IOException
		 *             读取数据出错时
		 */
		public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
			// Starts as an empty string: with no connection no request is made, new JSONObject("")
			// throws JSONException and an empty list comes back, so page 1 shows the empty-state
			// layout.
			String json = "";
			// Local list that shadows the activity's data field; this is what the task returns.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url, mContext);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A read error returns null, which onPostExecute reports as a failed load.
					return null;
				}
			}
			if (json != null) {
				try {
					// Expects an object whose "data" member is an array of orders; any
					// JSONException stops parsing, and the orders added before it are still
					// returned.
					JSONArray blogsJson = new JSONObject(json).getJSONArray("data");
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);

						new DuitangInfo();
						Map<String, Object> m = new TreeMap<String, Object>();
						// A missing key and a JSON null both become an empty string, since isNull
						// is true for either.
						m.put("INDENT_NUMBER", newsInfoLeftObject.isNull("INDENT_NUMBER") ? "" : newsInfoLeftObject.getString("INDENT_NUMBER"));
						m.put("MEMBER_NICKNAME", newsInfoLeftObject.isNull("MEMBER_NICKNAME") ? "" : newsInfoLeftObject.getString("MEMBER_NICKNAME"));
						m.put("ARTWORK_PRICE", newsInfoLeftObject.isNull("ARTWORK_PRICE") ? "" : newsInfoLeftObject.getString("ARTWORK_PRICE"));
						m.put("INDENT_ID", newsInfoLeftObject.isNull("INDENT_ID") ? "" : newsInfoLeftObject.getString("INDENT_ID"));
						m.put("MEMBER_ID", newsInfoLeftObject.isNull("MEMBER_ID") ? "" : newsInfoLeftObject.getString("MEMBER_ID"));
						m.put("INDENT_STATUS", newsInfoLeftObject.isNull("INDENT_STATUS") ? "" : newsInfoLeftObject.getString("INDENT_STATUS"));
						m.put("INDENT_ADDTIME", newsInfoLeftObject.isNull("INDENT_ADDTIME") ? "" : newsInfoLeftObject.getString("INDENT_ADDTIME"));
						m.put("MEMBER_IMAGE", newsInfoLeftObject.isNull("MEMBER_IMAGE") ? "" : newsInfoLeftObject.getString("MEMBER_IMAGE"));
						m.put("LOGISTICS_STAUTS", newsInfoLeftObject.isNull("LOGISTICS_STAUTS") ? "" : newsInfoLeftObject.getString("LOGISTICS_STAUTS"));
						m.put("TOTALCOST", newsInfoLeftObject.isNull("TOTALCOST") ? "" : newsInfoLeftObject.getString("TOTALCOST"));
						m.put("INDENT_PHONE", newsInfoLeftObject.isNull("INDENT_PHONE") ? "" : newsInfoLeftObject.getString("INDENT_PHONE"));
						m.put("INDENT_POSTCODE", newsInfoLeftObject.isNull("INDENT_POSTCODE") ? "" : newsInfoLeftObject.getString("INDENT_POSTCODE"));
						m.put("INDENT_CONSIGNEE", newsInfoLeftObject.isNull("INDENT_CONSIGNEE") ? "" : newsInfoLeftObject.getString("INDENT_CONSIGNEE"));
						m.put("INDENT_ADDRESS", newsInfoLeftObject.isNull("INDENT_ADDRESS") ? "" : newsInfoLeftObject.getString("INDENT_ADDRESS"));
						// Unlike the scalar fields, ARTWORKS is required: getJSONArray throws if
						// it is absent or not an array, which ends the whole parse at this order.
						JSONArray arr = newsInfoLeftObject.getJSONArray("ARTWORKS");
						List<Map<String, String>> order = new ArrayList<Map<String, String>>();
						for (int j = 0; j < arr.length(); j++) {
							Map<String, String> img = new TreeMap<String, String>();
							JSONObject artworkObject = arr.getJSONObject(j);
							img.put("IMAGEURL", artworkObject.isNull("IMAGEURL") ? "" : artworkObject.getString("IMAGEURL"));
							img.put("IMAGEID", artworkObject.isNull("IMAGEID") ? "" : artworkObject.getString("IMAGEID"));
							img.put("ARTWORK_PRICE", artworkObject.isNull("ARTWORK_PRICE") ? "" : artworkObject.getString("ARTWORK_PRICE"));
							img.put("ARTWORK_NAME", artworkObject.isNull("ARTWORK_NAME") ? "" : artworkObject.getString("ARTWORK_NAME"));
							img.put("ARTWORK_TEXTURE", artworkObject.isNull("ARTWORK_TEXTURE") ? "" : artworkObject.getString("ARTWORK_TEXTURE"));
							img.put("ARTWORK_NORMS", artworkObject.isNull("ARTWORK_NORMS") ? "" : artworkObject.getString("ARTWORK_NORMS"));
							img.put("ARTWORK_CREATE_DATE", artworkObject.isNull("ARTWORK_CREATE_DATE") ? "" : artworkObject.getString("ARTWORK_CREATE_DATE"));
							img.put("ARTWORK_ID", artworkObject.isNull("ARTWORK_ID") ? "" : artworkObject.getString("ARTWORK_ID"));
							order.add(img);
						}
						// ARTWORKS holds one per-artwork map for each element of the array, in
						// array order.
						m.put("ARTWORKS", order);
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
