package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.adapter.GoodsControlUpAdapter;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import org.apache.http.Header;

/**
 * 商品管理：已上架的商品
 */
@SuppressLint("ValidFragment")
public class GoodsControlUpFragment extends Fragment {
	private GoodsControlActivity activity;
	private String memberId;
	private int editFlag;
	private ListView listView;

	public GoodsControlUpFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public GoodsControlUpFragment(GoodsControlActivity activity, String memberId, int editFlag) {
		super();
		this.activity = activity;
		this.memberId = memberId;
		this.editFlag = editFlag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goodscontrol, container, false);
		listView = (ListView) view.findViewById(R.id.goodscontrol_lv);
		initData();
		return view;
	}

	private void initData() {
		String url = URLConstant.URL + URLConstant.GET_PUT_ON_GOODS + "MEMBER_ID=" + memberId
				+ "&CURRENT_PAGE=1&SHOW_COUNT=1000";
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if ("1".equals(JsonUtils.getString(json, "code", "0"))) {
					listView.setAdapter(new GoodsControlUpAdapter(activity, JsonUtils.getJsonList(json, "data"), editFlag));
				} else {
					T.showShort(activity, JsonUtils.getString(json, "error", "获取数据失败，请重试！"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
