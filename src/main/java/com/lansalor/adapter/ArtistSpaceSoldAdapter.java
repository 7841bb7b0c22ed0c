/*
 * Fills a list with sold-artwork rows from string-keyed maps, showing name, price, creation date
 * and a remote image. getView reuses row views through a holder stored as each view's tag and
 * rebinds every visible field from the map at the given position. Images go through the shared
 * UtilX bitmap utility with its default options. Rows have no click handling here.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.UtilX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistSpaceSoldAdapter extends BaseAdapter {

	/**
	 * The two-argument constructor swaps in the caller's list, so the adapter reads that same list
	 * on every later call.
	 */
	private List<HashMap<String, Object>> artistSpaceSoldList = new ArrayList<HashMap<String, Object>>();
	Context context;

	public ArtistSpaceSoldAdapter() {
		super();
	}

	/** 带参数的构造方法 */
	public ArtistSpaceSoldAdapter(Context context, List<HashMap<String, Object>> artistSpaceSoldList) {
		this.context = context;
		this.artistSpaceSoldList = artistSpaceSoldList;
	}

	@Override
	public int getCount() {
		return artistSpaceSoldList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceSoldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, which stays valid only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		WorksViewHolder holder = null;
		// A fresh view is inflated and its holder attached only when the list view supplies no
		// recycled view; otherwise the holder comes back from the tag.
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.fragment_artist_space_sold_item, null);
			holder = new WorksViewHolder();
			holder.imageView = (ImageView) contentView.findViewById(R.id.fragment_artist_space_sold_item_iv);
			holder.nameTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_sold_item_tv);
			holder.priceTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_sold_item_price_tv);
			holder.rmbTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_sold_item_rmb_tv);
			holder.timeTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_sold_item_time_tv);
			contentView.setTag(holder);
		} else {
			holder = (WorksViewHolder) contentView.getTag();
		}

		// 绑定数据
		HashMap<String, Object> mWork = artistSpaceSoldList.get(position);
		// ARTWORK_NAME, ARTWORK_PRICE and ARTWORK_CREATE_DATE must be present in each map, since
		// toString on a missing value throws.
		holder.nameTextView.setText(mWork.get("ARTWORK_NAME").toString());
		holder.priceTextView.setText(mWork.get("ARTWORK_PRICE").toString());
		holder.timeTextView.setText(mWork.get("ARTWORK_CREATE_DATE").toString());
		// This adapter reads the image path from IMAGEURL and appends it to the fixed server
		// prefix without toString, so an absent key gives a path ending in "null" rather than an
		// exception.
		UtilX.getInstance(context).getBitmapUtil()
				.displayImage("http://203.0.113.10:8080/art/" + mWork.get("IMAGEURL"), holder.imageView, UtilX.getInstance(context).getDefaultOptions());
		return contentView;
	}

	static class WorksViewHolder {
		private TextView nameTextView;
		private TextView priceTextView;
		private TextView rmbTextView;
		private TextView timeTextView;
		private ImageView imageView;
	}

}
