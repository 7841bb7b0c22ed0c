/*
 * Exhibition list for one type or city. The request URL is passed to the constructor, and the
 * fragment fetches it once the activity is created. On code "1" the "data" array becomes
 * displayList and is shown through DisplayAdapter. Tapping a row opens ShowDetailActivity with
 * that row's EXHIBIT_ID. Other outcomes pass a message to T.showShort.
 */
package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.DisplayAdapter;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 展览列表（某一类型或城市）
 */
@SuppressLint("ValidFragment")
public class OnDisplayFragment extends Fragment {
	/**
	 * Replaced wholesale by each successful response, and read by the click listener using the
	 * adapter position.
	 */
	private List<HashMap<String, Object>> displayList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private String url;
	private ListView listView;

	public OnDisplayFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public OnDisplayFragment(String url) {
		super();
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_display, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up here, not in onCreateView, since getView() is only available once the view has
		// been created.
		listView = (ListView) getView().findViewById(R.id.fragment_display_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
				intent.putExtra("EXHIBIT_ID", displayList.get(position).get("EXHIBIT_ID").toString());
				startActivity(intent);
			}
		});
		// Loading starts after the click listener is attached, so rows are clickable as soon as
		// they appear.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OnDisplayFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OnDisplayFragment");
	}

	private void initData() {
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response can arrive after the fragment has left its activity. With no
				// activity there is no Context for messages or the adapter, so the reply is
				// dropped.
				if (getActivity() == null) {
					return;
				}
				String json = new String(responseBody);
				// A missing code defaults to "0" and counts as a failure.
				if ("1".equals(JsonUtils.getString(json, "code", "0"))) {
					displayList = JsonUtils.getJsonList(json, "data");
					// An empty list still gets an adapter, which clears any earlier rows, and a
					// no-exhibitions message is passed to T.showShort.
					if (displayList.size() == 0) {
						T.showShort(getActivity(), "暂无展览");
					}
					listView.setAdapter(new DisplayAdapter(getActivity(), displayList));
				} else {
					T.showShort(getActivity(), JsonUtils.getString(json, "error", "请求失败"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Same detached-fragment check as in onSuccess.
				if (getActivity() == null) {
					return;
				}
				T.showShort(getActivity(), "请求失败");
			}
		});
	}
}
