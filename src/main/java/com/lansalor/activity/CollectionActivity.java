/*
 * Shows the user's favourites in a paged waterfall list and opens the matching detail screen for a
 * tapped entry. Pages are requested from the shared CollectionModel with a counter starting at
 * page 1. Replies arrive as JsonEventBus events in onEventMainThread: what 1 appends a page, and
 * other values remove the row whose COLLECT_ID equals the event's message. Coming back from a
 * detail screen clears the list and reloads it from page 1.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.CollectionAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.CollectionModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseActivity implements MyXListView.MyIXListViewListener {
	private MyXListView mAdapterView = null;
	private ImageFetcher mImageFetcher;
	private CollectionAdapter adapter = null;
	private CollectionModel collectionModel;
	private Dialog dialog;
	/**
	 * Last requested page. It starts at 0 and is pre-incremented on each request, so the first
	 * request asks for page 1.
	 */
	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		collectionModel = CollectionModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		
		mImageFetcher = new ImageFetcher(this, 480);
		//设置回收方式
		mImageFetcher.setExitTasksEarly(false);
		
		initView();
		// Without a network the adapter is never attached and no page is requested. The user is
		// sent to the system settings instead.
		if (NetUtils.isConnected(CollectionActivity.this)) {
			mAdapterView.setAdapter(adapter);
			collectionModel.getCollectionData(++currentPage);
		}else{
			T.showShort(CollectionActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(CollectionActivity.this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectionActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectionActivity");
	}
	
	/**
	 * 初始化组件
	 */
	public void initView() {
		
		FrameLayout fl=(FrameLayout) findViewById(R.id.back_fl);
		fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView iv=(ImageView) findViewById(R.id.back_iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAdapterView = (MyXListView) findViewById(R.id.list);
		// Pull-to-load calls onLoadMore, which requests the next page.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		
		adapter = new CollectionAdapter(this, mImageFetcher, collectionModel);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// COLLECT_TYPE 0 is goods, 1 an artist or brand, 2 an exhibition; COLLECTION_ID is its id
				HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position);
				// The row must have COLLECT_TYPE and COLLECTION_ID, and type-0 rows also need
				// ARTIST_ID, since each value is read with toString.
				String type = item.get("COLLECT_TYPE").toString();
				Intent intent = new Intent();
				if (TextUtils.equals("0", type)) {
					intent.setClass(CollectionActivity.this, ArtDetailActivity.class);
					intent.putExtra("GOODS_ID", item.get("COLLECTION_ID").toString());
					intent.putExtra("ARTIST_ID", item.get("ARTIST_ID").toString());
				} else if (TextUtils.equals("1", type)) {
					intent.setClass(CollectionActivity.this, ArtistsOrBrandDetailActivity.class);
					intent.putExtra("ARTIST_ID", item.get("COLLECTION_ID").toString());
				} else {
					intent.setClass(CollectionActivity.this, ShowDetailActivity.class);
					intent.putExtra("EXHIBIT_ID", item.get("COLLECTION_ID").toString());
				}
				// The detail can remove the favourite, so the list is loaded anew on return
				startActivityForResult(intent, 2);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 1 for request 1 carries a COLLECT_ID to unfavourite. The row leaves the list
		// only when a successful reply event with what other than 1 names that id.
		if (requestCode==1&&resultCode==1) {
			String collectId=data.getStringExtra("COLLECT_ID");
			collectionModel.unCollection(collectId);
		} else if (requestCode == 2) {
			adapter.getCollectionList().clear();
			adapter.notifyDataSetChanged();
			currentPage = 0;
			collectionModel.getCollectionData(++currentPage);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is consumed with no action.
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one requested. The counter advances before the request,
		// whether or not the request succeeds.
		collectionModel.getCollectionData(++currentPage);
	}
	
	@SuppressWarnings("unchecked")
	public void onEventMainThread(JsonEventBus ries) {
		//获取网络接口传递回来的信息
		String result = ries.getJson();
		int what = ries.getWhat();
		// A missing code defaults to "0" and takes the failure branch. Codes other than 0 and 1
		// fall through the switch with no action.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 1:
			if (what==1) {
				//获取收藏列表
				List<HashMap<String, Object>> collectionList = (List<HashMap<String, Object>>) JsonUtils.getJsonList(result, "data");
				// The load-more footer is stopped before the new page is appended at the end of
				// the list.
				mAdapterView.stopLoadMore();
				adapter.addItemLast(collectionList);
				adapter.notifyDataSetChanged();
			}else {
				//删除某个收藏
				String id=ries.getMessage();
				// Only the first row whose COLLECT_ID equals the message is removed. If no row
				// matches, index stays -1 and the adapter is not notified.
				int index=-1;
				List<HashMap<String, Object>> collectionList=adapter.getCollectionList();
				for (int i = 0; i < collectionList.size(); i++) {
					HashMap<String, Object> map=collectionList.get(i);
					if (map.containsKey("COLLECT_ID")) {
						if (TextUtils.equals(id, map.get("COLLECT_ID").toString())) {
							index=i;
							collectionList.remove(i);
							break;
						}
					}
				}
				if (index!=-1) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 0:
			// what chooses the fallback message used when the reply carries no error text.
			String error = "";
			if (what == 1) {
				error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
			} else {
				error = JsonUtils.getString(result, "error", "取消关注失败，请重试！");
			}
			T.showShort(CollectionActivity.this,error);
			break;

		}
	}
}
