/*
 * Loads comments for a member into a ListView inside a RefreshLayout. initData sends one xUtils
 * GET for page 1 with a page size of 10000 and parses the reply into HashMaps in
 * artistSpaceCommentList. After a non-empty load with code 1, initAdapterData attaches the adapter
 * and a pull-to-refresh listener. That listener waits and then ends the refresh without fetching
 * data again.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtistSpaceCommentAdapter;
import com.lansalor.tools.T;
import com.lansalor.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ArtistSpaceCommentFragment extends Fragment {
	/**
	 * Found in initView; the load callback uses both this and listView.
	 */
	RefreshLayout refreshableView;
	ListView listView;

	private Handler mHandler;
	/**
	 * Backs the adapter; it is cleared and refilled on each reply with code 1.
	 */
	private List<HashMap<String, Object>> artistSpaceCommentList = new ArrayList<HashMap<String, Object>>();
	private String constantId;

	public ArtistSpaceCommentFragment() {

	}

	public ArtistSpaceCommentFragment(String constantId) {
		this.constantId = constantId;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_artist_space_comment, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found first because initAdapterData, reached from the load callback, uses
		// them.
		initView();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistSpaceCommentFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceCommentFragment");
	}

	private void initData() {
		HttpUtils mHttpUtils = new HttpUtils();

		String currentPage = "1";
		String showCount = "10000";

		String url = "http://203.0.113.10:8080/art/appuser/getMyComments.do?CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=" + showCount + "&MEMBER_ID=" + this.constantId;

		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				T.showShort(getActivity(), "网络请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJSONObject = new JSONObject(responseInfo.result);
					// optString returns an empty string instead of throwing when code is absent.
					String code = mJSONObject.optString("code");

					switch (Integer.parseInt(code)) {
					case 1:
						JSONArray jsonArray = mJSONObject.optJSONArray("data");
						// The list is cleared before the empty check, so an empty reply leaves it
						// empty, not stale.
						artistSpaceCommentList.clear();
						if (jsonArray.length() == 0) {
							T.showShort(getActivity(), "暂无评论");
							break;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject mJsonObject = (JSONObject) jsonArray.get(i);

							HashMap<String, Object> mWork = new HashMap<String, Object>();
							// optString puts an empty string for any missing field, so every map
							// has all six keys.
							mWork.put("MEMBER_COMMENT_ID", mJsonObject.optString("MEMBER_COMMENT_ID"));
							mWork.put("MEMBER_COMMENT_TIME", mJsonObject.optString("MEMBER_COMMENT_TIME"));
							mWork.put("MEMBER_NICKNAME", mJsonObject.optString("MEMBER_NICKNAME"));
							mWork.put("MEMBER_ID", mJsonObject.optString("MEMBER_ID"));
							mWork.put("MEMBER_COMMENT_CONTENT", mJsonObject.optString("MEMBER_COMMENT_CONTENT"));
							mWork.put("MEMBER_IMAGE", mJsonObject.optString("MEMBER_IMAGE"));
							artistSpaceCommentList.add(mWork);
						}
						// The adapter and refresh listener are installed only after a non-empty
						// load with code 1.
						initAdapterData();
						break;
					// Code 2 only shows a toast; the list and views are left as they are.
					case 2:
						T.showShort(getActivity(), "参数不够");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void initAdapterData() {
		listView.setAdapter(new ArtistSpaceCommentAdapter(getActivity(), artistSpaceCommentList));
		// Registered on every successful load, replacing the previous listener.
		refreshableView.setOnRefreshListener(new RefreshLayout.onRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Waits 3000 ms and then ends the refresh indicator; the comments are not
					// fetched again.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				refreshableView.finishRefreshing();
			}
		}, 0);
	}

	private void initView() {
		refreshableView = (RefreshLayout) getView().findViewById(R.id.refreshable_view);
		listView = (ListView) getView().findViewById(R.id.list_view);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
