/*
 * Feeds a waterfall list of artworks held as DuitangInfo items in a linked list. getView sizes
 * each ScaleImageView from the item's width and height, shortens long titles, picks the price text
 * from the price status and hands the image address to ImageFetcher. The add and clear methods
 * only change mInfos; the list shows the change once notifyDataSetChanged is called.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.waterfall.DuitangInfo;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.ScaleImageView;
import com.lansalor.waterfall.XListView;

import java.util.LinkedList;
import java.util.List;

public class WaterAdapter extends BaseAdapter {

	private LinkedList<DuitangInfo> mInfos;
	private ImageFetcher mImageFetcher;

	public WaterAdapter(Context context, XListView xListView) {
		mInfos = new LinkedList<DuitangInfo>();
		mImageFetcher = new ImageFetcher(context, 640);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DuitangInfo duitangInfo = mInfos.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.space_works_not_editor_wct_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic02);
			holder.contentView = (TextView) convertView.findViewById(R.id.pull_art_title02);
			holder.year = (TextView) convertView.findViewById(R.id.pull_art_year02);
			holder.price = (TextView) convertView.findViewById(R.id.pull_art_price02);
			convertView.setTag(holder);
		}

		// Read from the tag in both cases, since the new-row branch sets the tag just above.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Set on every bind, before loadImage, so a recycled view takes the new item's dimensions.
		holder.imageView.setImageWidth(duitangInfo.getWidth());
		holder.imageView.setImageHeight(duitangInfo.getHeight());
		String srt_name = duitangInfo.getArt_name();
		// Names longer than 8 characters show their first 7 plus "...": a 10-character name shows
		// 7 characters and the dots, while an 8-character name is shown whole.
		holder.contentView.setText(srt_name.length() > 8 ? srt_name.subSequence(0, 7) + "..." : srt_name);
		holder.year.setText(duitangInfo.getArt_create_date());
		holder.contentView.setWidth(duitangInfo.getWidth());
		// getPrice_status must not be null. "0" shows the price, while "1" and "2" show fixed
		// labels. Any other value clears the price text.
		if (duitangInfo.getPrice_status().equals("1")) {
			holder.price.setText( "展示艺术品");
		} else if (duitangInfo.getPrice_status().equals("2")) {
			holder.price.setText("议价");
		} else if (duitangInfo.getPrice_status().equals("0")) {
			holder.price.setText(duitangInfo.getArt_price());
		} else {
			holder.price.setText("");
		}
		mImageFetcher.loadImage(duitangInfo.getArt_pull(), holder.imageView);
		return convertView;
	}

	class ViewHolder {
		ScaleImageView imageView;
		TextView contentView;
		TextView year;
		TextView price;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Appends at the end; items already shown keep their positions.
	 */
	public void addItemLast(List<DuitangInfo> datas) {
		mInfos.addAll(datas);

	}

	/**
	 * Replaces all current items with the given list.
	 */
	public void addItem(List<DuitangInfo> datas) {
		mInfos.clear();
		mInfos.addAll(datas);
	}
	public void clear() {
		mInfos.clear();
	}

	/**
	 * Each item goes to the front in turn, so the batch ends up reversed: adding [a, b] to [x]
	 * gives [b, a, x].
	 */
	public void addItemTop(List<DuitangInfo> datas) {
		for (DuitangInfo info : datas) {
			mInfos.addFirst(info);
		}
	}

}
