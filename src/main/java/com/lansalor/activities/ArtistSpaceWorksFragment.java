/*
 * Shows a member's artworks in a grid, with no tap handling. Unlike the other two fragments, it
 * binds the grid and starts the request inside onCreateView, so inflation, the grid lookup and
 * initData all run before the view is returned. initData reads the member id back from the
 * arguments and requests page 1 with up to 1000 items. On code 1 it fills artistSpaceWorkList with
 * string fields and then sets a new adapter.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lansalor.R;
import com.lansalor.adapter.ArtistSpaceWorksGridAdapter;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺术家空间 作品 页面
 * 
 */
@SuppressLint("ValidFragment")
public class ArtistSpaceWorksFragment extends Fragment {
    /**
     * Package-private, unlike the other fields; initView assigns it before initData runs, so the
     * callback can set its adapter.
     */
    GridView gridView;
    private List<HashMap<String, Object>> artistSpaceWorkList = new ArrayList<HashMap<String, Object>>();
    private String constantId;

    // 空构造
    public ArtistSpaceWorksFragment() {

    }

    // 有参构造
    public ArtistSpaceWorksFragment(String constantId) {
        this.constantId = constantId;
        // 系统重建时经空构造恢复, 由参数取回
        setArguments(new Bundle());
        // initData reads this MEMBER_ID key back; the bundle must be set before getArguments is
        // used.
        getArguments().putString("MEMBER_ID", constantId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_artist_space_works,
                null);
        // initView must run before initData, because the reply sets the adapter on gridView.
        initView(view);
        initData();

        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getArguments() != null) {
            // Covers re-creation through the empty constructor, when the field is null but the
            // arguments bundle is restored.
            constantId = getArguments().getString("MEMBER_ID");
        }
        String currentPage = "1";
        // Page 1 with 1000 items is the only request made; later pages are not loaded.
        String showCount = "1000";
        HttpUtils mHttpUtils = new HttpUtils();
        String url = "http://203.0.113.10:8080/art/appartist/getArtWork.do?MEMBER_ID="
                + constantId
                + "&CURRENT_PAGE="
                + currentPage
                + "&SHOW_COUNT="
                + showCount;
        System.out.println(url+"jjj");
        // Cache expiry for this HttpUtils instance is 1000 ms, so an identical GET repeated within
        // about a second can be answered from the cache.
        mHttpUtils.configCurrentHttpCacheExpiry(1000);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject mJSONObject = new JSONObject(responseInfo.result);
                    String code = mJSONObject.optString("code");

                    // Only codes 1 and 2 have handling; the code string must parse as an int.
                    switch (Integer.parseInt(code)) {
                    case 1:
                        // Cleared first, so a reload replaces rows rather than appending.
                        artistSpaceWorkList.clear();
                        JSONArray jsonArray = mJSONObject.optJSONArray("data");
                        if (jsonArray.length() == 0) {
                            T.showShort(getActivity(), "暂无作品");
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJsonObject = (JSONObject) jsonArray
                                    .get(i);
                            HashMap<String, Object> mWork = new HashMap<String, Object>();
                            // Price is kept as the raw string from optString, unlike the sold
                            // page, which parses it to a float.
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
                        // The adapter wraps the finished list and is replaced on each successful
                        // load.
                        gridView.setAdapter(new ArtistSpaceWorksGridAdapter(
                                getActivity(), artistSpaceWorkList));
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

    /**
     * 初始化视图
     */
    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.fragment_artist_space_works_gv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to super, because view setup and loading already ran in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
