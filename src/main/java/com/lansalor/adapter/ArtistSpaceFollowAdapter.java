/*
 * Feeds a list view with rows built from string-keyed maps, each row showing a nickname, a sort
 * name and a remote avatar image. getView reuses row views by storing a holder of the looked-up
 * child views as each view's tag. Avatars load through an ImageFetcher, which only the
 * two-argument constructor creates, so that constructor must be used before any row is bound.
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

public class ArtistSpaceFollowAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with the caller's list reference, so changes the
	 * caller makes to that list appear after the adapter is notified.
	 */
	private List<HashMap<String, Object>> artistSpaceWorkList = new ArrayList<HashMap<String, Object>>();
	Context context;
	
	private ImageFetcher mImageFetcher;
	
	public ArtistSpaceFollowAdapter() {
		super();
	}

	public ArtistSpaceFollowAdapter(Context context,List<HashMap<String, Object>> artistSpaceWorkList) {
		this.context = context;
		this.artistSpaceWorkList = artistSpaceWorkList;
		mImageFetcher = new ImageFetcher(context,240);
        // Fading is enabled and early task exit is switched off on the shared fetcher, which every
        // row uses for its image.
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setImageFadeIn(true);
	}


	@Override
	public int getCount() {
		return artistSpaceWorkList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceWorkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		
		FollowViewHolder holder = null;
		// A view is inflated and its children looked up only when no recycled view is passed in; a
		// recycled view hands back its holder through getTag.
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.fragment_artist_space_follow_item, null);
			holder = new FollowViewHolder();
			holder.nameTextView = (TextView)contentView.findViewById(R.id.fragment_artist_space_follow_item_tv);
			holder.imageView = (ImageView)contentView.findViewById(R.id.fragment_artist_space_follow_item_iv);
			holder.statusTextView = (TextView)contentView.findViewById(R.id.fragment_artist_space_status_item_tv);
			contentView.setTag(holder);
		} else {
			holder = (FollowViewHolder)contentView.getTag();
		}
		
		//绑定数据
		HashMap<String, Object> mWork = artistSpaceWorkList.get(position);
		// Both text values go through toString, so each map needs MEMBER_NICKNAME and
		// ARTIST_SORT_NAME; a missing key yields null here and the call throws.
		holder.nameTextView.setText(mWork.get("MEMBER_NICKNAME").toString());
		holder.statusTextView.setText(mWork.get("ARTIST_SORT_NAME").toString());
		// The avatar address is a fixed server prefix plus MEMBER_IMAGE; string concatenation
		// turns an absent value into the text "null".
		mImageFetcher.loadImage("http://203.0.113.10:8080/art/" + mWork.get("MEMBER_IMAGE"), holder.imageView);
		return contentView;
	}

	static class FollowViewHolder {
		TextView nameTextView;
		TextView statusTextView;
		ImageView imageView;
	}
	
}
