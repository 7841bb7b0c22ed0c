/*
 * Adapts a list of string-keyed maps to search result rows that each show an image and a name.
 * getView inflates search_list_item once per recycled view and caches its two views in a tagged
 * ViewHolder. It then fills them from the "IMAGE" and "NAME" keys, handing image loading to the
 * bitmap utility from UtilX.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.UtilX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> searchList;
	private LayoutInflater inflater;
	private UtilX utilx;

	public SearchListAdapter(Activity activity, List<HashMap<String, Object>> searchList) {
		this.searchList = searchList;
		inflater = LayoutInflater.from(activity);
		utilx = UtilX.getInstance(activity);
	}

	@Override
	public int getCount() {
		return searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageIv = (ImageView) convertView.findViewById(R.id.search_art_iv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.search_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> tempMap = searchList.get(position);
		if (tempMap.containsKey("IMAGE")) {
			utilx.getBitmapUtil().displayImage(
					"http://203.0.113.1:8080/art/" + tempMap.get("IMAGE").toString(),
					viewHolder.imageIv, utilx.getDefaultOptions());
		} else {
			// Clears the image so a recycled row does not keep the picture of the row it showed
			// before.
			viewHolder.imageIv.setImageDrawable(null);
		}
		// Without a "NAME" key the text view keeps whatever it held, which for a recycled view is
		// the previous row's name.
		if (tempMap.containsKey("NAME")) {
			viewHolder.nameTv.setText(tempMap.get("NAME").toString());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageIv;
		TextView nameTv;
	}
}
