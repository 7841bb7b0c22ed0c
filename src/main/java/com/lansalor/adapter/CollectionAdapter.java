/*
 * Shows collected items, each with a picture chosen by COLLECT_TYPE, a name, and an unfollow
 * button that opens CancelCollectionPromptActivity for the row's COLLECT_ID. The adapter owns its
 * rows in a LinkedList that starts empty. Callers fill it through addItem, addItemLast or
 * addItemTop, and must call notifyDataSetChanged themselves, since none of these methods do. The
 * hosting Activity receives the prompt's result in onActivityResult under request code 1.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.CancelCollectionPromptActivity;
import com.lansalor.model.CollectionModel;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private LinkedList<HashMap<String, Object>> collectionList = new LinkedList<HashMap<String, Object>>();
    private Activity mContext;
    private ImageFetcher mImageFetcher;

    private CollectionModel collectionModel;

    public CollectionAdapter(Activity context, ImageFetcher imageFetcher, CollectionModel collectionModel) {

        this.mContext = context;
        this.mImageFetcher = imageFetcher;

        this.collectionModel = collectionModel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Type "0" (goods) and "2" (exhibition) use the square image, others the round one
        if (collectionList.get(position).containsKey("COLLECT_TYPE")) {
            // This runs only when COLLECT_TYPE exists; a row without it leaves both image views as
            // the recycled view had them.
            String type = collectionList.get(position).get("COLLECT_TYPE").toString();
            // With an IMAGE key, exactly one of the two image views is shown and the other is
            // hidden, so a recycled row never shows both.
            if (collectionList.get(position).containsKey("IMAGE")) {
                if (TextUtils.equals("0", type)||
                        TextUtils.equals("2", type)) {
                    viewHolder.iv.setVisibility(View.VISIBLE);
                    mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + collectionList.get(position).get("IMAGE")
                            .toString(), viewHolder.iv);
                viewHolder.civ.setVisibility(View.GONE);
                } else {
                    viewHolder.civ.setVisibility(View.VISIBLE);
                    mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + collectionList.get(position).get("IMAGE")
                            .toString(), viewHolder.civ);
                    viewHolder.iv.setVisibility(View.GONE);
                }

            } else {
                // Without IMAGE, the round view shows a default picture chosen by type. For a type
                // other than "0", "1" or "2", no drawable is set and the round view keeps its
                // previous picture.
                viewHolder.civ.setVisibility(View.VISIBLE);
                viewHolder.iv.setVisibility(View.GONE);
                if (TextUtils.equals("0", type)) {
                    viewHolder.civ.setImageResource(R.drawable.moren_shangpin_1);
                } else if (TextUtils.equals("2", type)) {
                    viewHolder.civ.setImageResource(R.drawable.moren_zhanlan);
                } else if (TextUtils.equals("1", type)) {
                    viewHolder.civ.setImageResource(R.drawable.moren_touxiang_1);
                }
            }
        }

        // NAME is set only when present, so a row without it keeps the text of the recycled view.
        if(collectionList.get(position).containsKey("NAME")){
            viewHolder.nameTv.setText(collectionList.get(position).get("NAME").toString());
        }

        // The listener is replaced on every bind, so it reads the row's current position; a row
        // without COLLECT_ID ignores the tap.
        viewHolder.unFollowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(collectionList.get(position).containsKey("COLLECT_ID")){
                    Intent intent = new Intent(mContext, CancelCollectionPromptActivity.class);
                    intent.putExtra("COLLECT_ID", collectionList.get(position).get("COLLECT_ID").toString());
                    // Request code 1 lets the hosting Activity recognise this prompt's result in
                    // onActivityResult.
                    mContext.startActivityForResult(intent, 1);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Appends after the existing rows.
     */
    public void addItemLast(List<HashMap<String, Object>> datas) {
        collectionList.addAll(datas);
    }

    /**
     * Replaces all rows with datas.
     */
    public void addItem(List<HashMap<String, Object>> datas) {
        collectionList.clear();
        collectionList.addAll(datas);
    }

    public void clear() {
        collectionList.clear();
    }

    /**
     * Each entry is moved to the front in turn, so the batch ends up reversed above the old rows:
     * [a, b] added on top of [c] gives [b, a, c].
     */
    public void addItemTop(List<HashMap<String, Object>> datas) {
        for (HashMap<String, Object> info : datas) {
            collectionList.addFirst(info);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter shows.
     */
    public LinkedList<HashMap<String, Object>> getCollectionList() {
        return collectionList;
    }

    private class ViewHolder {
        ImageView iv;
        CircleImageView civ;
        TextView nameTv;
        ImageView unFollowIv;

        private ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.collection_item_iv);
            civ = (CircleImageView) convertView.findViewById(R.id.collection_item_civ);
            nameTv = (TextView) convertView.findViewById(R.id.collection_item_name_tv);
            unFollowIv = (ImageView) convertView.findViewById(R.id.collection_item_unfollow_btn);
        }
    }
}
