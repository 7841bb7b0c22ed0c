/*
 * Binds artwork search results, each a map from string keys to values, to list rows showing a
 * thumbnail, title, price text and artist name, reusing recycled rows through a ViewHolder tag.
 * The list can be replaced with addItem, extended at the end with addItemLast, or extended at the
 * front with addItemTop. None of these calls notifyDataSetChanged, so the caller must do so after
 * changing the data.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchArtAdapter extends BaseAdapter {
	
	/**
	 * A LinkedList, whose addFirst lets addItemTop prepend items directly.
	 */
	private LinkedList<HashMap<String,Object>> artList=new LinkedList<HashMap<String,Object>>();
	
	private Context mContext;
	
	private ImageFetcher mImageFetcher;
	
	public SearchArtAdapter(FragmentActivity activity,ImageFetcher mImageFetcher) {
		mContext=activity;
		this.mImageFetcher=mImageFetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Only a new row is inflated and searched for its views; a recycled row reads them from
		// its tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_art_list_item,null);	
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(artList.get(position).containsKey("GOODS_THUMBNAIL")){
			// A relative thumbnail path is joined to a fixed base address for ImageFetcher; items
			// without one show the default goods drawable instead.
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+artList.get(position).get("GOODS_THUMBNAIL").toString(), viewHolder.artIv);
		}
		else{
			viewHolder.artIv.setImageResource(R.drawable.moren_shangpin_1);
		}
		
		if(artList.get(position).containsKey("GOODS_TITAL")){
			viewHolder.nameTv.setText(artList.get(position).get("GOODS_TITAL").toString());
		}
		
		if(artList.get(position).containsKey("PRICE_STATUS")){
			// Status 0 shows the display price with a yuan sign, as "88" giving "￥88"; 1, 2 and 3
			// map to fixed string resources; any other number leaves the price text as it was.
			switch (Integer.parseInt(artList.get(position).get("PRICE_STATUS").toString()))
			{
			case 0:
				if(artList.get(position).containsKey("GOODS_DISPLAY_PRICE")){
					viewHolder.priceTv.setText("￥"+artList.get(position).get("GOODS_DISPLAY_PRICE").toString());
				}
				break;
			case 1:
				String display_goods = mContext.getResources().getString(R.string.display_goods);
				viewHolder.priceTv.setText(display_goods);
				break;
			case 2:
				String bargaining = mContext.getResources().getString(R.string.bargaining);
				viewHolder.priceTv.setText(bargaining);
				break;
			case 3:
				String sole_goods = mContext.getResources().getString(R.string.sole_goods);
				viewHolder.priceTv.setText(sole_goods);
				break;
			}
		}
		
		// Reset before the check because rows are recycled; the artist name appears only when
		// ARTIST_TYPE equals "0".
		viewHolder.categoryTv.setText("");
		if(artList.get(position).containsKey("ARTIST_TYPE")&&TextUtils.equals("0", artList.get(position).get("ARTIST_TYPE").toString()))
		{
			if(artList.get(position).containsKey("ARTIST_NAME")){
				viewHolder.categoryTv.setText(artList.get(position).get("ARTIST_NAME").toString());
			}
		}
		
		return convertView;
		
	}

	@Override
	public int getCount() {
		
		return artList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return artList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	
	/**
	 * Appends after the current items, as for loading a further page, whereas addItem clears
	 * first.
	 */
	public void addItemLast(List<HashMap<String, Object>> datas) {
		artList.addAll(datas);
	}

	public void addItem(List<HashMap<String, Object>> datas){
		artList.clear();
		artList.addAll(datas);
	}
	
	public void clear()
	{
		artList.clear();
	}
	
	/**
	 * Prepends the items one at a time, so their order flips: adding [A, B] to [X] gives [B, A,
	 * X].
	 */
	public void addItemTop(List<HashMap<String, Object>> datas)
	{
		for(HashMap<String, Object> info:datas)
		{
			artList.addFirst(info);
		}
	}

	private class ViewHolder{
		ImageView artIv;
		TextView nameTv,categoryTv,priceTv;
		private ViewHolder(View convertView)
		{
			artIv=(ImageView) convertView.findViewById(R.id.search_art_iv);
			nameTv=(TextView) convertView.findViewById(R.id.search_art_name_tv);
			categoryTv=(TextView) convertView.findViewById(R.id.search_art_category_tv);
			priceTv=(TextView) convertView.findViewById(R.id.search_art_price_tv);
		}
		
	}
}
