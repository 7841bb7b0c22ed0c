/*
 * Shows product maps as home-page list rows, each with a thumbnail, title, price line and category
 * line. getView clears the text fields first, then fills each one only when its key is present, so
 * a recycled row keeps nothing from the item it showed before. The price line depends on
 * PRICE_STATUS: 0 shows the display price with a currency sign, and 1 to 3 show fixed string
 * resources. The ImageFetcher comes from the caller. addItemLast, addItem and clear change the
 * list without calling notifyDataSetChanged, so the caller must do that.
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

public class HomePageListAdapter extends BaseAdapter{
	private Activity activity;
	private List<HashMap<String, Object>> pushList = new ArrayList<>();
	private ImageFetcher mImageFetcher;
	public HomePageListAdapter(Activity activity,ImageFetcher imageFetcher,List<HashMap<String, Object>> pushList) {
		this.activity = activity;
		// The caller's list is kept by reference, so addItem and clear also change the caller's
		// list.
		this.pushList = pushList;
		this.mImageFetcher = imageFetcher;
	}
	@Override
	public int getCount() {
		return pushList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Blanking first means a missing key leaves the field empty instead of showing text from
		// the recycled row.
		holder.nameTv.setText("");
		holder.priceTv.setText("");
		holder.categoryTv.setText("");
		if(pushList.get(position).containsKey("GOODS_THUMBNAIL")){
			mImageFetcher.loadImage("http://203.0.113.1:8080/lansalor/" + pushList.get(position).get("GOODS_THUMBNAIL").toString(), holder.iv);
		}else{
			// The default drawable replaces any image left from the recycled row when there is no
			// thumbnail.
			holder.iv.setImageResource(R.drawable.moren_shangpin_1);
		}
		if(pushList.get(position).containsKey("GOODS_TITAL")){
			holder.nameTv.setText(pushList.get(position).get("GOODS_TITAL").toString());
		}
		if(pushList.get(position).containsKey("PRICE_STATUS")){
			// The value's text is parsed as an int; "2" shows the bargaining string, values
			// outside 0 to 3 leave the price blank, and non-numeric text throws
			// NumberFormatException.
			switch (Integer.parseInt(pushList.get(position).get("PRICE_STATUS").toString())) {
			case 0:
				if(pushList.get(position).containsKey("GOODS_DISPLAY_PRICE")){
					holder.priceTv.setText("￥"+pushList.get(position).get("GOODS_DISPLAY_PRICE").toString());
				}
				break;
			case 1:
				String displayPrice = activity.getResources().getString(R.string.display_goods);
				holder.priceTv.setText(displayPrice);
				break;
			case 2:
				String negotiable = activity.getResources().getString(R.string.bargaining);
				holder.priceTv.setText(negotiable);
				break;
			case 3:
				String sale = activity.getResources().getString(R.string.sole_goods);
				holder.priceTv.setText(sale);
				break;

			default:
				break;
			}
		}
		if(pushList.get(position).containsKey("ARTIST_TYPE")){
			// The artist name is shown only when ARTIST_TYPE is "0"; otherwise the category stays
			// blank.
			if(TextUtils.equals("0", pushList.get(position).get("ARTIST_TYPE").toString())){
				if(pushList.get(position).containsKey("ARTIST_NAME")){
					holder.categoryTv.setText(pushList.get(position).get("ARTIST_NAME").toString());
				}
			}
		}
		return convertView;
	}

	private class ViewHolder{
		private ScaleImageView iv;
		private TextView nameTv,priceTv,categoryTv; 
		

		private ViewHolder(View v){
			iv = (ScaleImageView) v.findViewById(R.id.homepage_item_iv);
			priceTv = (TextView) v.findViewById(R.id.homepage_item_price_tv);
			nameTv = (TextView) v.findViewById(R.id.homepage_item_name_tv);
			categoryTv = (TextView) v.findViewById(R.id.homepage_item_tv);
		}
	}

	/**
	 * Appends the next page of results after the existing ones.
	 */
	public void addItemLast(List<HashMap<String, Object>> datas) {
		pushList.addAll(datas);
	}
	/**
	 * Replaces all items with the new data, as for a refresh.
	 */
	public void addItem(List<HashMap<String, Object>> datas){
		pushList.clear();
		pushList.addAll(datas);
	}
	public void clear(){
		pushList.clear();
	}
}
