/*
 * Lists an artist's fans, each row showing nickname, artist category or a plain-user label, and
 * avatar. Avatars are loaded by an ImageFetcher created in the constructor with fade-in on. Rows
 * are recycled through a FollowViewHolder kept as the view's tag. The MEMBER_NICKNAME and
 * ARTIST_SORT_NAME keys are read without null checks, so every map must carry them.
 */
package com.lansalor.adapter;

import android.content.Context;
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

public class ArtistSpaceFansAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Replaced by the constructor's list. The no-argument constructor leaves context and the
	 * fetcher null.
	 */
	private List<HashMap<String,Object>> artistSpaceFansList = new ArrayList<HashMap<String,Object>>();
	private ImageFetcher mImageFetcher;

	public ArtistSpaceFansAdapter() {
	}

	public ArtistSpaceFansAdapter(Context context,
			List<HashMap<String, Object>> artistSpaceFansList) {
		super();
		this.context = context;
		this.artistSpaceFansList = artistSpaceFansList;
		
		// The fetcher is built once per adapter and shared by all rows.
		mImageFetcher = new ImageFetcher(context, 240);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setImageFadeIn(true);
	}

	@Override
	public int getCount() {
		return artistSpaceFansList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceFansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup paretn) {
		FollowViewHolder holder;
		// A fresh row is inflated and its three children cached. A reused row gets them back from
		// the tag.
		if(contentView == null){
			contentView = View.inflate(context, R.layout.fragment_artist_space_fans_item, null);
			holder = new FollowViewHolder();
			holder.nameTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_fans_item_tv);
			holder.imageView = (ImageView) contentView.findViewById(R.id.fragment_artist_space_fans_item_iv);
			holder.statusTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_status_item_tv);
			contentView.setTag(holder);
		}else{
			holder = (FollowViewHolder) contentView.getTag();
		}
		HashMap<String, Object> mWork = artistSpaceFansList.get(position);
		holder.nameTextView.setText(mWork.get("MEMBER_NICKNAME").toString());
		// An empty ARTIST_SORT_NAME shows 普通用户, meaning ordinary user. A null value throws, since
		// toString runs before isEmpty.
		if(mWork.get("ARTIST_SORT_NAME").toString().isEmpty()){
			holder.statusTextView.setText("普通用户");
		}else{
			holder.statusTextView.setText(mWork.get("ARTIST_SORT_NAME").toString());
		}
		
		// The image path is joined without a check. A missing MEMBER_IMAGE gives a path ending in
		// the text null.
		String path = "http://203.0.113.10:8080/art/"
				+ mWork.get("MEMBER_IMAGE");
		mImageFetcher.loadImage(path, holder.imageView);
		
		return contentView;
	}
	
	static class FollowViewHolder{
		TextView nameTextView;
		TextView statusTextView;
		ImageView imageView;
	}

}
