/*
 * Shows an artist's collected works as image-only rows. Each row's ImageView is filled by a
 * per-adapter ImageFetcher from the server's base art address plus the IMAGEURL value. If the map
 * has no IMAGEURL, that value joins the path as the text null. Rows are recycled through a holder
 * kept as the view's tag.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtistSpaceCollectionAdapter extends BaseAdapter{
	
	Context context;
	private ImageFetcher mImageFetcher;
	private List<HashMap<String,Object>> artistSpaceCollectionList = new ArrayList<HashMap<String,Object>>();

	/**
	 * Leaves context and mImageFetcher null, so only the two-argument constructor gives a working
	 * adapter.
	 */
	public ArtistSpaceCollectionAdapter() {
	}
	
	public ArtistSpaceCollectionAdapter(Context context,
			List<HashMap<String, Object>> artistSpaceCollectionList) {
		super();
		this.context = context;
		this.artistSpaceCollectionList = artistSpaceCollectionList;
		// Fade-in is enabled on the fetcher once, and every row shares it.
		mImageFetcher = new ImageFetcher(context, 300);
		mImageFetcher.setImageFadeIn(true);
	}

	@Override
	public int getCount() {
		return artistSpaceCollectionList.size();
	}

	@Override
	public Object getItem(int position) {
		return artistSpaceCollectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CollectionViewHolder holder;
		// The layout is inflated and its image view looked up only for a fresh row. Reused rows
		// get the holder from the tag.
		if(contentView == null){
			contentView = View.inflate(context, R.layout.fragment_artist_space_collection_item, null);
			holder = new CollectionViewHolder();
			holder.imageView = (ImageView) contentView.findViewById(R.id.fragment_artist_space_collection_item_iv);
			contentView.setTag(holder);
		}else{
			holder = (CollectionViewHolder) contentView.getTag();
		}
		HashMap<String, Object> mWork = artistSpaceCollectionList.get(position);
		
		// The value is concatenated without a check, so the fetcher is always asked to load
		// something, even for a missing key.
		mImageFetcher.loadImage(
				"http://203.0.113.10:8080/art/" + mWork.get("IMAGEURL"),
				holder.imageView);
		return contentView;
	}
	
	static class CollectionViewHolder{
		ImageView imageView;
	}

}
