/*
 * Fills rows for the comments on an artist, showing avatar, nickname, comment text and formatted
 * time. It reuses the artwork comment row layout and the same holder pattern. It reads the
 * MEMBER_COMMENT_CONTENT and MEMBER_COMMENT_TIME keys instead of the COMMENT_ ones. getView
 * inflates and caches children only when no view is offered for reuse, then sets each field whose
 * key exists in the position's map.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.tools.UtilX;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;

/**
 * ClassName: ArtistCommentListAdapter <br>
 * Function: 艺术家详情评论列表适配器. <br>
 * 
 */
public class ArtistCommentListAdapter extends BaseAdapter {

	/**
	 * Held by reference and owned by the caller. getCount requires it to be non-null.
	 */
	private List<HashMap<String, Object>> commentList;// 数据
	private UtilX utilx;
	private ImageFetcher mImageFetcher;
	private LayoutInflater inflater;
	private KJBitmap kb;

	public ArtistCommentListAdapter(Activity activity,
			List<HashMap<String, Object>> commentList) {
		this.commentList = commentList;
		inflater = LayoutInflater.from(activity);
		utilx = UtilX.getInstance(activity);
		mImageFetcher = new ImageFetcher(activity, 300);
		mImageFetcher.setImageFadeIn(true);
		kb = new KJBitmap();
	}

	@Override
	public int getCount() {
		return commentList.size();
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

		ViewHolder viewHolder;
		// Inflation and child lookups happen only for a fresh row. A recycled row's ViewHolder
		// comes from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.artdetail_comment_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.userImage = (CircleImageView) convertView
					.findViewById(R.id.comment_user_iv);
			viewHolder.nickName = (TextView) convertView
					.findViewById(R.id.comment_username_tv);
			viewHolder.commentInfo = (TextView) convertView
					.findViewById(R.id.comment_info_tv);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> tempMap = commentList.get(position);

		// The avatar is loaded only when MEMBER_IMAGE exists. Otherwise a recycled row keeps the
		// previous commenter's picture.
		if (tempMap.containsKey("MEMBER_IMAGE")) {
			String imageUrl = "http://203.0.113.10:8080/art/"
					+ tempMap.get("MEMBER_IMAGE").toString();
			// KJBitmap loads the server base path plus the stored image path into the circular
			// avatar view.
			kb.display(
					viewHolder.userImage,
					"http://203.0.113.10:8080/art/"
							+ tempMap.get("MEMBER_IMAGE").toString());
		}

		if (tempMap.containsKey("MEMBER_NICKNAME")) {
			viewHolder.nickName.setText(tempMap.get("MEMBER_NICKNAME")
					.toString());
		}
		// The text is set only when the key exists, so a missing key leaves a reused row's earlier
		// text in place.
		if (tempMap.containsKey("MEMBER_COMMENT_CONTENT")) {
			viewHolder.commentInfo.setText(tempMap.get("MEMBER_COMMENT_CONTENT")
					.toString());
		}
		if (tempMap.containsKey("MEMBER_COMMENT_TIME")) {
			// The raw timestamp string is formatted by DateFormatUtils.strFormatDate. A null value
			// under the key throws at toString.
			viewHolder.commentTime.setText(DateFormatUtils.strFormatDate(tempMap.get("MEMBER_COMMENT_TIME").toString()));
		}

		return convertView;
	}

	/**
	 * Function: 艺术家评论列表项缓存   <br>
	 */
	private class ViewHolder {
		CircleImageView userImage;
		TextView nickName;
		TextView commentInfo;
		TextView commentTime;
	}

}
