/*
 * Fetches one member's artworks from the server and shows them in a grid, where tapping a cell
 * opens that artwork's detail screen. The member id comes in through the constructor and is also
 * kept in the arguments bundle. onCreateView binds the grid first, then starts an asynchronous GET
 * whose callback fills artistSpaceWorkList and sets the adapter. The click listener reads the same
 * list by position, so a tap maps to a work only once the response has filled the list.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtistSpaceNotEditorWorksGridAdapter;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺术空间：访客查看艺术家作品列表
 * 
 */
@SuppressLint("ValidFragment")
public class VisitorCheckAuthenticationArtistSpaceWorksFragment extends Fragment {
	GridView gridView;
	private String constantId;
	/**
	 * Shared by the response callback, which fills it, and the click listener, which reads it; the
	 * adapter wraps this same list, so a grid position is an index into it.
	 */
	private List<HashMap<String, Object>> artistSpaceWorkList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Stores the id both in the field and under "MEMBER_ID" in a fresh arguments bundle; initData
	 * reads it back from there.
	 */
	public VisitorCheckAuthenticationArtistSpaceWorksFragment(String constantId) {
		super();
		this.constantId = constantId;
		// 系统重建时经空构造恢复, 由参数取回
		setArguments(new Bundle());
		getArguments().putString("MEMBER_ID", constantId);
	}

	/**
	 * Used when the fragment is recreated; the id is then taken from the arguments bundle in
	 * initData.
	 */
	public VisitorCheckAuthenticationArtistSpaceWorksFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_artist_space_not_editor_works, null);

		// initView must run first because initData's callback and setListener both use gridView.
		initView(view);
		initData();
		setListener();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VisitorCheckAuthenticationArtistSpaceWorksFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisitorCheckAuthenticationArtistSpaceWorksFragment"); 
	}

	private void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Works because the adapter was built from artistSpaceWorkList itself;
				// "ARTWORK_ID" is always present, since the parser stores it with optString, which
				// gives "" when the key is missing.
				HashMap<String, Object> m = artistSpaceWorkList.get(position);
				
				Intent intent = new Intent();
				intent.putExtra("ARTWORK_ID", m.get("ARTWORK_ID").toString());
				intent.setClass(getActivity(), ArtDetailActivity2.class);
				startActivity(intent);
			}
		});
	}

	// 发送请求，获取数据
	private void initData() {
		// The arguments bundle wins over the field; without arguments the field set by the
		// constructor stays in use.
		if (getArguments() != null) {
			constantId = getArguments().getString("MEMBER_ID");
		}
		String currentPage = "1";
		// Page 1 with up to 1000 items, so a single request brings the whole list and no paging
		// follows.
		String showCount = "1000";

		HttpUtils mHttpUtils = new HttpUtils();

		String url = "http://203.0.113.1:8080/art/appartist/getArtWork.do?MEMBER_ID="
				+ constantId + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT="
				+ showCount;

		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {

					JSONObject mJSONObject = new JSONObject(responseInfo.result);
					String code = mJSONObject.optString("code");
					// Code 1 fills the grid, code 2 reports missing parameters, and any other
					// number is ignored.
					switch (Integer.parseInt(code)) {

					case 1:
						// Cleared before refilling so a repeated response does not append
						// duplicates.
						artistSpaceWorkList.clear();
						JSONArray jsonArray = mJSONObject.optJSONArray("data");

						if (jsonArray.length() == 0) {

							T.showShort(getActivity(), "无数据");
						} else {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject mJsonObject = (JSONObject) jsonArray
										.get(i);
								// Each field is stored as a string; optString turns a missing key
								// into "" rather than throwing.
								HashMap<String, Object> mWork = new HashMap<String, Object>();

								mWork.put("ARTWORK_PRICE",
										mJsonObject.optString("ARTWORK_PRICE"));
								mWork.put("ARTWORK_INTRO",
										mJsonObject.optString("ARTWORK_INTRO"));
								mWork.put("ARTWORK_NAME",
										mJsonObject.optString("ARTWORK_NAME"));
								mWork.put("ARTWORK_ID",
										mJsonObject.optString("ARTWORK_ID"));
								mWork.put("ARTWORK_IMAGE",
										mJsonObject.optString("ARTWORK_IMAGE"));
								mWork.put("ARTWORK_CREATE_DATE",
										mJsonObject.optString("ARTWORK_CREATE_DATE"));

								artistSpaceWorkList.add(mWork);
							}

							// The adapter is created only when at least one work arrived; an empty
							// array shows a toast instead.
							gridView.setAdapter(new ArtistSpaceNotEditorWorksGridAdapter(
									getActivity(), artistSpaceWorkList));
						}
						break;
					case 2:
						T.showShort(getActivity(), "参数不够");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	private void initView(View view) {
		gridView = (GridView) view
				.findViewById(R.id.fragment_artist_space_not_editor_works_gv);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
