/*
 * Loads a member's collected artworks into a grid and opens a detail screen when one is tapped.
 * initData sends one xUtils GET for page 1 with a page size of 10000, so all items arrive in a
 * single page. Each JSON item becomes a HashMap in artistSpaceCollectionList. The adapter and the
 * click listener both read that list, so a grid position is an index into it. Only reply code 1 is
 * handled.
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
import com.lansalor.adapter.ArtistSpaceCollectionAdapter;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ArtistSpaceCollectionFragment extends Fragment {
	private GridView gridView;
	/**
	 * Shared by the adapter and the item click handler; it is refilled in place on each successful
	 * load.
	 */
	private List<HashMap<String, Object>> artistSpaceCollectionList = new ArrayList<HashMap<String, Object>>();
	private String constantId;

	public ArtistSpaceCollectionFragment() {

	}

	public ArtistSpaceCollectionFragment(String constantId) {
		this.constantId = constantId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_artist_space_works, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be found before initData and setListener, because both use gridView.
		gridView = (GridView) getView().findViewById(R.id.fragment_artist_space_works_gv);

		initData();

		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistSpaceCollectionFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceCollectionFragment");
	}

	private void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position matches the list index because the adapter is built over this same
				// list.
				HashMap<String, Object> m = artistSpaceCollectionList.get(position);

				Intent intent = new Intent();
				// The whole map goes in as a Serializable extra. Its values are Float and String,
				// so it can be serialized.
				intent.putExtra("CollectWork", m);
				// Every map in the list got ARTWORK_ID from getString during parsing, so this is
				// never null here.
				intent.putExtra("ARTWORK_ID", m.get("ARTWORK_ID").toString());
				intent.setClass(getActivity(), ArtDetailActivity2.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		String currentPage = "1";
		// Page 1 with 10000 per page fetches the whole collection at once instead of paging.
		String showCount = "10000";

		HttpUtils mHttpUtils = new HttpUtils();
		String url = "http://203.0.113.10:8080/art/appuser/getMyCollect.do?MEMBER_ID=" + this.constantId + "&CURRENT_PAGE=" + currentPage + "&SHOW_COUNT=" + showCount;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				T.showShort(getActivity(), "请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					String code = mJsonObject.getString("code");

					// A non-numeric code throws NumberFormatException, caught below. Codes other
					// than 1 fall through with no effect.
					switch (Integer.parseInt(code)) {
					case 1:
						JSONArray mJsonArray = mJsonObject.getJSONArray("data");
						// The empty check comes before clear, so an empty reply shows a toast and
						// keeps any earlier list and adapter.
						if (mJsonArray.length() == 0) {
							T.showShort(getActivity(), "暂无收藏");
							break;
						}

						// Clearing before refilling keeps a reload from appending duplicates.
						artistSpaceCollectionList.clear();
						for (int i = 0; i < mJsonArray.length(); i++) {
							// getString throws JSONException for any missing field, which stops
							// the whole loop and leaves the grid without a new adapter.
							JSONObject jsonObject = (JSONObject) mJsonArray.get(i);
							float ARTWORK_PRICE = Float.parseFloat(jsonObject.getString("ARTWORK_PRICE"));

							HashMap<String, Object> mCollection = new HashMap<String, Object>();

							// Stored as a Float. A price such as "12.5" becomes 12.5f. A
							// non-numeric price throws NumberFormatException, so items parsed
							// before it stay in the list, but the adapter is not set.
							mCollection.put("ARTWORK_PRICE", Float.parseFloat(jsonObject.getString("ARTWORK_PRICE")));
							mCollection.put("ARTWORK_NAME", jsonObject.getString("ARTWORK_NAME"));
							mCollection.put("ARTWORK_CONTENT", jsonObject.getString("ARTWORK_CONTENT"));
							mCollection.put("ARTWORK_STATUS", jsonObject.getString("ARTWORK_STATUS"));
							mCollection.put("IMAGEURL", jsonObject.getString("IMAGEURL"));
							mCollection.put("ARTWORK_NORMS", jsonObject.getString("ARTWORK_NORMS"));
							mCollection.put("ARTWORK_ID", jsonObject.getString("ARTWORK_ID"));
							artistSpaceCollectionList.add(mCollection);
						}

						// A new adapter is created over the shared list on each successful load.
						gridView.setAdapter(new ArtistSpaceCollectionAdapter(getActivity(), artistSpaceCollectionList));
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
