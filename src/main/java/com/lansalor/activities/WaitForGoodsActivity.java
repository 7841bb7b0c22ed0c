/*
 * Shows the member's orders fetched from the server with INDENT_STATUS 1, and opens an order's
 * details when a row is tapped. Each onResume empties the shared data list and starts a
 * WaitGoodsTask, which downloads and parses the JSON off the main thread. Its onPostExecute then
 * copies the parsed maps into data and installs a fresh WaiGoodsAdapter over that list. The item
 * click handler reads the same list by position, so rows and maps stay in step. The activity adds
 * itself to ScreenManager on create and removes itself on destroy.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.WaiGoodsAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.waterfall.Helper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity of wait for goods
 */
public class WaitForGoodsActivity extends Activity {

    /**
     * Built once from Constant.memberId when the instance is created, so a member id set later is
     * not seen by this activity; it asks for page 1 with a page size of 10000 so that one request
     * returns every matching order.
     */
    String url = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID=" + Constant.memberId + "&CURRENT_PAGE=1&SHOW_COUNT=10000&INDENT_STATUS=1";
    private ListView mLv;
    private WaiGoodsAdapter adapter;
    private ImageButton mBack;
    /**
     * Shared by the adapter, the click handler and the task; it is only ever cleared and refilled
     * in place, never reassigned, so an adapter built over it sees the new rows.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_goods);
        // Paired with popActivity in onDestroy so ScreenManager only holds activities that are
        // still alive.
        ScreenManager.getScreenManager().pushActivity(this);
        mLv = (ListView) findViewById(R.id.wait_goods_lv);
        mBack = (ImageButton) findViewById(R.id.wait_goods_img_back);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, which holds because the adapter was built
                // over this same list.
                Map<String, Object> m = data.get(position);
                Intent in = new Intent(WaitForGoodsActivity.this, OrderDetailsActivity.class);
                // The map is a TreeMap whose ARTWORKS value is an ArrayList of TreeMaps holding
                // strings, all Serializable, which is what lets the whole order travel as one
                // extra.
                in.putExtra("map", (Serializable)m);
                startActivity(in);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the list and refreshes any existing adapter before the reload, so stale orders
        // are not shown while the new copy downloads; on the first resume adapter is still null.
        if (data.size() > 0) {
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // A new task is created on every resume because an AsyncTask instance can run only once.
        new WaitGoodsTask(this).execute(url);
        // Starts the analytics session and page timing that onPause closes.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WaitForGoodsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaitForGoodsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }

    /**
     * get the orders data from the server
     */
    private class WaitGoodsTask extends AsyncTask<String, Integer, List<Map<String , Object>>> {

        /**
         * The activity itself, used for the connectivity check, the download and the failure
         * toast.
         */
        private Context mContext;

        public WaitGoodsTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<Map<String , Object>> doInBackground(String... params) {
            List<Map<String , Object>> list = null;
            try {
                // Download and parse failures already come back as null from parseNewsJSON; this
                // catch only covers an IOException that escapes it.
                list = parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Map<String , Object>> result) {
            // Null means the download or the parse failed; data stays as onResume cleared it, so
            // the list stays empty under the toast.
            if (result == null) {
                Toast.makeText(mContext, "获取数据失败，请重新尝试！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing again means only this result is shown, even if rows were added to data
            // after onResume cleared it.
            data.clear();
            data.addAll(result);
            // A new adapter is built for every successful load instead of notifying the old one.
            adapter = new WaiGoodsAdapter(WaitForGoodsActivity.this, data);
            mLv.setAdapter(adapter);
        }

        /**
         * Returns one TreeMap per order, an empty list when the data array is empty, and null on a
         * download error or on any JSON error.
         */
        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            String json = "";
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // With no connection the download is skipped and json keeps its initial value, which
            // JSONObject cannot parse, so the JSONException branch returns null and the caller
            // shows the failure toast.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url, mContext);
                } catch (IOException e) {
                    Log.e("IOException is : ", e.toString());
                    e.printStackTrace();
                    return null;
                }
            }
            Log.d("MainActiivty", "json:" + json);
            // If json is null, parsing is skipped and the empty list is returned, so the screen
            // shows no rows rather than the failure toast.
            if (json != null) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing top-level data array throws JSONException, which discards every
                    // order and returns null.
                    JSONArray blogsJson = obj.getJSONArray("data");
                    for (int i = 0; i < blogsJson.length(); i++) {
                        JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
                        Map<String, Object> m = new TreeMap<String, Object>();
                        // isNull is true for both a JSON null and an absent key, so either becomes
                        // an empty string; getString turns numbers into their text form.
                        m.put("INDENT_NUMBER", newsInfoLeftObject.isNull("INDENT_NUMBER") ? "" : newsInfoLeftObject.getString("INDENT_NUMBER"));
                        m.put("MEMBER_NICKNAME", newsInfoLeftObject.isNull("MEMBER_NICKNAME") ? "" : newsInfoLeftObject.getString("MEMBER_NICKNAME"));
                        m.put("INDENT_ID", newsInfoLeftObject.isNull("INDENT_ID") ? "" : newsInfoLeftObject.getString("INDENT_ID"));
                        m.put("MEMBER_ID", newsInfoLeftObject.isNull("MEMBER_ID") ? "" : newsInfoLeftObject.getString("MEMBER_ID"));
                        m.put("INDENT_STATUS", newsInfoLeftObject.isNull("INDENT_STATUS") ? "" : newsInfoLeftObject.getString("INDENT_STATUS"));
                        m.put("INDENT_ID", newsInfoLeftObject.isNull("INDENT_ID") ? "" : newsInfoLeftObject.getString("INDENT_ID"));
                        m.put("INDENT_ADDTIME", newsInfoLeftObject.isNull("INDENT_ADDTIME") ? "" : newsInfoLeftObject.getString("INDENT_ADDTIME"));
                        m.put("MEMBER_IMAGE", newsInfoLeftObject.isNull("MEMBER_IMAGE") ? "" : newsInfoLeftObject.getString("MEMBER_IMAGE"));

                        // ARTWORKS is required on every order; if any order lacks it, the
                        // JSONException makes the whole parse return null.
                        JSONArray arr = newsInfoLeftObject.getJSONArray("ARTWORKS");
                        List<Map<String , String>> order = new ArrayList<Map<String , String>>();
                        for (int j = 0; j < arr.length(); j++) {
                            Map<String , String> img = new TreeMap<String, String>();
                            JSONObject artworkObject = arr.getJSONObject(j);
                            img.put("IMAGEURL", artworkObject.isNull("IMAGEURL") ? "" : artworkObject.getString("IMAGEURL"));
                            img.put("IMAGEID", artworkObject.isNull("IMAGEID") ? "" : artworkObject.getString("IMAGEID"));
                            img.put("ARTWORK_PRICE", artworkObject.isNull("ARTWORK_PRICE") ? "" : artworkObject.getString("ARTWORK_PRICE"));
                            img.put("ARTWORK_NAME", artworkObject.isNull("ARTWORK_NAME") ? "" : artworkObject.getString("ARTWORK_NAME"));
                            img.put("ARTWORK_TEXTURE", artworkObject.isNull("ARTWORK_TEXTURE") ? "" : artworkObject.getString("ARTWORK_TEXTURE"));
                            img.put("ARTWORK_NORMS", artworkObject.isNull("ARTWORK_NORMS") ? "" : artworkObject.getString("ARTWORK_NORMS"));
                            img.put("ARTWORK_CREATE_DATE", artworkObject.isNull("ARTWORK_CREATE_DATE") ? "" : artworkObject.getString("ARTWORK_CREATE_DATE"));
                            img.put("ARTWORK_ID", artworkObject.isNull("ARTWORK_ID") ? "" : artworkObject.getString("ARTWORK_ID"));
                            order.add(img);
                        }
                        // The nested artwork list is stored under ARTWORKS, next to the order's
                        // string fields.
                        m.put("ARTWORKS", order);
                        list.add(m);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return list;
        }
    }
}
