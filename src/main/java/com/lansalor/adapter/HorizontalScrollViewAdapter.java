/*
 * Binds a list of string-keyed maps to single-image item views for a horizontal strip, loading
 * each row's picture through an ImageFetcher from a path stored under "TYPEIMAGE". getCount,
 * getItem and getItemId expose the list by position. getView reuses a passed-in view through its
 * tagged ViewHolder before it starts the image load.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalScrollViewAdapter {
	
	Activity activity;
    private Context mContext;
	private List<HashMap<String, Object>> horizontalScrollViewAdapterList = new ArrayList<HashMap<String, Object>>();
	private ImageFetcher mImageFetcher;
	private LayoutInflater mInflater;

	public HorizontalScrollViewAdapter(Context context,
			List<HashMap<String, Object>> searchList) {
		this.mContext = context;
		mImageFetcher = new ImageFetcher(context, 480);
		mImageFetcher.setExitTasksEarly(false);
		mInflater = LayoutInflater.from(mContext);
		mImageFetcher.setImageFadeIn(true);
		// Keeps the caller's list itself in place of the empty initial list, so changes the caller
		// makes to it later show on the next getView.
		this.horizontalScrollViewAdapterList = searchList;
	}

	public int getCount() {
		return horizontalScrollViewAdapterList.size();
	}

	public Object getItem(int position) {
		return horizontalScrollViewAdapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_art_item_iv,
					parent, false);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.art_item_hs_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows without the "TYPEIMAGE" key get no load call at all, and an empty value loads the
		// bundled default icon instead of the server path.
		if (horizontalScrollViewAdapterList.get(position).containsKey("TYPEIMAGE")) {
			String url = "http://203.0.113.1:8080/art/"
					+ horizontalScrollViewAdapterList.get(position).get("TYPEIMAGE")
							.toString();
			if (horizontalScrollViewAdapterList.get(position).get("TYPEIMAGE")
					.toString().isEmpty()) {
				mImageFetcher.loadImage(R.drawable.default_icon, holder.mImg);
			} else {
				mImageFetcher.loadImage(url, holder.mImg);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
	}

}
