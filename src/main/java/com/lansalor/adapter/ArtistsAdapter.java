/*
 * Lists artists, or brands when the type is 1, grouped by initial. Each row shows an avatar or
 * logo, a name and an identity, with a letter header above the first row of each initial. As a
 * SectionIndexer its sections are character codes, and getView combines getSectionForPosition with
 * getPositionForSection to place the headers. A header appears only on the first row carrying an
 * initial, so rows sharing an initial need to be adjacent. updateListView swaps in a new list and
 * refreshes.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sections are the char codes of ARTIST_INITIAL's upper-cased first character, so "A" is section 65. They are
 * not indices into getSections.
 */
public class ArtistsAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private ImageFetcher mImageFetcher;
    private int artistsType; //1 品牌，否则 艺术家

    public ArtistsAdapter(Context context, List<HashMap<String, Object>> list, int type) {
        this.mContext = context;
        this.artistsType = type;
        this.dataList = list;
        // The loading placeholder matches the row kind: the logo default for brands and the avatar
        // default otherwise. getView sets the same drawables directly when a row has no image.
        mImageFetcher = new ImageFetcher(context, 480);
        mImageFetcher.setExitTasksEarly(false);
        if (1 == artistsType) {
            mImageFetcher.setLoadingImage(R.drawable.moren_pinpai_1);
        } else {
            mImageFetcher.setLoadingImage(R.drawable.moren_touxiang_1);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
     * next refresh.
     */
    public void updateListView(List<HashMap<String, Object>> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        HashMap<String, Object> mContent = dataList.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.artists_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Show the initial header only on the first item of its section
        int section = getSectionForPosition(position);
        // Example: initials "a", "A", "b" give sections 65, 65 and 66. getPositionForSection(65)
        // is 0, so row 0 shows the header "a", row 1 hides it and row 2 shows "b". The header text
        // is the raw initial, not the upper-cased one.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogoTv.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogoTv.setText(mContent.get("ARTIST_INITIAL").toString());
        } else {
            viewHolder.catalogoTv.setVisibility(View.GONE);
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        // A name, identity or image key that is missing or empty blanks its field or sets the
        // default picture, so a recycled row never keeps the previous artist's content. A key
        // present with a null value throws at toString.
        if (dataList.get(position).containsKey("ARTIST_NAME")&&!TextUtils.isEmpty(dataList.get(position).get("ARTIST_NAME").toString())) {
            viewHolder.nameTv.setText(dataList.get(position).get("ARTIST_NAME").toString());
        } else {
            viewHolder.nameTv.setText("");
        }
        if (dataList.get(position).containsKey("ARTIST_IDENTITY")&&!TextUtils.isEmpty(dataList.get(position).get("ARTIST_IDENTITY").toString().toString())) {
            viewHolder.categoryTv.setText(dataList.get(position).get("ARTIST_IDENTITY").toString());
        } else {
            viewHolder.categoryTv.setText("");
        }
        if (dataList.get(position).containsKey("ARTIST_IMAGE")&&!TextUtils.isEmpty(dataList.get(position).get("ARTIST_IMAGE").toString())) {
            // ARTIST_IMAGE is a path relative to the server root and is appended to it as is.
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" +
                    dataList.get(position).get("ARTIST_IMAGE").toString(), viewHolder.iv);
        } else {
            if (1 == artistsType) {
                viewHolder.iv.setImageResource(R.drawable.moren_pinpai_1);
            } else {
                viewHolder.iv.setImageResource(R.drawable.moren_touxiang_1);
            }
        }

        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the upper-cased first character of ARTIST_INITIAL, so "b" gives
        // 66. An empty initial throws because charAt(0) has nothing to read.
        return (dataList.get(position).get("ARTIST_INITIAL").toString()).toUpperCase().charAt(0);
    }

    /**
     * Returns the initial unchanged, in its original case.
     */
    public String getSortForPosition(int position) {
        return (dataList.get(position).get("ARTIST_INITIAL").toString());
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose initial matches, or -1 when none
        // does. Because getView calls this for every row, binding a row takes time proportional to
        // the list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).get("ARTIST_INITIAL").toString();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the upper-cased first character after trimming if it is A to Z, otherwise "#". For
     * example " zhang" gives "Z" and "3D" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private class ViewHolder {
        private TextView catalogoTv;
        private View catalogView;
        private LinearLayout artistsLL;
        private CircleImageView iv;
        private TextView nameTv;
        private TextView categoryTv;

        private ViewHolder(View view) {
            catalogoTv = (TextView) view.findViewById(R.id.artists_item_catalog_tv);
            catalogView = view.findViewById(R.id.artists_item_catalog_view);
            artistsLL = (LinearLayout) view.findViewById(R.id.artists_item_ll);
            iv = (CircleImageView) view.findViewById(R.id.artists_item_iv);
            nameTv = (TextView) view.findViewById(R.id.artists_item_name_tv);
            categoryTv = (TextView) view.findViewById(R.id.artists_item_category_tv);
        }
    }
}
