/*
 * Shows paged artist results for the activity's current search key in a waterfall list, with a
 * loading dialog. onCreateView reuses one cached view, reads the key and takes the activity's
 * artists "new" flag. onResume then requests page 1 when that flag was set, and onLoadMore asks
 * SearchModel for the next page. Replies arrive in onEventMainThread, which appends the "data"
 * list or steps the page counter back. Tapping an artist opens the artist detail and finishes the
 * search activity.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.SearchArtistsAdapter;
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

public class SearchArtistsFragment extends BasePauseFragment implements
		MyXListView.MyIXListViewListener {
	private String key;
	private MyXListView mAdapterView = null;
	private SearchArtistsAdapter mAdapter = null;
	/**
	 * This field is static, so every instance of this class shares one counter for the last page
	 * requested.
	 */
	private static int currentPage = 0;
	private ImageFetcher mImageFetcher;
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
		mImageFetcher.setLoadingImage(R.drawable.moren_touxiang_1);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. It inflates the same layout as the art fragment,
		// which supplies the list id. On later calls the cached view is detached from its old
		// parent first, since a View can have only one parent.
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
		isNewFlag = activity.isArtistsNewFlag();
		// Taking the flag here means only the first view creation after a search triggers a query.
		if (isNewFlag) {
			activity.setArtistsNewFlag(false);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new search with network resets the list and requests page 1 (0, then pre-incremented).
		// Without a new search the dialog is cancelled. A new search without network shows a
		// message and calls NetUtils.openSetting, leaving isNewFlag true so the next resume tries
		// again.
		if (NetUtils.isConnected(getActivity()) && isNewFlag){
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			searchModel.searchArtistsData(key,++currentPage);
			dialog.show();
			isNewFlag = false;
		} else if (!isNewFlag){
			DialogUtils.calceDia(dialog);
		} else {
			T.showShort(getActivity(), "当前无网络，请到设置中查看！");
			NetUtils.openSetting(getActivity());
		}
		MobclickAgent.onPageStart("SearchArtistsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchArtistsFragment");
	}

	private void init(View rootView){
		mAdapterView = (MyXListView) rootView.findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new SearchArtistsAdapter(getActivity(), mImageFetcher);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), ArtistsOrBrandDetailActivity.class);
				// Only ARTIST_ID is passed on. The search activity is finished once the detail
				// screen starts.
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
		// Increments before requesting. With page 1 shown, this asks for page 2.
		searchModel.searchArtistsData(key, ++currentPage);
	}

	public void onEventMainThread(JsonEventBus event){
		String result = event.getJson();
		String code = JsonUtils.getString(result, "code", "0");
		// A reply with no code defaults to "0" and is treated as a failure.
		switch (Integer.parseInt(code)){
			case 0:
				String error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
				T.showShort(getActivity(), error);
				mAdapterView.stopLoadMore();
				// Rolls the counter back so a retry requests the failed page. For example, a
				// failed page 4 leaves currentPage at 3.
				currentPage--;
				dialog.dismiss();
				break;
			case 1:
				List<HashMap<String, Object>> artistsList = JsonUtils.getJsonList(
						result, "data");
				mAdapterView.stopLoadMore();
				// Adds the new rows after the existing ones.
				mAdapter.addItemLast(artistsList);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
		}
	}
}
