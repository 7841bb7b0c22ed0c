/*
 * Binds a list of comment maps to rows showing the commenter's round avatar, nickname, comment
 * text and formatted time. getView inflates the row layout only when no recycled view is offered
 * and caches its children in a ViewHolder kept as the view's tag. It then fills those children
 * from the map at the requested position. The list is held by reference, so the caller owns it and
 * must refresh the adapter after changing it.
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
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;

/**
 * ClassName: ArtDetailCommentListAdapter <br>
 * Function: 作品评论列表适配器 <br>
 */
public class ArtDetailCommentListAdapter extends BaseAdapter {

	/**
	 * One map per comment, read by the MEMBER_IMAGE, MEMBER_NICKNAME, COMMENT_CONTENT and
	 * COMMENT_TIME keys. getCount calls size on it, so it must not be null.
	 */
	private List<HashMap<String, Object>> commentList;// 数据
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private KJBitmap kb;

	public ArtDetailCommentListAdapter(Activity activity,
			List<HashMap<String, Object>> commentList) {
		this.commentList = commentList;
		inflater = LayoutInflater.from(activity);
		mImageFetcher = new ImageFetcher(activity, 300);
		mImageFetcher.setImageFadeIn(true);
		// KJBitmap is what getView uses to load the avatar into the row.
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
		// A null convertView means there is no row to reuse, so the layout is inflated and each
		// child is looked up once. A reused row gets its children back from the tag instead.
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

		// Each field is set only when its key is present. A reused row whose map lacks a key keeps
		// the value it showed for its previous position.
		if (tempMap.containsKey("MEMBER_IMAGE")) {
			// The stored image path is appended to the server's base art address and loaded into
			// the circular view.
			kb.display(
					viewHolder.userImage,
					"http://203.0.113.10:8080/art/"
							+ tempMap.get("MEMBER_IMAGE").toString());
		}
		if (tempMap.containsKey("MEMBER_NICKNAME")) {
			viewHolder.nickName.setText(tempMap.get("MEMBER_NICKNAME")
					.toString());
		}
		if (tempMap.containsKey("COMMENT_CONTENT")) {
			viewHolder.commentInfo.setText(tempMap.get("COMMENT_CONTENT")
					.toString());
		}

		if (tempMap.containsKey("COMMENT_TIME")) {
			// The raw time string is passed through DateFormatUtils.strFormatDate before display.
			// A key that maps to null throws at toString.
			viewHolder.commentTime.setText((DateFormatUtils.strFormatDate(tempMap.get("COMMENT_TIME").toString())));
		}

		return convertView;
	}

	/**
	 * Per-row cache of child views, attached to the row as its tag.
	 */
	private class ViewHolder {
		CircleImageView userImage;
		TextView nickName;
		TextView commentInfo;
		TextView commentTime;
	}

}
