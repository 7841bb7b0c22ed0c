/*
 * Feeds a list of PublishEdiorArt into a Spinner and shows each entry's name in the platform's
 * stock spinner rows. getView and getDropDownView both go through bindView, which inflates a row
 * only when no recycled view is given and then sets the name on android.R.id.text1.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.entity.PublishEdiorArt;

import java.util.ArrayList;

/**
 * 作品分类下拉框
 */
public class SpinnerAdpter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference as passed in, so later changes to the caller's list show after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	private ArrayList<PublishEdiorArt> list;

	public SpinnerAdpter(Context context, ArrayList<PublishEdiorArt> list) {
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
		// The row position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * layout chooses the closed or the drop-down row; both stock layouts hold a TextView with id
	 * text1, which the cast below relies on.
	 */
	private View bindView(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			// A recycled convertView is reused as is, so only its text changes.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
		return convertView;
	}
}
