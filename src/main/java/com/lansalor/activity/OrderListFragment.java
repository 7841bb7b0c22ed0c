/*
 * Shows one status tab's orders in a paged list, fetching pages through the shared OrderListModel
 * and handling the answers in onEventMainThread. onCreateView maps the host activity's current tab
 * tag to a status code. onResume clears the list and asks for page 1, and onLoadMore asks for the
 * next page. The event handler then appends, replaces or reloads rows, using currentPage to tell
 * whether an answer starts a new list.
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
import com.lansalor.adapter.OrderListAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.OrderListModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BasePauseFragment implements
		MyXListView.MyIXListViewListener {

	/**
	 * Kept across detach and attach, so the list and its rows survive tab switches.
	 */
	private View view;

	private MyXListView mAdapterView = null;
	private OrderListAdapter mAdapter = null;

	/**
	 * Number of the last page requested. 0 means no page has been requested yet, and each request
	 * pre-increments it.
	 */
	private int currentPage = 0;

	private String curFlag = "ORDERLIST_ALL";
	private OrderListModel orderListModel;
	private Dialog dialog;

	private ImageFetcher mImageFetcher;

	/**
	 * Status code sent with each page request; onCreateView sets it from the tab tag.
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
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_orderlist, container, false);
			init(view);
		} else {
			// A reused view may still belong to its old container. Removing it first avoids adding
			// a view that already has a parent.
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		}
		// Maps the tag to a status code: ALL is 8, WAITPAYMENT 1, WAITSEND 2, WAITRECEIVE 3 and
		// COMPLETE 4. An unknown tag keeps the previous value.
		curFlag = ((OrderListActivity) getActivity()).getFlag();
		if (TextUtils.equals("ORDERLIST_ALL", curFlag)) {
			curOrderStatue = 8;
		} else if (TextUtils.equals("ORDERLIST_WAITPAYMENT", curFlag)) {
			curOrderStatue = 1;
		} else if (TextUtils.equals("ORDERLIST_WAITSEND", curFlag)) {
			curOrderStatue = 2;
		} else if (TextUtils.equals("ORDERLIST_WAITRECEIVE", curFlag)) {
			curOrderStatue = 3;
		} else if (TextUtils.equals("ORDERLIST_COMPLETE", curFlag)) {
			curOrderStatue = 4;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderListFragment");
		// The event handler dismisses this loading dialog once page 1 answers; the else branch
		// dismisses it at once.
		dialog.show();
		if (NetUtils.isConnected(getActivity()) && mAdapter != null) {
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			// currentPage goes from 0 to 1, so the answer takes the page-1 path in
			// onEventMainThread and replaces the rows.
			orderListModel.getOrderList(++currentPage, curOrderStatue);
		} else {
			dialog.dismiss();
			com.lansalor.tools.T.showShort(getActivity(), "当前无网络，请到设置中查看！");
			NetUtils.openSetting(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderListFragment");
	}

	private void init(View v) {
		mAdapterView = (MyXListView) v.findViewById(R.id.orderlist_lv);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);

		mAdapter = new OrderListAdapter(getActivity(), mImageFetcher, orderListModel);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 this requests page 2, and its answer is appended because
		// currentPage is no longer 1.
		orderListModel.getOrderList(++currentPage, curOrderStatue);
	}

	public void onEventMainThread(JsonEventBus event) {
		String result = event.getJson();
		// A missing code defaults to "0" and takes the failure branch. The code must be numeric
		// text, and codes other than 0 and 1 fall through with no effect.
		String code = JsonUtils.getString(result, "code", "0");
		int what = event.getWhat();
		switch (Integer.parseInt(code)) {
		case 0: // 操作失败！
			String error = JsonUtils.getString(result, "error", "操作失败！");
			// What 1 falls back to a load-failure text; any other what falls back to a generic
			// failure text.
			if (what == 1) {
				error = JsonUtils.getString(result, "error", "获取数据失败，请重试！");
			}
			com.lansalor.tools.T.showShort(getActivity(), error);
			mAdapterView.stopLoadMore();
			dialog.dismiss();
			break;
		case 1: // 请求成功
			if (what == 1) {
				List<HashMap<String, Object>> orderList = JsonUtils.getJsonList(result,
						"data");
				mAdapterView.stopLoadMore();
				// A page-1 answer (a resume or an action's reload) replaces the rows.
				if (currentPage == 1) {
					mAdapter.clear();
				}
				mAdapter.addItemLast(orderList);
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
			} else if (what == 15 || what == 16 || what == 17) {
				mAdapter.clear();
				currentPage = 0;
				orderListModel.getOrderList(++currentPage, curOrderStatue);
			}
			break;
		}
	}

}
