/*
 * Shows the fans of one member in a list. initData requests the fan list for the member id, copies
 * seven fields of each returned row into maps, and replaces the list adapter with one built on
 * those maps. Tapping a row opens a space screen chosen by whether the fan's MEMBER_ID equals
 * Constant.memberId and by the fan's MEMBER_LEVEL and MEMBER_APPLY_STATUS. The member id travels
 * in the fragment arguments, so the path through the no-argument constructor still has it.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtistSpaceFansAdapter;
import com.lansalor.constant.Constant;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

//艺术家粉丝列表
@SuppressLint("ValidFragment")
public class ArtistSpaceFansFragment extends Fragment {
	private ListView listView;
	/**
	 * Rows of the last successful response; the click listener indexes them by list position.
	 */
	private List<HashMap<String, Object>> artistSpaceFansList;
	/**
	 * Member whose fans are listed; initData refreshes it from the arguments.
	 */
	private String constantId;
	
	/**
	 * When the system recreates the fragment it uses this constructor, and initData takes the id
	 * from the arguments that the other constructor saved.
	 */
	public ArtistSpaceFansFragment() {
		artistSpaceFansList = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Used when code creates the fragment; keeps the id both in the field and in the arguments.
	 */
	public ArtistSpaceFansFragment(String id) {
		artistSpaceFansList = new ArrayList<HashMap<String, Object>>();
		constantId = id;
		// 系统重建时经空构造恢复, 由参数取回
		setArguments(new Bundle());
		getArguments().putString("MEMBER_ID", id);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_artist_space_follow, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, because getView only returns the
		// layout after onCreateView has returned.
		listView = (ListView) getView().findViewById(R.id.fragment_artist_space_follow_lv);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉拉到底部显示蓝色阴影
		listView.setAdapter(new ArtistSpaceFansAdapter());
		initData();
		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistSpaceFansFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceFansFragment");
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				HashMap<String, Object> m = artistSpaceFansList.get(arg2);
					// Own row (needs a non-empty Constant.memberId): level 1 with apply status 0
					// opens the not-authenticated space on FS as visitor, level 1 with status 1
					// opens it on ZP as seller, and level 2 opens the authenticated space on ZP.
					// No fan extras are attached.
					if (!TextUtils.isEmpty(Constant.memberId) && TextUtils.equals(Constant.memberId, m.get("MEMBER_ID").toString())) {
						//本人
						if (TextUtils.equals("1", m.get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", m.get("MEMBER_APPLY_STATUS").toString())) {
							intent.putExtra("SHOW_WHAT", "FS");
							intent.putExtra("WHAT", "visitor");
							intent.setClass(getActivity(), ArtistNotAuthenticationSpaceFragmentActivity.class);
						}else if(TextUtils.equals("1", m.get("MEMBER_LEVEL").toString()) && TextUtils.equals("1", m.get("MEMBER_APPLY_STATUS").toString())){
							intent.putExtra("SHOW_WHAT", "ZP");
							intent.putExtra("WHAT", "seller");
							intent.setClass(getActivity(), ArtistNotAuthenticationSpaceFragmentActivity.class);
						}else if (TextUtils.equals("2", m.get("MEMBER_LEVEL").toString())) {
							intent.putExtra("SHOW_WHAT", "ZP");
							intent.setClass(getActivity(), ArtistAuthenticationSpaceFragmentActivity.class);
						}
					} else {
						//非本人
						if (TextUtils.equals("1", m.get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", m.get("MEMBER_APPLY_STATUS").toString())) {
							T.showShort(getActivity(), "此用户为普通用户,非卖家或艺术家");
							return ;
						} else if(TextUtils.equals("1", m.get("MEMBER_LEVEL").toString()) && TextUtils.equals("1", m.get("MEMBER_APPLY_STATUS").toString())){
							intent.putExtra("WHAT", "seller");
							intent.setClass(getActivity(), VisitorCheckVisitorSpaceFragmentActivity.class);
							
						} else if (TextUtils.equals("2", m.get("MEMBER_LEVEL").toString())) {
							intent.setClass(getActivity(), VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("DETAIL_INFOR", m);
						bundle.putString("MEMBER_ID", m.get("MEMBER_ID").toString());
						bundle.putString("MEMBER_IMAGE", artistSpaceFansList.get(arg2).get("MEMBER_IMAGE").toString());
						bundle.putString("MEMBER_NICKNAME", artistSpaceFansList.get(arg2).get("MEMBER_NICKNAME").toString());
						intent.putExtras(bundle);
					}
				// A combination that no branch matches, for example MEMBER_LEVEL 3, leaves the
				// intent without a target class, so an error toast shows instead of starting a
				// screen.
				if (intent.getComponent() == null) {
					T.showShort(getActivity(), "信息错误，请重新获取！");
					return;
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads MEMBER_ID back from the arguments when they exist, which covers both constructors. It
	 * then requests page 1 with up to 100000 rows, so one response carries every fan up to that
	 * count.
	 */
	private void initData() {
		if (getArguments() != null) {
			constantId = getArguments().getString("MEMBER_ID");
		}
		KJHttp kj = new KJHttp();
		int currentPage = 1;
		int showCount = 100000;
		String url = "http://203.0.113.10:8080/art/appuser/getVermicelli.do?"
				+"CURRENT_PAGE="+currentPage
				+"&SHOW_COUNT="+showCount
				+"&MEMBER_ID="+constantId;
		kj.get(url, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// No toast on failure; only the library's base handling runs.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String result) {
				JSONObject mJSONObject;
				try {
					mJSONObject = new JSONObject(result);
					String code = mJSONObject.optString("code");
					// The code is parsed as an int: 1 fills the list, 2 shows a
					// not-enough-parameters toast, and any other number is ignored.
					switch (Integer.parseInt(code)) {
					case 1:
						artistSpaceFansList.clear();
						JSONArray jsonArray = mJSONObject.optJSONArray("data");
						// An empty data array shows a no-fans toast and sets no new adapter.
						if (jsonArray.length()==0) {
							T.showShort(getActivity(), "暂无粉丝");
						} else {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject mJsonObject = (JSONObject)jsonArray.get(i);
								HashMap<String, Object> mWork = new HashMap<String, Object>();
								// optString turns a missing field into an empty string, so the
								// click handler's toString calls get text.
								mWork.put("MEMBER_NAME", mJsonObject.optString("MEMBER_NAME"));
								mWork.put("MEMBER_IMAGE", mJsonObject.optString("MEMBER_IMAGE"));
								mWork.put("MEMBER_NICKNAME", mJsonObject.optString("MEMBER_NICKNAME"));
								mWork.put("MEMBER_ID", mJsonObject.optString("MEMBER_ID"));
								mWork.put("MEMBER_LEVEL", mJsonObject.optString("MEMBER_LEVEL"));
								mWork.put("MEMBER_APPLY_STATUS", mJsonObject.optString("MEMBER_APPLY_STATUS"));
								mWork.put("ARTIST_SORT_NAME", mJsonObject.optString("ARTIST_SORT_NAME"));
								// The list is cleared before each answer's rows, so a new view
								// shows each fan once.
								artistSpaceFansList.add(mWork);
								Log.i("Work", mWork.toString());
							}
							// The adapter is rebuilt on the same list the click listener indexes,
							// so row positions and map indexes line up.
							listView.setAdapter(new ArtistSpaceFansAdapter(getActivity(), artistSpaceFansList));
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
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
