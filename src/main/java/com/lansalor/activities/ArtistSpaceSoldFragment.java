/*
 * Shows the artworks a member has sold in a grid and opens an artwork's detail screen on tap. The
 * member id travels through the arguments bundle. onActivityCreated binds the grid, then initData
 * fetches page 1 with a large page size and turns each JSON item into a map in
 * artistSpaceSoldList. The grid's adapter and the click listener both read that list; the listener
 * reads ARTWORK_ID by position.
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
import com.lansalor.R;
import com.lansalor.adapter.ArtistSpaceSoldAdapter;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺术家空间 已售 页面
 * 
 */
@SuppressLint("ValidFragment")
public class ArtistSpaceSoldFragment extends Fragment {

    private GridView gridView;
    /**
     * One map per sold artwork. ARTWORK_PRICE is a Float or an empty string, and every other value
     * is a string.
     */
    private List<HashMap<String, Object>> artistSpaceSoldList = new ArrayList<HashMap<String, Object>>();
    /**
     * Member whose sold works are shown; also passed on to the detail screen.
     */
    private String constantId;

    // 空构造
    public ArtistSpaceSoldFragment() {

    }

    // 有参构造
    public ArtistSpaceSoldFragment(String constantId) {
        this.constantId = constantId;
        // 系统重建时经空构造恢复, 由参数取回
        setArguments(new Bundle());
        // The key MEMBER_ID must match the one initData reads back. setArguments must precede
        // getArguments, which returns null until a bundle is set.
        getArguments().putString("MEMBER_ID", constantId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_space_not_editor_works,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The inflated layout must contain this grid id; otherwise findViewById returns null and
        // setListener cannot register on it.
        gridView = (GridView) getView().findViewById(
                R.id.fragment_artist_space_not_editor_works_gv);
        // The request is asynchronous, so the listener is in place before rows exist, and taps
        // only happen once the adapter is set.
        initData();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                HashMap<String, Object> work = artistSpaceSoldList.get(position);
                Intent intent = new Intent();
                // ARTWORK_ID was stored with optString, so it is always a string, empty if the
                // item lacked the key.
                intent.putExtra("ARTWORK_ID", work.get("ARTWORK_ID").toString());
                // Passes the member whose space is viewed, taken from the field rather than from
                // the tapped row.
                intent.putExtra("MEMBER_ID", constantId);
                intent.setClass(getActivity(), ArtDetailActivity2.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getArguments() != null) {
            // Reading the id back covers re-creation through the empty constructor, when the field
            // is null but the bundle is restored.
            constantId = getArguments().getString("MEMBER_ID");
        }
        HttpUtils mHttpUtils = new HttpUtils();
        String currentPage = "1";
        // Page 1 with this size loads every sold work in one call; there is no paging.
        String showCount = "10000";
        String url = "http://203.0.113.10:8080/art/appuser/getSoldArtwork.do?CURRENT_PAGE="
                + currentPage + "&SHOW_COUNT=" + showCount + "&MEMBER_ID="
                + constantId;
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject mJSONObject = new JSONObject(responseInfo.result);
                    String code = mJSONObject.optString("code");

                    // Only codes 1 and 2 are handled, and other numeric codes do nothing; the code
                    // must parse as an int.
                    switch (Integer.parseInt(code)) {
                    case 1:
                        // Cleared before refilling, so a reload replaces rows instead of
                        // appending.
                        artistSpaceSoldList.clear();
                        JSONArray jsonArray = mJSONObject.optJSONArray("data");
                        if (jsonArray.length() == 0) {
                            T.showShort(getActivity(), "暂无售出");
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJsonObject = (JSONObject) jsonArray
                                    .get(i);
                            HashMap<String, Object> mWork = new HashMap<String, Object>();
                            // optDouble returns NaN when the key is missing or not numeric, so
                            // such a price becomes an empty string; otherwise it is narrowed to a
                            // float. Example: 1200.5 becomes the Float 1200.5, and a missing price
                            // becomes "".
                            mWork.put("ARTWORK_PRICE", Double.isNaN(mJsonObject.optDouble("ARTWORK_PRICE")) ? "" : (float) mJsonObject.optDouble("ARTWORK_PRICE"));
                            mWork.put("ARTWORK_NAME",
                                    mJsonObject.optString("ARTWORK_NAME"));
                            mWork.put("ARTWORK_CONTENT",
                                    mJsonObject.optString("ARTWORK_CONTENT"));
                            mWork.put("IMAGEURL",
                                    mJsonObject.optString("IMAGEURL"));
                            mWork.put("ARTWORK_NUMBER",
                                    mJsonObject.optString("ARTWORK_NUMBER"));
                            mWork.put("IMAGE_WIDTH",
                                    mJsonObject.optString("IMAGE_WIDTH"));
                            mWork.put("IMAGE_HEIGHT",
                                    mJsonObject.optString("IMAGE_HEIGHT"));
                            mWork.put("ARTWORK_CREATE_DATE",
                                    mJsonObject.optString("ARTWORK_CREATE_DATE"));
                            mWork.put("ARTWORK_ID",
                                    mJsonObject.optString("ARTWORK_ID"));
                            artistSpaceSoldList.add(mWork);
                        }
                        // The adapter is created only after the list is complete.
                        gridView.setAdapter(new ArtistSpaceSoldAdapter(
                                getActivity(), artistSpaceSoldList));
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

    public void onDestroy() {
        super.onDestroy();
    }
}
