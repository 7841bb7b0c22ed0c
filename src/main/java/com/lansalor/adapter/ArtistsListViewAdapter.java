/*
 * Supplies artist rows to a list inside ArtistsFragment, each a string-keyed map bound to avatar,
 * nickname, sort name, work count, follower count and a follow button. Every field checks its key
 * first and clears the view when it is absent, so partial maps bind without error. The follow
 * button's background reflects MarkStatus. A tap either opens CancelFollowPromptActivity through
 * the fragment or calls artistModel.follow. addItemLast, addItem and clear change the shared list
 * without notifying, so callers must call notifyDataSetChanged afterwards.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activities.ArtistsFragment;
import com.lansalor.activities.CancelFollowPromptActivity;
import com.lansalor.constant.Constant;
import com.lansalor.model.ArtistModel;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

public class ArtistsListViewAdapter extends BaseAdapter {
	private Activity activity;
	private ArtistModel artistModel;
	private ArtistsFragment artistsFragment;
	private List<HashMap<String, Object>> artistList;
	   //图片
    private ImageFetcher mImageFetcher;

	/**
	 * The fragment is kept so the cancel prompt's result returns to it rather than to the
	 * activity; the activity supplies the inflater, the messages and the image fetcher's context.
	 */
	public ArtistsListViewAdapter(ArtistsFragment artistsFragment, Activity activity, ArtistModel artistModel, List<HashMap<String, Object>> artistList) {
		this.artistsFragment = artistsFragment;
		this.activity = activity;
		this.artistModel = artistModel;
		this.artistList = artistList;
        //创建一个Bitmap工具
        mImageFetcher = new ImageFetcher(activity,240);
        mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.setImageFadeIn(true);

	}

	@Override
	public int getCount() {
		return artistList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Holder creation, inflation and the tag binding happen together, so the tag read in
			// the else branch is always a ViewHolder.
			convertView = LayoutInflater.from(activity).inflate(R.layout.artists_item, null);

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.artists_item_iv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.artists_item_name_tv);
			viewHolder.levelTv = (TextView) convertView.findViewById(R.id.artists_item_level_tv);
			viewHolder.productTv = (TextView) convertView.findViewById(R.id.artists_item_product_tv);
			viewHolder.praiseTv = (TextView) convertView.findViewById(R.id.artists_item_priase_tv);
			viewHolder.followBtn = (ImageView) convertView.findViewById(R.id.artists_item_follow_Button);
			convertView.setTag(viewHolder); // 通过setTag和getTag完成了对convertView和viewHolder的绑定
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each field is either set or explicitly cleared, because a recycled view would otherwise
		// keep the previous artist's image or text.
		if (artistList.get(position).containsKey("MEMBER_IMAGE")) {
			String url = "http://203.0.113.10:8080/art/" + artistList.get(position).get("MEMBER_IMAGE").toString(); 
			//下载图片
			mImageFetcher.loadImage(url, viewHolder.imageView);
		} else {
			viewHolder.imageView.setImageDrawable(null);
		}
		if (artistList.get(position).containsKey("MEMBER_NICKNAME")) {
			viewHolder.nameTv.setText(artistList.get(position).get("MEMBER_NICKNAME").toString());
		} else {
			viewHolder.nameTv.setText("");
		}
		if (artistList.get(position).containsKey("ARTIST_SORT_NAME")) {
			viewHolder.levelTv.setText(artistList.get(position).get("ARTIST_SORT_NAME").toString());
		} else {
			viewHolder.levelTv.setText("");
		}
		if (artistList.get(position).containsKey("COUNT_ZP")) {
			// The work count is shown after a fixed prefix, while the follower count is shown as
			// the bare value.
			viewHolder.productTv.setText("作品" + artistList.get(position).get("COUNT_ZP").toString());
		} else {
			viewHolder.productTv.setText("");
		}
		if (artistList.get(position).containsKey("COUNT_FS")) {
			viewHolder.praiseTv.setText(artistList.get(position).get("COUNT_FS").toString());
		} else {
			viewHolder.praiseTv.setText("");
		}
		// MarkStatus equal to "1" selects the an_yiguanzhu background; a missing key or any other
		// value selects an_jiaguanzhu.
		if (artistList.get(position).containsKey("MarkStatus")
				&& TextUtils.equals("1", artistList.get(position).get("MarkStatus").toString())) {
			viewHolder.followBtn.setBackgroundResource(R.drawable.an_yiguanzhu);
		} else {
			viewHolder.followBtn.setBackgroundResource(R.drawable.an_jiaguanzhu);
		}

		viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats a null member id the same as an empty one, so neither
				// branch below runs without a member id.
				if (TextUtils.isEmpty(Constant.memberId)) {
					T.showShort(activity, "请登录后再进行操作！");
				} else {
					// With no MarkStatus key the tap does nothing; status "1" opens the cancel
					// prompt with request code 1, and any other status is passed to follow along
					// with MEMBER_ID.
					if (artistList.get(position).containsKey("MarkStatus")) {
						if (TextUtils.equals("1", artistList.get(position).get("MarkStatus").toString())) {
							Intent intent = new Intent(activity, CancelFollowPromptActivity.class);
							intent.putExtra("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
							artistsFragment.startActivityForResult(intent, 1);
						} else {
							artistModel.follow(artistList.get(position).get("MEMBER_ID").toString(), artistList.get(position).get("MarkStatus").toString());
						}
					}
				}

			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView praiseTv;
		public TextView productTv;
		public TextView levelTv;
		public ImageView imageView;
		public ImageView followBtn;
	}

	/**
	 * Appends for paging, while addItem below clears first and replaces all contents; neither
	 * refreshes the list view itself.
	 */
	public void addItemLast(List<HashMap<String, Object>> datas) {
		artistList.addAll(datas);
	}
	public void addItem(List<HashMap<String, Object>> datas) {
		artistList.clear();
		artistList.addAll(datas);
	}
	public void clear() {
		artistList.clear();
	}

	public void addItemTop(List<HashMap<String, Object>> datas) {
		for (HashMap<String, Object> d : datas) {
		}
	}

}
