/*
 * Shows a waterfall list of items loaded page by page from ScenePullModel and lets the user pick
 * one to send back. onCreate requests page 1 when the network is up and onLoadMore requests each
 * next page. onEventMainThread receives the JSON reply, appending items to ScenePullListAdapter on
 * success or stepping currentPage back on failure. Tapping an item posts its GOODS_THUMBNAIL
 * through EventBus as a PhotoEventBus with value 22 and closes the screen, while ImageFetcher
 * supplies item images with a placeholder drawable.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ScenePullListAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.model.ScenePullModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ScenePullActivity extends BasePauseActivity implements XListView.IXListViewListener {

	private XListView	mAdapterView	= null;
	private ScenePullListAdapter adapter = null;

	private ImageFetcher mImageFetcher;
	private Dialog dialog;
	
	private ScenePullModel scenePullModel;
	/**
	 * The last page requested; 0 means none yet, so the pre-increment makes the first request page
	 * 1.
	 */
	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenepull);
		scenePullModel = ScenePullModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		mImageFetcher = new ImageFetcher(this, 480);
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
		
		initView();

		// The adapter is attached and the first page requested only when online; offline, the list
		// stays without an adapter and the network settings are opened.
		if (NetUtils.isConnected(this)) {
			mAdapterView.setAdapter(adapter);
			scenePullModel.getArtData(++currentPage);
		} else {
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScenePullActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenePullActivity");
	}

	public void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		FrameLayout searchFl = (FrameLayout) findViewById(R.id.search_iv);
		searchFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScenePullActivity.this, SearchActivity.class);
				startActivity(intent);
				finish();
			}
		});

		mAdapterView = (XListView) findViewById(R.id.list);
		// Pulling up drives onLoadMore; onRefresh is empty, so pulling down loads nothing.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		
		adapter = new ScenePullListAdapter(this, mImageFetcher);
		
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's push list directly; the chosen thumbnail goes out
				// with value 22, and finish returns to the previous screen.
				EventBus.getDefault().post(new PhotoEventBus(((HashMap<String, Object>) adapter.getPushList().get(position)).get("GOODS_THUMBNAIL").toString(), 22));
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes every menu selection without acting on it.
		return true;
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		scenePullModel.getArtData(++currentPage);
	}

	public void onEventMainThread(JsonEventBus ries) {
		String result = ries.getJson();
		// The what value is read but not used for branching, so every JsonEventBus reaching this
		// screen is handled as a page reply.
		ries.getWhat();
		
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		// 失败
		case 0:
			String error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
			T.showShort(this, error);
			// stopLoadMore ends the loading footer on both outcomes.
			mAdapterView.stopLoadMore();
			// Stepping back makes the next load-more retry the same page: if page 3 fails,
			// currentPage returns to 2, and the next onLoadMore asks for 3 again.
			if (currentPage > 0) {
				currentPage--;
			}
			break;
		// 成功
		case 1:
			List<HashMap<String, Object>> artList = JsonUtils.getJsonList(result, "data");
			mAdapterView.stopLoadMore();
			// Items are appended rather than replaced, since each reply holds the next page.
			adapter.addItemLast(artList);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
