/*
 * Loads the art categories from the server each time the fragment resumes, groups the returned
 * items by category key, and shows one list row per category with a grid of that category's items.
 * onResume shows the loading dialog and sends the GET request. On a success reply, the callback
 * fills artList, attaches the row adapter and dismisses the dialog. onPause empties artList and
 * listOne, so the next resume rebuilds them from scratch. The search icon opens SearchActivity.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.adapter.ArtFragmentLvItemGvAdapter;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.view.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 零售艺术品分类显示
 */
public class ArtsFragment01 extends Fragment implements View.OnClickListener {

    private View view;
    private Context context;
    private ListView lv;
    private Dialog dialog;

    private int ifShaiXuan;
    private List<String> artTwoTypeIdList = new ArrayList<String>();
    private List<String> artTwoTypeNameList = new ArrayList<String>();
    private List<String> artTwoTypeNameAndIdList = new ArrayList<String>();

    /**
     * Each entry holds "key", the raw category label from the reply, and "list", that category's
     * items as maps. It is filled only when the reply code is 1 and is emptied in onPause.
     */
    private ArrayList<HashMap<String, Object>> artList = new ArrayList<HashMap<String, Object>>();
    /**
     * Gets the displayed part of a category label appended each time a row is bound. It is shared
     * with every grid adapter.
     */
    private ArrayList<String> listOne = new ArrayList<String>();
    private ImageView searchIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created once here, and the same instance is shown on every resume and
        // dismissed by every callback path.
        dialog = DialogUtils.createLoadingDialog(getActivity());
        DialogUtils.diaClick(dialog);

        Log.e("-----xxxxxxxxxx----", "=================");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_arts01, container, false);

        searchIv = (ImageView) view.findViewById(R.id.arts01_top_iv);
        searchIv.setOnClickListener(this);
        lv = (ListView) view.findViewById(R.id.arts01_top_lv);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // The dialog stays up until the answer or a failure comes; the request is made again on every resume.
        dialog.show();
        setDesignData();
    }

    //设计加工
    private void setDesignData() {
        //获取艺术品类型
        String url = "http://203.0.113.10:8080/lansalor/appGoods/getSecType?";
        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = null;
                    // The reply bytes are decoded as UTF-8. The checked encoding exception is
                    // caught below.
                    responseStr = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = JSONObject.fromObject(responseStr);
                    String code = jsonObject.optString("code");
                    JSONObject data;
                    // A code of 0 shows the server's "error" text. A code of 1 carries the
                    // categories in "data". Any other code matches no case, so nothing is shown
                    // and the dialog is not dismissed here.
                    switch (Integer.parseInt(code)) {
                        case 0:
                            T.showShort(getActivity(), jsonObject.optString("error").toString());
                            DialogUtils.calceDia(dialog);
                            break;
                        case 1:
                            data = jsonObject.optJSONObject("data");
                            // Each key of "data" is a category label whose parts are joined by
                            // "##", and it maps to an array of item objects.
                            Iterator artJsonIt = data.keys();

                            while (artJsonIt.hasNext()) {
                                String key = (String) artJsonIt.next();
                                String[] keys = key.split("##");
                                JSONArray artArray = data.getJSONArray(key);
                                HashMap<String, Object> artMap = new HashMap<String, Object>();
                                List<HashMap<String, Object>> inList = new ArrayList<HashMap<String, Object>>();
                                // For example, a key "Oil##12" mapped to a two-element array
                                // becomes one artList entry with key "Oil##12" and a list of two
                                // maps.
                                for (int i = 0; i < artArray.size(); i++) {
                                    artMap = new HashMap<String, Object>();
                                    JSONObject inJo = artArray.getJSONObject(i);
                                    // json-lib's toBean turns each item object into a plain Map
                                    // for the grid adapter.
                                    HashMap<String, Object> tempMap = (HashMap<String, Object>) JSONObject.toBean(inJo, Map.class);
                                    inList.add(tempMap);
                                }
                                artMap.put("key", key);
                                artMap.put("list", inList);
                                // Entries are only appended, so clearing the list in onPause is
                                // what keeps a second resume from showing each category twice.
                                artList.add(artMap);
                            }
                            // The adapter is attached only after every key has been processed.
                            lv.setAdapter(new ArtsFragmentLvAdapter());
                            DialogUtils.calceDia(dialog);
                            break;
                        default:
                            break;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    DialogUtils.calceDia(dialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.calceDia(dialog);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure dismisses the dialog without a message, and the list is left
                // as it was.
                DialogUtils.calceDia(dialog);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the search icon registers this listener in this class.
            case R.id.arts01_top_iv:
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Adapts artList into one row per category. Each row shows the label and a grid of that
     * category's items.
     */
    private class ArtsFragmentLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return artList.size();
        }

        @Override
        public Object getItem(int position) {
            return artList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because artList entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The row layout is inflated only when no view can be recycled. Its child views are
            // cached in the tag, so a reused row skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.activity_arts_item01, null);
                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.arts_item01_lv_tv1);
                holder.gv = (NoScrollGridView) convertView.findViewById(R.id.arts_item01_lv_gv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the text before the first "##" is shown. For example, "Oil##12" shows "Oil",
            // and a key without "##" is shown whole.
            String[] arr = artList.get(position).get("key").toString().split("##");
            listOne.add(arr[0]);
            holder.nameTv.setText(arr[0]);
            // A new grid adapter is built on every bind from the row's item list, the shared
            // listOne and the whole artList.
            holder.gv.setAdapter(new ArtFragmentLvItemGvAdapter(getContext(), (List<HashMap<String, Object>>) artList.get(position).get("list"), listOne, artList));
            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            NoScrollGridView gv;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing both lists here pairs with the fresh request in onResume, so the rows come only
        // from the latest reply.
        artList.clear();
        listOne.clear();
    }

}
