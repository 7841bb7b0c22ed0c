/*
 * Fragment that shows two grids of artwork categories: the first from the "艺术品" array of the
 * server's "data" object and the second from the "设计品" array. onCreateView inflates the layout,
 * finds the grids, starts one GET request for the categories and sets the click listeners. The
 * response handler turns each array entry into a map holding a name, an id and an English name,
 * then binds each list to its grid through an ArtsUpAdapter. artsUpList and artsDownList are
 * shared between the handler and the listeners, so a tapped position indexes the same list its
 * grid was built from. A tap opens GoodsListActivity01 with the category id and a listing URL
 * built from that id.
 */
package com.lansalor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.adapter.ArtsUpAdapter;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtsFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private GridView artGv;
    private GridView designGv;
    /**
     * One field is reused for both grids. After a load it refers to the design grid's adapter.
     */
    private ArtsUpAdapter artsUpAdapter;
    //设置theArt和Design
    private List<HashMap<String, Object>> artsUpList = new ArrayList<>();
    /**
     * Entries for the second grid, filled in the same way as artsUpList.
     */
    private List<HashMap<String, Object>> artsDownList = new ArrayList<HashMap<String, Object>>();
    private ImageView searchIv;
    private View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view must be stored first, because initView looks up its children through
        // this field.
        view = inflater.inflate(R.layout.activity_arts01, container, false);

        initView();
        initData();
        // Listeners are set right after the request starts. The lists stay empty until the
        // response arrives, so the grids have no cells to tap before then.
        setListener();
        return view;
    }

    private void setListener() {
        artGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("artsUpList````", artsUpList.toString());
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsListActivity01.class);
                // The listing query asks for one category sorted descending, page 1, with a page
                // size of 10000, so the whole category comes back on one page.
                String art_url_two = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID=" + artsUpList.get(position).get("ARTWORK_SORT_ID").toString() + "&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
                Log.i("art_url_two", art_url_two);
                // Both the raw category id and the full listing URL are passed, under ART_ID and
                // ART_URL.
                intent.putExtra("ART_ID", artsUpList.get(position).get("ARTWORK_SORT_ID").toString());
                intent.putExtra("ART_URL", art_url_two);
                startActivity(intent);
            }
        });
        designGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("artsDownList````", artsDownList.toString());
                Intent intent2 = new Intent();
                intent2.setClass(getContext(), GoodsListActivity01.class);
                //拼接url：根据子类type遍历列表

                String art_url_two = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID=" + artsDownList.get(position).get("ARTWORK_SORT_ID").toString() + "&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
                Log.i("art_url_two", art_url_two);
                intent2.putExtra("ART_URL", art_url_two);
                intent2.putExtra("ART_ID", artsDownList.get(position).get("ARTWORK_SORT_ID").toString());
                startActivity(intent2);
            }
        });
    }

    private void initData() {
        setDesignData();
    }

    private void setDesignData() {
        // The category request takes no parameters.
        String url = "http://203.0.113.10:8080/lansalor/appGoods/getSecType?";
        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = null;
                try {
                    // The response bytes are decoded as UTF-8 before JSON parsing.
                    json = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // Code 0 shows the server's error text and code 1 fills both grids. Any other
                    // value only reaches the log below.
                    switch (Integer.parseInt(code)) {

                        case 0:
                            T.showShort(getActivity(), jsonObject.optString("error").toString());
                            break;
                        case 1:
                            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                            //获取art类型
                            JSONArray artArray = jsonObject2.optJSONArray("艺术品");
                            Log.i("art----", artArray.toString());
                            JSONArray designArray = jsonObject2.optJSONArray("设计品");
                            Log.i("design----", designArray.toString());
                            // Both lists are cleared before refilling, so a repeated response does
                            // not add duplicate cells.
                            artsUpList.clear();
                            artsDownList.clear();
                            for (int j = 0; j < artArray.length(); j++) {
                                JSONObject artObject = (JSONObject) artArray.get(j);
                                HashMap<String, Object> mArt = new HashMap<>();
                                mArt.put("ARTWORK_SORT_NAME", artObject.get("ARTWORK_SORT_NAME"));
                                mArt.put("ARTWORK_SORT_ID", artObject.get("ARTWORK_SORT_ID"));
                                if (artObject.get("ARTWORK_SORT_NAME_EN").toString()=="null") {
                                    mArt.put("ARTWORK_SORT_NAME_EN", "other");
                                }else {
                                    mArt.put("ARTWORK_SORT_NAME_EN", artObject.get("ARTWORK_SORT_NAME_EN"));
                                }
                                artsUpList.add(mArt);

                            }
                            // A new adapter is built over the filled list each time, so the grid
                            // shows the current entries.
                            artsUpAdapter = new ArtsUpAdapter(getContext(), artsUpList);
                            artGv.setAdapter(artsUpAdapter);
                            for (int k = 0; k < designArray.length(); k++) {
                                JSONObject designObject = (JSONObject) designArray.get(k);
                                HashMap<String, Object> mDesign = new HashMap<>();
                                mDesign.put("ARTWORK_SORT_NAME", designObject.get("ARTWORK_SORT_NAME"));
                                mDesign.put("ARTWORK_SORT_ID", designObject.get("ARTWORK_SORT_ID"));
                                if (designObject.get("ARTWORK_SORT_NAME_EN").toString()=="null") {
                                    mDesign.put("ARTWORK_SORT_NAME_EN", "other");
                                }else {
                                    mDesign.put("ARTWORK_SORT_NAME_EN", designObject.get("ARTWORK_SORT_NAME_EN"));
                                }
                                artsDownList.add(mDesign);
                            }
                            // A second adapter over the design list, assigned to the same field.
                            artsUpAdapter=new ArtsUpAdapter(getContext(),artsDownList);
                            designGv.setAdapter(artsUpAdapter);
                            break;
                    }
                    Log.i("ArtsJson1------", jsonObject.toString());

                } catch (UnsupportedEncodingException e) {
                    // Parse and encoding errors are only printed, and the grids keep whatever they
                    // showed before.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failed requests are not reported, so the grids stay as they were, empty on first
            // load.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Looks up children of the inflated view, so it must run after the inflate in onCreateView.
     */
    private void initView() {

        searchIv = (ImageView) view.findViewById(R.id.arts_top_iv);
        searchIv.setOnClickListener(this);
        artGv = (GridView) view.findViewById(R.id.arts_gv1);
        designGv = (GridView) view.findViewById(R.id.arts_gv2);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
