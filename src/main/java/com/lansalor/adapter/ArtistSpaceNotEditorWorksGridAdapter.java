/*
 * Fills a grid with artwork cells from string-keyed maps, showing name, creation date, price and
 * an image fetched from the server. getView reuses cells by keeping a holder in each view's tag,
 * binds the current map, and attaches an image click handler. Tapping an image opens
 * ArtDetailActivity2 with that artwork's id and the member id kept in Constant. The no-argument
 * constructor leaves both the list and the context null, so only the two-argument constructor
 * supports getCount and getView.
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
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.constant.Constant;
import com.lansalor.tools.UtilX;

import java.util.HashMap;
import java.util.List;

public class ArtistSpaceNotEditorWorksGridAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> artistSpaceList;
	Context context;
	String url;

	/** 带参数的构造方法 */
	public ArtistSpaceNotEditorWorksGridAdapter(Context context, List<HashMap<String, Object>> artistSpaceList) {
		this.context = context;
		this.artistSpaceList = artistSpaceList;
	}

	public ArtistSpaceNotEditorWorksGridAdapter() {

	}

	@Override
	public int getCount() {
		return artistSpaceList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever items before it are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorksViewHolder holder = null;
		// Views, holder and tag are created together only for a fresh view, keeping the tag always
		// a WorksViewHolder for the casting branch below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_visitor_check_artist_space_works_item, null);
			holder = new WorksViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_visitor_check_artist_space_works_item_iv);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.fragment_visitor_check_artist_space_works_item_tv);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.fragment_visitor_check_artist_space_works_item_price_tv);
			holder.rmbTextView = (TextView) convertView.findViewById(R.id.fragment_visitor_check_artist_space_works_item_rmb_tv);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.fragment_visitor_check_artist_space_works_item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (WorksViewHolder) convertView.getTag();
		}

		HashMap<String, Object> mWork = artistSpaceList.get(position);
		// ARTWORK_NAME, ARTWORK_CREATE_DATE, ARTWORK_PRICE and ARTWORK_IMAGE are read with
		// toString, so every map must contain all four keys.
		holder.nameTextView.setText(mWork.get("ARTWORK_NAME").toString());
		holder.timeTextView.setText(mWork.get("ARTWORK_CREATE_DATE").toString());
		holder.priceTextView.setText(mWork.get("ARTWORK_PRICE").toString());
		mWork.get("ARTWORK_IMAGE").toString();

		// The image loads through the shared UtilX bitmap utility with its default options,
		// addressed by a fixed server prefix plus ARTWORK_IMAGE.
		UtilX.getInstance(context).getBitmapUtil()
				.displayImage("http://203.0.113.10:8080/art/" + mWork.get("ARTWORK_IMAGE").toString(), holder.imageView, UtilX.getInstance(context).getDefaultOptions());
		
		// The listener is replaced on every bind, so a recycled cell opens the artwork of the row
		// it now shows rather than the one it first showed.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The map is looked up again at click time through the position captured when the
				// cell was bound, and ARTWORK_ID is passed on as a string.
				HashMap<String, Object> m = artistSpaceList.get(position);
				Intent intent = new Intent();
				intent.putExtra("ARTWORK_ID", m.get("ARTWORK_ID").toString());
				intent.putExtra("MEMBER_ID", Constant.memberId);
				intent.setClass(context, ArtDetailActivity2.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class WorksViewHolder {
		private TextView nameTextView;
		private TextView priceTextView;
		private TextView rmbTextView;
		private TextView timeTextView;
		private ImageView imageView;
	}

}
