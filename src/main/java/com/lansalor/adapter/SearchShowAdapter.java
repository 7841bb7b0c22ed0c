/*
 * Binds exhibition search results, each a map from string keys to values, to rows showing a
 * banner, city, title and date range. A recycled row's views are reused through a ViewHolder tag.
 * addItem replaces the list, addItemLast appends and addItemTop prepends, and none of them calls
 * notifyDataSetChanged, so the caller must.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchShowAdapter extends BaseAdapter {
	
	/**
	 * LinkedList backing store; addFirst in addItemTop prepends without shifting an array.
	 */
	private LinkedList<HashMap<String,Object>> showList=new LinkedList<HashMap<String,Object>>();
	
	private Context mContext;
	
	private ImageFetcher mImageFetcher;
	
	public SearchShowAdapter(FragmentActivity activity,ImageFetcher mImageFetcher) {
		this.mImageFetcher=mImageFetcher;
		mContext=activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// kept in its tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_show_list_item,null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(showList.get(position).containsKey("EXHIBIT_BANNER")){
			// The banner path is relative and is joined to a fixed base address for ImageFetcher;
			// rows without EXHIBIT_BANNER get the default exhibition drawable.
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+showList.get(position).get("EXHIBIT_BANNER").toString(), viewHolder.showIv);
		}
		else{
			viewHolder.showIv.setImageResource(R.drawable.moren_zhanlan);
		}
		
		if(showList.get(position).containsKey("VENUE_CITY")){
			viewHolder.cityTv.setText(showList.get(position).get("VENUE_CITY").toString());
		}
		
		if(showList.get(position).containsKey("EXHIBIT_TITLE")){
			viewHolder.titleTv.setText(showList.get(position).get("EXHIBIT_TITLE").toString());
		}

		// The date range is written only when both begin and end times are present; each is
		// formatted by DateFormatUtils.strFormatDate2 and the two are joined with "-".
		if(showList.get(position).containsKey("EXHIBIT_END_TIME")&&showList.get(position).containsKey("EXHIBIT_BEGIN_TIME")){
			viewHolder.timeTv.setText(DateFormatUtils.strFormatDate2(showList.get(position).get("EXHIBIT_BEGIN_TIME").toString())+"-"+
					DateFormatUtils.strFormatDate2(showList.get(position).get("EXHIBIT_END_TIME").toString()));
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		
		return showList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return showList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	
	public void addItemLast(List<HashMap<String, Object>> datas) {
		showList.addAll(datas);
	}

	/**
	 * Clears before adding, so the list holds exactly the new batch; addItemLast keeps existing
	 * items.
	 */
	public void addItem(List<HashMap<String, Object>> datas){
		showList.clear();
		showList.addAll(datas);
	}
	public void clear()
	{
		showList.clear();
	}
	
	/**
	 * Prepends one item at a time, so the batch ends up reversed at the top: [A, B] onto [X]
	 * becomes [B, A, X].
	 */
	public void addItemTop(List<HashMap<String, Object>> datas)
	{
		for(HashMap<String, Object> info:datas)
		{
			showList.addFirst(info);
		}
	}
	
	private class ViewHolder{
		ImageView showIv;
		TextView cityTv;
		TextView titleTv,timeTv;
		
		private ViewHolder(View convertView)
		{
			showIv=(ImageView) convertView.findViewById(R.id.search_show_item_iv);
			cityTv=(TextView) convertView.findViewById(R.id.search_show_city_tv);
			titleTv=(TextView) convertView.findViewById(R.id.search_show_title_tv);
			timeTv=(TextView) convertView.findViewById(R.id.search_show_time_tv);
		}
	}
}
