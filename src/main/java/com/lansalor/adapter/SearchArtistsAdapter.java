/*
 * Binds artist search results, each a map from string keys to values, to rows showing a round
 * portrait and a name. A recycled row's views are reused through its ViewHolder tag. addItem,
 * addItemLast and addItemTop replace the list, append to it and prepend to it, and the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchArtistsAdapter extends BaseAdapter {
	
	private LinkedList<HashMap<String,Object>> artistsList=new LinkedList<HashMap<String,Object>>();
	
	private Context mContext;
	
	private ImageFetcher mImageFetcher;
	
	public SearchArtistsAdapter(Context mContext,ImageFetcher mImageFetcher) {
		this.mContext=mContext;
		this.mImageFetcher=mImageFetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// Inflating and view lookup happen only for a new row; a reused row takes its holder from
		// the tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_artists_list_item,null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(artistsList.get(position).containsKey("ARTIST_IMAGE")){
			// ARTIST_IMAGE is a relative path joined to a fixed base address; without it the row
			// shows the default avatar drawable.
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+artistsList.get(position).get("ARTIST_IMAGE").toString(), viewHolder.artistsIv);
		}
		else{
			viewHolder.artistsIv.setImageResource(R.drawable.moren_touxiang_1);
		}
		if(artistsList.get(position).containsKey("ARTIST_NAME")){
			viewHolder.nameTv.setText(artistsList.get(position).get("ARTIST_NAME").toString());
		}

		return convertView;
	}

	@Override
	public int getCount() {
		
		return artistsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return artistsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	
	public void addItemLast(List<HashMap<String, Object>> datas) {
		artistsList.addAll(datas);
	}

	public void addItem(List<HashMap<String, Object>> datas){
		artistsList.clear();
		artistsList.addAll(datas);
	}
	
	public void clear()
	{
		artistsList.clear();
	}
	
	/**
	 * Each item goes to the front in turn, reversing the batch: [A, B] added to [X] yields [B, A,
	 * X].
	 */
	public void addItemTop(List<HashMap<String, Object>> datas)
	{
		for(HashMap<String, Object> info:datas)
		{
			artistsList.addFirst(info);
		}
	}

	/**
	 * Caches the portrait and name views so each inflated row is searched only once.
	 */
	private class ViewHolder{
		CircleImageView artistsIv;
		TextView nameTv;
		private ViewHolder(View convertView) {
			artistsIv=(CircleImageView) convertView.findViewById(R.id.search_artists_item_iv);
			nameTv=(TextView) convertView.findViewById(R.id.search_artists_name_tv);
		}
	}
	
}
