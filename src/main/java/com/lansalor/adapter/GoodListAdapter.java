/*
 * Binds a list of goods maps to list rows showing a thumbnail, a title, a price or status label,
 * and an optional artist name. Each row caches its views in a holder stored in the view tag. The
 * price area depends on PRICE_STATUS and the artist name on ARTIST_TYPE. Both are parsed as
 * integers and default to 1 when absent.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodListAdapter extends BaseAdapter {
	Context context;
 	/**
 	 * The list is kept by reference, so the caller's edits appear after notifyDataSetChanged.
 	 */
 	private List<HashMap<String, Object>>  goodsList = new ArrayList<HashMap<String, Object>>();
 	private ImageFetcher imageFetcher;
	public GoodListAdapter(
			Context context,
			List<HashMap<String, Object>> goodList)
	{
		super();
		this.context = context;
		this.goodsList = goodList;
		imageFetcher = new ImageFetcher(context, 240);
		imageFetcher.setExitTasksEarly(false);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);


	}
	
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("AdapterDATA----",goodsList.toString());
		GoodsListViewHolder holder = null;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_goods_list_item, null);
			
			holder = new GoodsListViewHolder();
			holder.rmb = (TextView) convertView.findViewById(R.id.activity_goods_list_item_tv_rmb);
			holder.iv = (ImageView) convertView.findViewById(R.id.activity_goods_list_item_iv);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.activity_goods_list_item_tv_price);
			holder.tvWorkName = (TextView) convertView.findViewById(R.id.activity_goods_list_item_tv_work_name);
			holder.tvName = (TextView) convertView.findViewById(R.id.activity_goods_list_item_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (GoodsListViewHolder) convertView.getTag();
		}

		// The defaults mean a map without PRICE_STATUS takes the status-1 label, and a map without
		// ARTIST_TYPE gets its name hidden.
		String dataStatus="1";
		int authorStatus = 1;
		// The currency view is shown again only when the status key exists, which undoes a GONE
		// left on a recycled row.
		if(goodsList.get(position).containsKey("PRICE_STATUS")){
			holder.rmb.setVisibility(View.VISIBLE);
			dataStatus = goodsList.get(position).get("PRICE_STATUS").toString();
		}
		// A non-numeric status throws NumberFormatException. Values outside 0–3 leave the price
		// text and currency view as they were.
		switch (Integer.parseInt(dataStatus)) {
			case 0:
				String item="";
				// For status 0 with GOODS_DISPLAY_PRICE present, the price appears next to the
				// currency view. Without it, the text is set to empty and the currency view is
				// hidden.
				if(goodsList.get(position).containsKey("GOODS_DISPLAY_PRICE")){
					item = goodsList.get(position).get("GOODS_DISPLAY_PRICE").toString();
				}else{
					holder.rmb.setVisibility(View.GONE);
				}
				holder.tvPrice.setText(item);
				break;
			case 1:
				holder.tvPrice.setText("展示");
				holder.rmb.setVisibility(View.GONE);
				break;
			case 2:
				holder.tvPrice.setText("议价");
				holder.rmb.setVisibility(View.GONE);
				break;
			case 3:
				holder.tvPrice.setText("已售");
				holder.rmb.setVisibility(View.GONE);
				break;
			default:
				break;
		}


		if(goodsList.get(position).containsKey("ARTIST_TYPE")){
			authorStatus = Integer.parseInt(goodsList.get(position).get("ARTIST_TYPE").toString());
		}

		// Type 0 shows the artist name, while type 1 hides it. Any other value leaves the recycled
		// row's visibility unchanged.
		switch (authorStatus) {
			case 0:
				holder.tvName.setVisibility(View.VISIBLE);
				// When ARTIST_TYPE is 0, the map must also contain ARTIST_NAME, or toString
				// throws.
				holder.tvName.setText(goodsList.get(position).get("ARTIST_NAME").toString());
				break;
			case 1:
				// INVISIBLE keeps the name's space in the layout, so rows line up whether or not a
				// name is shown.
				holder.tvName.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}

		// Every map needs GOODS_TITAL and GOODS_THUMBNAIL. The thumbnail value is appended to a
		// fixed base prefix to form the URL passed to the fetcher.
		holder.tvWorkName.setText(goodsList.get(position).get("GOODS_TITAL").toString());
		imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + goodsList.get(position).get("GOODS_THUMBNAIL").toString(),holder.iv);
		return convertView;
	}

    
	static class GoodsListViewHolder {
		TextView tvName;
		TextView tvPrice;
		ImageView iv;
		TextView tvWorkName;
		TextView rmb;
	}

	
}
