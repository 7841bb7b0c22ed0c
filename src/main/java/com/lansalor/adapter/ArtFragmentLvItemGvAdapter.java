/*
 * Backs a grid of second-level artwork sorts: each cell shows a sort's name with its English name
 * below, and tapping the name opens GoodsListActivity01 with a ready-made query for that sort.
 * getCount, getItem and getView read only gv2List, and only the four-argument constructor fills
 * it. The three-argument constructor builds gvList, which only reaches the log. The click handler
 * passes the artList and listOne given at construction on to the next screen along with the sort
 * id.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.GoodsListActivity01;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ArtFragmentLvItemGvAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> artList = new ArrayList<HashMap<String, Object>>();

    private ArrayList<HashMap<String, Object>> gvList = new ArrayList<HashMap<String, Object>>();
    private List<String> artTwoTypeNameAndIdList = new ArrayList<String>();

    private int ifShaiXuan;

    private ArrayList<String> listOne = new ArrayList<String>();

    /**
     * Reads entry i of artList under the key named by entry i of artTwoTypeNameAndIdList, so
     * artList needs at least as many maps as there are names, and each such value must be a
     * JSONObject. A fresh map is made on each pass, and only the map from the last pass is added
     * to gvList after the loop; with no names, a null is added.
     */
    public ArtFragmentLvItemGvAdapter(Context context, ArrayList<HashMap<String, Object>> artList, List<String> artTwoTypeNameAndIdList) {
        this.context = context;
        this.artList = artList;
        this.artTwoTypeNameAndIdList = artTwoTypeNameAndIdList;

        HashMap<String, Object> map = null;
        for (int i = 0; i < artTwoTypeNameAndIdList.size(); i++) {
            map = new HashMap<String, Object>();
            JSONObject ob = (JSONObject) artList.get(i).get(artTwoTypeNameAndIdList.get(i));
            map.put("ARTWORK_SORT_NAME", ob.optString("ARTWORK_SORT_NAME"));
            map.put("ARTWORK_SORT_NAME_EN", ob.opt("ARTWORK_SORT_NAME_EN"));
        }
        gvList.add(map);
        Log.i("adapter-gv_list====", gvList.toString());

    }

    private List gv2List = new ArrayList();

    /**
     * Items of list are cast to HashMap<String, Object> in getView and need ARTWORK_SORT_NAME,
     * ARTWORK_SORT_NAME_EN and ARTWORK_SORT_ID; a missing key throws NullPointerException at its
     * toString.
     */
    public ArtFragmentLvItemGvAdapter(Context activity, List list, ArrayList<String> listOne, ArrayList<HashMap<String, Object>> artList) {
        this.listOne = listOne;
        this.context = activity;
        this.gv2List = list;
        this.artList = artList;
        Log.e("gv2", this.gv2List.toString());
    }


    @Override
    public int getCount() {
        // gv2List is set only by the four-argument constructor, so an adapter made with the other
        // constructor reports zero cells.
        return gv2List.size();
    }

    @Override
    public Object getItem(int position) {
        return gv2List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate;
        ArtsViewHolde ArtsViewHolde;
        if (convertView == null) {
            inflate = View.inflate(context, R.layout.activity_arts_item01_gv_item, null);
            ArtsViewHolde = new ArtsViewHolde();
            ArtsViewHolde.upTv = (TextView) inflate.findViewById(R.id.arts_item01_gv_item_iv);
            ArtsViewHolde.downTv = (TextView) inflate.findViewById(R.id.arts_item01_gv_item_tv);
            ArtsViewHolde.view = inflate.findViewById(R.id.arts_item01_gv_item_view);
            inflate.setTag(ArtsViewHolde);
        } else {
            inflate = convertView;
            ArtsViewHolde = (ArtsViewHolde) inflate.getTag();
        }

        HashMap<String, Object> mList = (HashMap<String, Object>) gv2List.get(position);


        ArtsViewHolde.upTv.setText(mList.get("ARTWORK_SORT_NAME").toString());
        ArtsViewHolde.downTv.setText(mList.get("ARTWORK_SORT_NAME_EN").toString());

        // The listener below captures this id and is replaced on every bind, so a recycled cell
        // always opens the sort it currently shows.
        final String id = mList.get("ARTWORK_SORT_ID").toString();

        // Open the goods list of this second-level sort
        ArtsViewHolde.upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The value is reset to 0 right before it is sent, so this grid always passes
                // IF_SHAI_XUAN 0 together with WHAT_PAIXU 1.
                ifShaiXuan = 0;
                intent.setClass(context, GoodsListActivity01.class);
                // The query asks for page 1, in DESC order, with SHOW_COUNT 10000. The whole URL
                // travels as ART_URL and the bare id as ART_ID.
                String url1 = "http://203.0.113.10:8080/lansalor/appGoods/listBySecSort?ARTWORK_SORT_ID=" + id
                        + "&GOODS_SORT=DESC&CURRENT_PAGE=1&SHOW_COUNT=10000";
                intent.putExtra("ART_URL", url1);
                intent.putExtra("IF_SHAI_XUAN", ifShaiXuan);
                intent.putExtra("WHAT_PAIXU", 1);
                Log.e("url.....", url1);
                intent.putExtra("ART_LIST", artList);
                intent.putExtra("ART_ID", id);
                Log.e("id.....", id);
                intent.putExtra("LIST_ONE", listOne);
                context.startActivity(intent);
            }
        });


        return inflate;
    }

    class ArtsViewHolde {
        TextView upTv;
        TextView downTv;
        View view;
    }
}
