/*
 * Left-hand first-level category list in the category filter popup. Each row comes from a HashMap
 * whose firstKey value has the form "name##id". getView shows only the part before the first "##",
 * reusing convertView when one is given and inflating the platform one-line layout otherwise.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 分类筛选弹窗左侧的一级分类列表, 每项的 firstKey 为 "名称##ID"
 */
public class ListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap> list;

	public ListAdapter(Context context, List<HashMap> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(android.R.id.text1);
		// Example: "Oil painting##12" shows "Oil painting". A value with no "##" shows whole, and
		// a missing firstKey shows "null" through String.valueOf.
		nameTv.setText(String.valueOf(list.get(position).get("firstKey")).split("##")[0]);
		return convertView;
	}
}
