/*
 * Shows artwork sorts in a list exactly as ArtsDownAdapter does, with the same layout and view
 * ids: the sort name goes in the upper text view and the English name in the lower one. It keeps
 * the caller's list by reference and offers no update methods, so the caller edits that list and
 * notifies the adapter.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtsUpAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, Object>> artsList = new ArrayList<HashMap<String, Object>>();

    public ArtsUpAdapter(Context context, List<HashMap<String, Object>> artsList) {
        this.context = context;
        this.artsList = artsList;
    }

    @Override
    public int getCount() {
        return artsList.size();
    }

    @Override
    public Object getItem(int position) {
        return artsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate;
        ArtsViewHolde ArtsViewHolde;
        if (convertView == null) {
            // Inflates only when no recycled view is offered; otherwise the tagged holder supplies
            // both text views without new lookups.
            inflate = View.inflate(context, R.layout.activity_arts_item, null);
            ArtsViewHolde = new ArtsViewHolde();
            ArtsViewHolde.upTv = (TextView)inflate. findViewById(R.id.arts_item_iv);
            ArtsViewHolde.downTv = (TextView)inflate. findViewById(R.id.arts_item_tv);
            inflate.setTag(ArtsViewHolde);
        } else {
            inflate = convertView;
            ArtsViewHolde = (ArtsViewHolde)inflate. getTag();
        }

        HashMap<String, Object> mList = artsList.get(position);


        // Both keys must be present with non-null values, or toString throws NullPointerException.
        ArtsViewHolde.upTv.setText(mList.get("ARTWORK_SORT_NAME").toString());
        ArtsViewHolde.downTv.setText(mList.get("ARTWORK_SORT_NAME_EN").toString());

        return inflate;
    }

    class ArtsViewHolde {
        TextView upTv;
        TextView downTv;
    }
}
