/*
 * Shows paged exhibition results for the activity's current search key in a waterfall list, with a
 * loading dialog. onCreateView reuses one cached view, reads the key and takes the activity's show
 * "new" flag. onResume then requests page 1 when that flag was set, and onLoadMore asks
 * SearchModel for the next page. Replies arrive in onEventMainThread, which appends the "data"
 * list or steps the page back. Tapping an item opens the exhibition detail and finishes the search
 * activity.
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
import com.lansalor.adapter.SearchShowAdapter;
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

public class SearchShowFragment extends BasePauseFragment implements
		MyXListView.MyIXListViewListener {
	private String key;
	private MyXListView mAdapterView = null;
	private SearchShowAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	/**
	 * This field is static, so all instances of this class share it. It is the last page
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
        mImageFetcher.setLoadingImage(R.drawable.moren_zhanlan);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once, from the art fragment's layout, and kept. When reused it is
		// first removed from its previous parent, because a View can have only one parent.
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
		isNewFlag = activity.isShowNewFlag();
		// Clearing the activity's flag stops a re-shown view from querying again until the next
		// search.
		if (isNewFlag) {
			activity.setShowNewFlag(false);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new search with network empties the list and requests page 1 (reset to 0, then
		// pre-incremented). With no new search the dialog is cancelled. A new search without
		// network shows a message and calls NetUtils.openSetting, keeping isNewFlag true so the
		// next resume retries.
		if (NetUtils.isConnected(getActivity()) && isNewFlag){
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			searchModel.searchShowData(key,++currentPage);
			dialog.show();
			isNewFlag = false;
		} else if (!isNewFlag){
			DialogUtils.calceDia(dialog);
		} else {
			T.showShort(getActivity(), "当前无网络，请到设置中查看！");
			NetUtils.openSetting(getActivity());
		}
		MobclickAgent.onPageStart("SearchShowFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchShowFragment");
	}

	private void init(View rootView){
		mAdapterView = (MyXListView) rootView.findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new SearchShowAdapter(getActivity(), mImageFetcher);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
				// Passes the item's EXHIBIT_ID, then finishes the search activity.
				intent.putExtra("EXHIBIT_ID",((HashMap)mAdapter.getItem(position)).get("EXHIBIT_ID").toString());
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
		// Increments first, so after page 1 this requests page 2.
		searchModel.searchShowData(key, ++currentPage);
	}

	public void onEventMainThread(JsonEventBus event){
		String result = event.getJson();
		String code = JsonUtils.getString(result, "code", "0");
		// A reply with no code defaults to "0" and lands in the error case.
		switch (Integer.parseInt(code)){
			case 0:
				String error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
				T.showShort(getActivity(), error);
				mAdapterView.stopLoadMore();
				// Steps back so the next load-more repeats the failed page. For example, a failed
				// page 2 returns currentPage to 1.
				currentPage--;
				dialog.dismiss();
				break;
			case 1:
				List<HashMap<String, Object>> showList = JsonUtils.getJsonList(
						result, "data");
				mAdapterView.stopLoadMore();
				// Appends the received rows to the end of the list.
				mAdapter.addItemLast(showList);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
		}
	}
}
