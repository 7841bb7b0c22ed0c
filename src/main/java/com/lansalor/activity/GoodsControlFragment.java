/*
 * Shared base for the on-shelf and off-shelf goods pages. onCreateView inflates the list and
 * immediately requests the seller's goods. The request URL is the subclass's listPath plus
 * MEMBER_ID and fixed paging. On code "1" the "data" array goes to the subclass's createAdapter,
 * and any other outcome passes an error message to T.showShort.
 */
package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 商品管理：上架、下架两页共用的列表（载入卖家的商品，交给该页的适配器）
 */
@SuppressLint("ValidFragment")
public abstract class GoodsControlFragment extends Fragment {
	/**
	 * Used as the Context for the adapter and messages; set only by the three-argument
	 * constructor.
	 */
	protected GoodsControlActivity activity;
	protected String memberId;
	/**
	 * Passed through unchanged to the subclass adapter.
	 */
	protected int editFlag;
	private ListView listView;

	public GoodsControlFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public GoodsControlFragment(GoodsControlActivity activity, String memberId, int editFlag) {
		super();
		this.activity = activity;
		this.memberId = memberId;
		this.editFlag = editFlag;
	}

	/** 列表接口（URLConstant中的路径） */
	protected abstract String listPath();

	/** 该页的适配器 */
	protected abstract ListAdapter createAdapter(List<HashMap<String, Object>> goods);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goodscontrol, container, false);
		listView = (ListView) view.findViewById(R.id.goodscontrol_lv);
		// Loading starts on every view creation, so recreating the view reissues the request.
		initData();
		return view;
	}

	private void initData() {
		// Page 1 with SHOW_COUNT=1000 fetches up to 1000 goods in one call with no further paging.
		// The parameters are appended directly after listPath().
		String url = URLConstant.URL + listPath() + "MEMBER_ID=" + memberId
				+ "&CURRENT_PAGE=1&SHOW_COUNT=1000";
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				// A missing code defaults to "0", so a reply without it is handled as a failure.
				if ("1".equals(JsonUtils.getString(json, "code", "0"))) {
					listView.setAdapter(createAdapter(JsonUtils.getJsonList(json, "data")));
				} else {
					// The server's error text is preferred, and the fixed message is used only
					// when the reply has none.
					T.showShort(activity, JsonUtils.getString(json, "error", "获取数据失败，请重试！"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showShort(activity, "获取数据失败，请重试！");
			}
		});
	}
}
