/*
 * Lists type-1 exhibition venues in a list view under a spinner that has a single fixed entry.
 * When the activity is ready, the views are looked up first, then a GET request fetches the first
 * page of venues. A successful answer refills spaceList and binds it to the list through
 * SpaceFragmentAdapter. The listener hook runs last and is empty.
 */
package com.lansalor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.adapter.SpaceFragmentAdapter;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceFragment extends Fragment {

    private View view;
    private Spinner spinner;
    ArrayAdapter<String> nameAdapter = null;

    /**
     * Cleared before each successful load appends its entries, so it holds only the latest venues.
     */
    private List<HashMap<String, Object>> spaceList = new ArrayList<HashMap<String,Object>>();

    /**
     * The spinner's only entry, which initView selects; nothing in this file reads the selection.
     */
    private String[] name = new String[]{
           "全部"
    };
    private ListView lv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.fragment_space,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData, because the response handler writes into lv, which
        // would otherwise still be null.
        initView();
        initData();
        setListener();
    }

    private void setListener() {

    }

    private void initData() {
        // Asks for page 1 with SHOW_COUNT=10; no other page is ever requested.
        String url = "http://203.0.113.10:8080/lansalor/appVenue/list?EXHIBIT_TYPE=1&CURRENT_PAGE=1&SHOW_COUNT=10";
        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset. The numeric "code" picks
                // the branch: 0 shows a fixed failure toast, 1 loads "data", and any other value
                // does nothing.
                String json = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    switch (Integer.parseInt(code)){
                        case 0:
                            T.showShort(getContext(),"请求失败");
                            break;
                        case 1:
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            spaceList.clear();
                            // The null check in the loop condition covers a missing "data" array;
                            // then the list stays cleared and no adapter is set. Each entry keeps
                            // only HASEXHIBIT, VENUE_ID and VENUE_NAME, as strings, and optString
                            // supplies a default for any absent field.
                            for (int i1=0;jsonArray!=null && i1<jsonArray.length();i1++){
                                JSONObject object = (JSONObject) jsonArray.get(i1);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("HASEXHIBIT",object.optString("HASEXHIBIT"));
                                map.put("VENUE_ID",object.optString("VENUE_ID"));
                                map.put("VENUE_NAME",object.optString("VENUE_NAME"));
                                spaceList.add(map);
                                // The adapter is rebuilt after each appended entry, so after the
                                // last pass it shows every venue in the response.
                                lv.setAdapter(new SpaceFragmentAdapter(getContext(),spaceList));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    private void initView() {
        spinner = (Spinner) view.findViewById(R.id.fragment_space_spinner);
        //为下拉列表定义一个适配器
        nameAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, name);
        spinner.setAdapter(nameAdapter);
        // Selects the single entry up front; true asks for the change to be animated.
        spinner.setSelection(0, true);
        lv = view.findViewById(R.id.fragment_space_gv);
    }
}
