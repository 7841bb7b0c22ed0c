/*
 * Loads a list of activity entries from a URL given at construction, shows them in a ListView and
 * opens a detail screen for the tapped row. The URL is kept both in a field and in the argument
 * Bundle, and initData reads it back from the arguments. onActivityCreated looks up listView
 * before calling initData and setListener, because both use it. The response handler fills
 * displayList, and the click listener later reads the same list by position.
 */
package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.HuoDongAdapter;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OnDisplayHuoDongFragment extends Fragment {
	/**数据*/
	private List<HashMap<String, Object>> displayList = new ArrayList<HashMap<String,Object>>();
	private  String url;
	private ListView listView;
	private String ID;
	
	public OnDisplayHuoDongFragment() {
		super();
	}
	@SuppressLint("ValidFragment")
	public OnDisplayHuoDongFragment(String url) {
		super();
		this.url = url;
		// 系统重建时经空构造恢复, 由参数取回
		setArguments(new Bundle());
		getArguments().putString("url", url);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_display, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView=(ListView) getView().findViewById(R.id.fragment_display_lv);
		initData();
		setListener();
	}
	
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// The position maps straight onto displayList because this fragment adds no header
				// views to the ListView.
				ID=displayList.get(position).get("TOPIC_URL").toString();
				Intent intent=new Intent(getActivity(),ActivitiesDetailActivity.class);
			    intent.putExtra("TOPIC_URL", ID);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OnDisplayHuoDongFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OnDisplayHuoDongFragment");
	}
	
	private void initData() {
		// The arguments take priority over the field, so a fragment rebuilt through the empty
		// constructor, whose url field is null, still gets its URL.
		if (getArguments() != null) {
			url = getArguments().getString("url");
		}
		SuperHttpUtil superHttpUtil=new SuperHttpUtil();
		superHttpUtil.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						try {
							String json=new String(arg2);
							JSONObject mJSONObject=new JSONObject(json);
							Log.i("huodong-url", url);
							Log.i("huodong---json", mJSONObject.toString());
							// The code comes back as a string and is parsed to an int: 0 shows a
							// failure toast, 1 loads the rows, 2 reports missing parameters, and
							// any other value is ignored. For example, {"code":"1","data":[]}
							// clears the rows and shows the "no activities" toast.
							String code=mJSONObject.optString("code");
							switch (Integer.parseInt(code)) {
							case 0:
								T.showShort(getActivity(), "请求失败");
								break;
							case 1:
								displayList.clear();
								JSONArray jsonArray = mJSONObject.optJSONArray("data");
								Log.i("----", jsonArray.toString());
								// On an empty array no new adapter is set, so the view keeps
								// whatever adapter it already had.
								if(jsonArray.length()==0)
								{
									 T.showShort(getActivity(), "暂无活动");
								}else {
							   for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject mJsonObject=(JSONObject) jsonArray.get(i);
								HashMap<String, Object> mWork = new HashMap<String, Object>();
								// optString returns "" for a missing key, so every map holds all
								// six keys even when the server leaves some out.
								mWork.put("TOPIC_ID", mJsonObject.optString("TOPIC_ID"));
								mWork.put("TOPIC_TITAL", mJsonObject.optString("TOPIC_TITAL"));
								mWork.put("TOPIC_IMAGE", mJsonObject.optString("TOPIC_IMAGE"));
								mWork.put("TOPIC_END_TIME", mJsonObject.optString("TOPIC_END_TIME"));
								mWork.put("TOPIC_BEGIN_TIME", mJsonObject.optString("TOPIC_BEGIN_TIME"));
								mWork.put("TOPIC_URL", mJsonObject.optString("TOPIC_URL"));
								displayList.add(mWork);	
								Log.i("displayList", displayList.toString());
									}
							   // The adapter is built once, after the loop, over the full list.
							   listView.setAdapter(new HuoDongAdapter(getActivity(), displayList));
							} 
								break;
							case 2:
								T.showShort(getActivity(), "参数不够");
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
						// The callback can fire after the fragment is detached, when getActivity()
						// returns null, so the toast is only shown while it is attached.
						if (getActivity() != null) {
							T.showShort(getActivity(), "请求失败");
						}
					}
				});
	}

}
