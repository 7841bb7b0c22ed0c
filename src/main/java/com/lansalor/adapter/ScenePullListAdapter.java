/*
 * Binds goods items, each a map from string keys to values, to the rows of a list view. getView
 * inflates a new row or reuses a recycled one, keeps the row's child views in a ViewHolder tag,
 * and fills the image, title, price and artist name from whichever keys the item map holds.
 * addItem replaces the list and addItemLast appends to it. Neither calls notifyDataSetChanged, so
 * the caller must call it before the list redraws.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.ScaleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenePullListAdapter extends BaseAdapter {
	/**
	 * Backing list that getCount, getItem and getView all index by position; getPushList hands out
	 * this same live list, so edits made through it change the rows shown.
	 */
	private List<HashMap<String,Object>> pushList=new ArrayList<HashMap<String,Object>>();
	
	private Activity activity;
	
	private ImageFetcher mImageFetcher;
	
	public ScenePullListAdapter(Activity activity,ImageFetcher mImageFetcher) {
		this.activity=activity;
		this.mImageFetcher=mImageFetcher;
	}

	@Override
	public int getCount() {
	
		return pushList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return pushList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// Inflating and findViewById run only for a new row; a recycled row gets its views back
		// from the holder stored as its tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenepull_list_item,null);
		
			viewHolder	= new ViewHolder(convertView);	
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(pushList.get(position).containsKey("GOODS_THUMBNAIL")){
			// The thumbnail value is a relative path appended to a fixed base address;
			// ImageFetcher loads the result into the row's image, and items without one get the
			// default goods drawable.
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+pushList.get(position).get("GOODS_THUMBNAIL").toString(), viewHolder.iv);
		}
		else{
			viewHolder.iv.setImageResource(R.drawable.moren_shangpin_1);
		}
		
		if(pushList.get(position).containsKey("GOODS_TITAL")){
			viewHolder.nameTv.setText(pushList.get(position).get("GOODS_TITAL").toString());
		}
		
		if(pushList.get(position).containsKey("PRICE_STATUS")){
			// PRICE_STATUS picks the price text: 0 shows GOODS_DISPLAY_PRICE after a yuan sign, so
			// "1200" becomes "￥1200"; 1 to 3 show fixed string resources; other numbers leave the
			// text unchanged.
			switch (Integer.parseInt(pushList.get(position).get("PRICE_STATUS").toString()))
			{
			case 0:
				if(pushList.get(position).containsKey("GOODS_DISPLAY_PRICE")){
					viewHolder.priceTv.setText("￥"+pushList.get(position).get("GOODS_DISPLAY_PRICE").toString());
				}
				break;
			case 1:
				String display_goods = activity.getResources().getString(R.string.display_goods);
				viewHolder.priceTv.setText(display_goods);
				break;
			case 2:
				String bargaining = activity.getResources().getString(R.string.bargaining);
				viewHolder.priceTv.setText(bargaining);
				break;
			case 3:
				String sole_goods = activity.getResources().getString(R.string.sole_goods);
				viewHolder.priceTv.setText(sole_goods);
				break;
			}
		}
		
		// Cleared first so a recycled row does not keep the last item's artist; the name is shown
		// only when ARTIST_TYPE is the string "0".
		viewHolder.categoryTv.setText("");
		if(pushList.get(position).containsKey("ARTIST_TYPE")&&TextUtils.equals("0", pushList.get(position).get("ARTIST_TYPE").toString()))
		{
			if(pushList.get(position).containsKey("ARTIST_NAME")){
				viewHolder.categoryTv.setText(pushList.get(position).get("ARTIST_NAME").toString());
			}
		}
		
		return convertView;
	}
	
	public void addItemLast(List<HashMap<String, Object>> datas) {
		pushList.addAll(datas);
	}

	/**
	 * Replaces the whole list, while addItemLast keeps existing items and appends the next page.
	 */
	public void addItem(List<HashMap<String, Object>> datas){
		pushList.clear();
		pushList.addAll(datas);
	}
	
	public void clear()
	{
		pushList.clear();
	}
	
	public List<HashMap<String, Object>> getPushList()
	{
		return pushList;
	}
	
	private class ViewHolder{
		private TextView priceTv,nameTv,categoryTv;
		private ScaleImageView iv;
	   
		private ViewHolder(View view)
		{
			iv=(ScaleImageView) view.findViewById(R.id.scenepull_item_siv);
			priceTv=(TextView) view.findViewById(R.id.scenepull_item_price_tv);
			nameTv=(TextView) view.findViewById(R.id.scenepull_item_name_tv);
			categoryTv=(TextView) view.findViewById(R.id.scenepull_item_tv);
		}
	}
}
