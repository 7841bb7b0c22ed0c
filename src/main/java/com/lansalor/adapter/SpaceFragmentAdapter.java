/*
 * Lists exhibition venues, each a map from a string key to a value, as rows that show the venue
 * name and a marker. getView reads VENUE_NAME and HASEXHIBIT from every row, so both keys must be
 * present. A tap on the row's forward icon opens SpaceDetailActivity. Views are recycled through a
 * static holder stored as the row's tag.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.SpaceDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展览空间列表适配器
 *
 */
public class SpaceFragmentAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> spaceList = new ArrayList<HashMap<String, Object>>();
    // 上下文
    Context context;

    /**
     * 构造器
     * 
     * @param context
     * @param spaceList
     */
    public SpaceFragmentAdapter(Context context,
            List<HashMap<String, Object>> spaceList) {
        this.context = context;
        // The given list replaces the empty default list and is kept as is, not copied.
        this.spaceList = spaceList;
    }

    @Override
    public int getCount() {
        return spaceList.size();
    }

    @Override
    public Object getItem(int position) {
        return spaceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpaceViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.fragment_space_item, null);
            viewHolder = new SpaceViewHolder();
            viewHolder.inIv = (ImageView) convertView
                    .findViewById(R.id.fragment_space_item_address_iv);
            viewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.fragment_space_item_address_tv);
            viewHolder.showIv = (ImageView) convertView
                    .findViewById(R.id.fragment_space_item_address_tv_dingwei_next);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpaceViewHolder) convertView.getTag();

        }
        HashMap<String, Object> map = spaceList.get(position);
        viewHolder.nameTv.setText(map.get("VENUE_NAME").toString());
        // HASEXHIBIT is read as text, so only "true", in any letter case, counts. In that case the
        // marker is made invisible but still keeps its place, so the rows stay aligned.
        if (Boolean.parseBoolean(map.get("HASEXHIBIT").toString())) {
            viewHolder.inIv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.inIv.setVisibility(View.VISIBLE);
        }

        // 跳转至展览空间详情页面
        viewHolder.showIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the detail screen without extras.
                Intent intent = new Intent();
                intent.setClass(context, SpaceDetailActivity.class);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    static class SpaceViewHolder {
        ImageView inIv;
        TextView nameTv;
        ImageView showIv;
    }

}
