/*
 * Shows paged artwork results for the activity's current search key in a waterfall list, with a
 * loading dialog. onCreateView reuses one cached view, reads the key and takes the activity's art
 * "new" flag. onResume then requests page 1 when that flag was set, and onLoadMore asks
 * SearchModel for the next page. Replies arrive in onEventMainThread, which appends the "data"
 * list or rolls the page counter back. Tapping an item opens the artwork detail and finishes the
 * search activity.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.SearchArtAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SearchModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.HashMap;
import java.util.List;

public class SearchArtFragment extends BasePauseFragment implements
		MyXListView.MyIXListViewListener {
	private String key;
	private MyXListView mAdapterView = null;
	private SearchArtAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	/**
	 * This field is static, so all instances of this class share it. It holds the last page
	 * requested.
	 */
	private static int currentPage = 0;
	private View view;
	private Dialog dialog;
	private SearchModel searchModel;
	private boolean isNewFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchModel = SearchModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(getActivity());
		DialogUtils.diaClick(dialog);
		mImageFetcher = new ImageFetcher(getActivity(), 480);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept. On later calls it is first removed from its old
		// parent, because a View can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_search_art, container,
					false);
			init(view);
		} else {
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		}
		SearchActivity activity = ((SearchActivity)getActivity());
		key = activity.getKey();
		isNewFlag = activity.isArtNewFlag();
		// Clearing the activity's flag means a later onCreateView without a new search sees false
		// and keeps the old results.
		if (isNewFlag) {
			activity.setArtNewFlag(false);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Handles three cases. A new search with network clears the list, sets the page to 0 and
		// pre-increments it to request page 1. No new search only cancels the dialog. A new search
		// without network shows a message and calls NetUtils.openSetting, leaving isNewFlag true
		// so the next resume retries.
		if (NetUtils.isConnected(getActivity()) && isNewFlag){
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			searchModel.searchArtData(key,++currentPage);
			dialog.show();
			isNewFlag = false;
		} else if (!isNewFlag){
			DialogUtils.calceDia(dialog);
		}else{
			T.showShort(getActivity(), "当前无网络，请到设置中查看！");
			NetUtils.openSetting(getActivity());
		}
		MobclickAgent.onPageStart("SearchArtFragment");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchArtFragment");
	}

	private void init(View rootView){
		mAdapterView = (MyXListView) rootView.findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new SearchArtAdapter(getActivity(), mImageFetcher);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
				// Both ids come from the tapped item's map. The hosting search activity is
				// finished after the detail screen starts.
				intent.putExtra("GOODS_ID",((HashMap)mAdapter.getItem(position)).get("GOODS_ID").toString());
				intent.putExtra("ARTIST_ID",((HashMap)mAdapter.getItem(position)).get("ARTIST_ID").toString());
				startActivity(intent);
				getActivity().finish();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Uses a pre-increment, so after page 1 has loaded this requests page 2.
		searchModel.searchArtData(key, ++currentPage);
	}

	public void onEventMainThread(JsonEventBus event){
		String result = event.getJson();
		String code = JsonUtils.getString(result, "code", "0");
		// A reply with no code defaults to "0" and takes the error branch.
		switch (Integer.parseInt(code)){
			case 0:
				String error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
				T.showShort(getActivity(), error);
				mAdapterView.stopLoadMore();
				// Undoes the increment so the next load-more asks for the same page again. For
				// example, a failed page 3 leaves currentPage at 2.
				currentPage--;
				dialog.dismiss();
				break;
			case 1:
				List<HashMap<String, Object>> artList = JsonUtils.getJsonList(
						result, "data");
				mAdapterView.stopLoadMore();
				// Appends the page after the rows already shown.
				mAdapter.addItemLast(artList);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
		}
	}
}
