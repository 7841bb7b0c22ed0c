/*
 * Lists artwork categories, each row showing the category name and a horizontal strip of that
 * category's artworks. The strip's data is the nested artworkList stored inside the category map.
 * Each getView call gives the strip a fresh HorizontalScrollViewAdapter and installs new click
 * listeners. Tapping a strip item opens ArtDetailActivity2 with that artwork's ARTWORK_ID and
 * MEMBER_ID. Tapping the row header opens PullToRefreshSampleActivity with a query address for the
 * category, its id and its name. The listeners capture the final row position and read the list
 * again when clicked.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.tools.T;
import com.lansalor.view.MyHorizontalScrollView;
import com.lansalor.waterfall.PullToRefreshSampleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtListViewAdapter extends BaseAdapter {

	/**
	 * The constructor's list replaces this. The no-argument constructor leaves this empty list and
	 * a null context, and getView then cannot inflate rows.
	 */
	private List<HashMap<String, Object>> artNameList = new ArrayList<HashMap<String, Object>>();
	private Context context;
	/**
	 * This field and horizontalScrollViewAdapterList are overwritten on every getView call, so
	 * they only hold whatever was bound last.
	 */
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;
	private List<HashMap<String, Object>> horizontalScrollViewAdapterList = new ArrayList<HashMap<String, Object>>();

	public ArtListViewAdapter() {
	}

	public ArtListViewAdapter(Context context,
			List<HashMap<String, Object>> artNameList) {
		super();
		this.context = context;
		this.artNameList = artNameList;
	}

	@Override
	public int getCount() {
		return artNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return artNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MyViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.activity_art_item,
					null);
			holder = new MyViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.art_item_iv);
			holder.textView = (TextView) view.findViewById(R.id.art_item_tv);
			holder.lImageView = (ImageView) view
					.findViewById(R.id.art__item_line_iv);
			holder.myHorizontalScrollView = (MyHorizontalScrollView) view
					.findViewById(R.id.art_horizontalScrollView);
			holder.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.art_item_rl);

			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		// ARTWORK_SORT_NAME must be present and non-null in every category map, since toString is
		// called without a check.
		holder.textView.setText(artNameList.get(position)
				.get("ARTWORK_SORT_NAME").toString());

		// Unchecked cast. A value that is not a List throws ClassCastException here, while wrong
		// element types fail only when read.
		horizontalScrollViewAdapterList = (List<HashMap<String, Object>>) artNameList.get(position).get(
				"artworkList");

		// A new strip adapter is built on each bind because the row may be a recycled view last
		// showing another category.
		mAdapter = new HorizontalScrollViewAdapter(context,
				horizontalScrollViewAdapterList);

		// 添加适配器
		holder.myHorizontalScrollView.initDatas(mAdapter);

		// 添加点击
		holder.myHorizontalScrollView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					// position is the category row and position2 is the index inside its
					// artworkList. Both IDs are read from that nested map at click time.
					// FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
					// Activity.
					@Override
					public void onClick(View view, int position2) {
						// Shades the tapped item light grey. Nothing in this class resets the
						// colour.
						view.setBackgroundColor(Color.parseColor("#E8E8E8"));

						String memberId = ((List<HashMap<String, Object>>) artNameList
								.get(position).get("artworkList")).get(
								position2).get("MEMBER_ID").toString();

						String artWorkId = ((List<HashMap<String, Object>>) artNameList
								.get(position).get("artworkList")).get(
								position2).get("ARTWORK_ID").toString();
						Intent intent = new Intent(context,
								ArtDetailActivity2.class);
						intent.putExtra("ARTWORK_ID", artWorkId);
						intent.putExtra("MEMBER_ID", memberId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				});

		holder.myHorizontalScrollView
				.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
					// Image-change events are received but ignored.
					@Override
					public void onCurrentImgChanged(int position,
							View viewIndicator) {
					}
				});

		// A click on the row header opens the paged artwork list for the whole category.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				T.showShort(context, "进入");
				Intent in = new Intent(context,
						PullToRefreshSampleActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String sortid = artNameList.get(position)
						.get("ARTWORK_SORT_ID").toString();
				String sorname = artNameList.get(position)
						.get("ARTWORK_SORT_NAME").toString();

				// For sort id 7 the query ends in ?&ARTWORK_SORT_ID=7&. The id is inserted as-is,
				// without encoding.
				String url = "http://203.0.113.10:8080/art/appartwork/getArtworks?"
						+ "&" + "ARTWORK_SORT_ID" + "=" + sortid + "&";
				in.putExtra("url", url);
				in.putExtra("sortid", sortid);
				in.putExtra("sorname", sorname);
				context.startActivity(in);
			}
		});

		return view;
	}

}
