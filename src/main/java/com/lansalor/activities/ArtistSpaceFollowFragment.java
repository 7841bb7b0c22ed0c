/*
 * Lists the members that a given member follows and sends a tap on one of them to a matching space
 * screen. The constructor stores the member id in the arguments bundle. onActivityCreated binds
 * the list, then initData reads the id back, requests page 1 with a very large page size, and
 * fills artistSpaceFollowList from the JSON reply before attaching an adapter over it. The click
 * listener reads that same list by position, so it relies on the adapter showing rows in list
 * order. The activity it opens depends on whether the tapped member is the logged-in one, and on
 * MEMBER_LEVEL and MEMBER_APPLY_STATUS.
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
import com.lansalor.adapter.ArtistSpaceFollowAdapter;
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

/**
 * 艺术家空间 关注
 * 
 */
@SuppressLint("ValidFragment")
public class ArtistSpaceFollowFragment extends Fragment {
    /**
     * One map per followed member, holding string values under the JSON key names; filled by
     * initData and read by both the adapter and the click listener.
     */
    private List<HashMap<String, Object>> artistSpaceFollowList = new ArrayList<HashMap<String, Object>>();
    private ListView listView;
    /**
     * Id of the member whose follows are listed; set by the constructor and overwritten from the
     * arguments in initData.
     */
    private String constantId;

    /**
     * No-argument constructor the framework uses on re-creation; constantId then stays null until
     * initData reads it from the arguments.
     */
    public ArtistSpaceFollowFragment() {
    }

    // 有参构造
    public ArtistSpaceFollowFragment(String constantId) {
        this.constantId = constantId;
        // 系统重建时经空构造恢复, 由参数取回
        setArguments(new Bundle());
        // The key MEMBER_ID must match the one initData reads. setArguments has to come first,
        // because getArguments returns null until a bundle is set.
        getArguments().putString("MEMBER_ID", constantId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_artist_space_follow,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view from onCreateView, which already exists when onActivityCreated
        // runs.
        listView = (ListView) getView().findViewById(
                R.id.fragment_artist_space_follow_lv);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // initData is asynchronous, so the listener is registered before any rows exist; rows can
        // only be tapped after the reply sets the adapter.
        initData();
        setListener();
    }

    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the recorded page time spans the resumed period of
        // the fragment.
        MobclickAgent.onPageStart("ArtistSpaceFollowFragment"); // 统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtistSpaceFollowFragment");
    }

    /**
     * 监听
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The intent has no component until a branch below sets one; the null check before
                // startActivity relies on this to catch combinations that no branch handles.
                Intent intent = new Intent();
                HashMap<String, Object> member = artistSpaceFollowList
                        .get(position);
                // 已登录且为本人
                if (!TextUtils.isEmpty(Constant.memberId)
                        && TextUtils.equals(Constant.memberId,
                                member.get("MEMBER_ID").toString())) {
                    // On the member's own entry, level "1" with status "0" opens the
                    // not-authenticated space with SHOW_WHAT "FS", and level "1" with status "1"
                    // opens the same screen with "ZP". Level "2" opens the authenticated space
                    // with "ZP". No MEMBER_ID extra is added in this branch.
                    if (TextUtils.equals("1", member.get("MEMBER_LEVEL")
                            .toString())
                            && TextUtils.equals("0",
                                    member.get("MEMBER_APPLY_STATUS")
                                            .toString())) {
                        intent.putExtra("SHOW_WHAT", "FS");
                        intent.setClass(
                                getActivity(),
                                ArtistNotAuthenticationSpaceFragmentActivity.class);
                    } else if (TextUtils.equals("1",
                            member.get("MEMBER_LEVEL").toString())
                            && TextUtils.equals("1",
                                    member.get("MEMBER_APPLY_STATUS")
                                            .toString())) {
                        intent.putExtra("SHOW_WHAT", "ZP");
                        intent.setClass(
                                getActivity(),
                                ArtistNotAuthenticationSpaceFragmentActivity.class);
                    } else if (TextUtils.equals("2",
                            member.get("MEMBER_LEVEL").toString())) {
                        intent.putExtra("SHOW_WHAT", "ZP");
                        intent.setClass(getActivity(),
                                ArtistAuthenticationSpaceFragmentActivity.class);
                    }
                } else {
                    // 未登录或非本人
                    if (TextUtils.equals("1", member.get("MEMBER_LEVEL")
                            .toString())
                            && TextUtils.equals("0",
                                    member.get("MEMBER_APPLY_STATUS")
                                            .toString())) {
                        // For another member with level "1" and status "0", no screen opens; the
                        // toast is shown and the method returns before the component check.
                        T.showShort(getActivity(),
                                "此用户为不同用户,非卖家或艺术家");
                        return;
                    } else if (TextUtils.equals("1",
                            member.get("MEMBER_LEVEL").toString())
                            && TextUtils.equals("1",
                                    member.get("MEMBER_APPLY_STATUS")
                                            .toString())) {
                        // MEMBER_ID is put again after the chain, so this value is overwritten
                        // with the same string.
                        intent.putExtra("MEMBER_ID", member.get("MEMBER_ID")
                                .toString());
                        intent.setClass(getActivity(),
                                VisitorCheckVisitorSpaceFragmentActivity.class);
                    } else if (TextUtils.equals("2",
                            member.get("MEMBER_LEVEL").toString())) {
                        intent.setClass(getActivity(),
                                VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
                    }
                    // Runs for every other-member case, including one where no class was set; the
                    // component check then stops that case.
                    intent.putExtra("MEMBER_ID", member.get("MEMBER_ID")
                            .toString());
                }
                // Example: level "3", or level "1" with status "2", matches no branch, so the
                // component stays null and an error toast is shown instead of starting an
                // activity.
                if (intent.getComponent() == null) {
                    T.showShort(getActivity(), "信息错误，请重新获取！");
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getArguments() != null) {
            // Reading from the arguments covers both construction paths: after re-creation the
            // field is null but the bundle is restored.
            constantId = getArguments().getString("MEMBER_ID");
        }
        String currentPage = "1";
        // Page 1 with this page size asks for the whole list in one request; no further pages are
        // ever loaded.
        String showCount = "100000";
        KJHttp kj = new KJHttp();
        String url = "http://203.0.113.10:8080/art/appartist/getAttention?CURRENT_PAGE="
                + currentPage + "&SHOW_COUNT=" + showCount + "&MEMBER_ID="
                + constantId;
        Log.i("---url---", url);
        kj.get(url, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject mJSONObject = new JSONObject(t);
                    String code = mJSONObject.optString("code");

                    // Only codes 1 and 2 have handling, and other numeric codes fall through
                    // silently. The code string must parse as an int.
                    switch (Integer.parseInt(code)) {
                    case 1:
                        // Cleared first, so a repeated load replaces the rows instead of appending
                        // to them.
                        artistSpaceFollowList.clear();
                        JSONArray jsonArray = mJSONObject.optJSONArray("data");
                        if (jsonArray.length() == 0) {
                            T
                                    .showShort(getActivity(),
                                           "暂无关注");
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element must be a JSON object, or the cast fails. Every
                            // field is stored with optString, so an absent key becomes an empty
                            // string rather than null, which the click listener's toString calls
                            // depend on.
                            JSONObject mJsonObject = (JSONObject) jsonArray
                                    .get(i);
                            HashMap<String, Object> mWork = new HashMap<String, Object>();
                            mWork.put("MEMBER_ID",
                                    mJsonObject.optString("MEMBER_ID"));
                            mWork.put("MEMBER_IMAGE",
                                    mJsonObject.optString("MEMBER_IMAGE"));
                            mWork.put("MEMBER_NICKNAME",
                                    mJsonObject.optString("MEMBER_NICKNAME"));
                            mWork.put("MEMBER_NAME",
                                    mJsonObject.optString("MEMBER_NAME"));
                            mWork.put("MEMBER_LEVEL",
                                    mJsonObject.optString("MEMBER_LEVEL"));
                            mWork.put("ARTIST_SORT_NAME",
                                    mJsonObject.optString("ARTIST_SORT_NAME"));
                            mWork.put("MEMBER_APPLY_STATUS",
                                    mJsonObject.optString("MEMBER_APPLY_STATUS"));
                            artistSpaceFollowList.add(mWork);
                        }
                        // A new adapter is set after the list is fully built, once per successful
                        // load.
                        listView.setAdapter(new ArtistSpaceFollowAdapter(
                                getActivity(), artistSpaceFollowList));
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
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }

}
