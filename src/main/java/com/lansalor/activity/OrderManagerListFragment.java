/*
 * Shows a paged list of orders filtered by a status code taken from the host activity's flag.
 * Requests go through the shared OrderListModel instance, and answers come back as JsonEventBus
 * events to onEventMainThread, which fills, clears or reloads the adapter. currentPage is shared
 * by every request path and is incremented before each call, so a reset to 0 makes the next
 * request ask for page 1. onCreateView must set curOrderStatue before onResume sends the first
 * request.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.OrderManagerListAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OrderListModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.HashMap;
import java.util.List;

public class OrderManagerListFragment extends BasePauseFragment implements
		MyXListView.MyIXListViewListener{
	private OrderListModel orderListModel;
	private View view;
	private MyXListView mAdapterView = null;
	private OrderManagerListAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private Dialog dialog;
	/**
	 * Last page requested. Example: resume sets 0, the first request asks for page 1, and each
	 * load-more asks for 2, 3, and so on.
	 */
	private int currentPage = 0;
	private String curFlag = "ORDERLIST_ALL";
	/**
	 * Keeps its previous value (0 at first) when the flag matches none of the four strings.
	 */
	private int curOrderStatue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderListModel = OrderListModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(getActivity());
		DialogUtils.diaClick(dialog);
		mImageFetcher = new ImageFetcher(getActivity(), 480);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused; a reused view is detached from its old parent
		// first, because Android refuses to add a view that already has a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_orderlist, container,
					false);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// The host must be an OrderManagerListActivity or this cast fails. Example: a flag of
		// "ORDERLIST_NEW" gives status 2.
		curFlag = ((OrderManagerListActivity) getActivity()).getFlag();
		if (TextUtils.equals("ORDERLIST_ALL", curFlag)) {
			curOrderStatue = 8;
		}else if (TextUtils.equals("ORDERLIST_NEW", curFlag)) {
			curOrderStatue = 2;
		}else if (TextUtils.equals("ORDERLIST_READYSIGN", curFlag)) {
			curOrderStatue = 4;
		}else if (TextUtils.equals("ORDERLIST_RETURN", curFlag)) {
			curOrderStatue = 5;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		dialog.show();
		// Each resume reloads from page 1, but only when connected and init has built the adapter;
		// otherwise the dialog closes, a toast shows and the settings screen opens.
		if (NetUtils.isConnected(getActivity()) && mAdapter != null) {
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			orderListModel.getOrderManagerList(
					++currentPage,curOrderStatue);
		} else {
			dialog.dismiss();
			T.showShort(getActivity(), "当前无网络，请到设置中查看！");
			NetUtils.openSetting(getActivity());
		}
		MobclickAgent.onPageStart("OrderManagerListFragment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderManagerListFragment");
	}

	private void init(View v) {
		mAdapterView = (MyXListView) v.findViewById(R.id.orderlist_lv);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new OrderManagerListAdapter(getActivity(), mImageFetcher,orderListModel);
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> adapter,View view, int position, long id) {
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
			orderListModel.getOrderManagerList(++currentPage,curOrderStatue);
	}

	public void onEventMainThread(JsonEventBus event) {
		String json = event.getJson();
		// A missing code defaults to "0", so it takes the failure branch; a non-numeric code makes
		// parseInt throw NumberFormatException.
		String code = JsonUtils.getString(json, "code", "0");
		int what = event.getWhat();
		switch (Integer.parseInt(code)) {
		case 0:
			String error = null;
			if (what == 1) {
				// Ends the pull-up footer's loading state so a later pull can trigger onLoadMore
				// again.
				mAdapterView.stopLoadMore();
				error = JsonUtils.getString(json, "error", "获取数据失败，请重试！");
			} else if (what == 17 || what == 18 || what == 19) {
				error = JsonUtils.getString(json, "error", "操作失败，请重试！");
			}
			T.showShort(getActivity(), error);
			dialog.dismiss();
			break;
		case 1:
			// A what of 1 carries one page of orders. A page-1 answer replaces the rows; later
			// pages are appended, so the list grows in request order.
			if (what == 1) {
				List<HashMap<String, Object>> orderList = JsonUtils.getJsonList(json, "data");
				mAdapterView.stopLoadMore();
				// Page 1 replaces the rows, so a page-1 answer arriving after a reset does not
				// keep stale orders.
				if (currentPage == 1) {
					mAdapter.clear();
				}
				mAdapter.addItemLast(orderList);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}else if (what == 17
					|| what == 19 || what == 18) {
				// reload the list from the first page
				mAdapter.clear();
				// Reset to 0 so the pre-increment requests page 1; the dialog stays up until that
				// page's answer dismisses it.
				currentPage = 0;
				orderListModel.getOrderManagerList(++currentPage,curOrderStatue);
			}
			break;
		default:
			break;
		}
	}

}
