/*
 * Fills the comment rows on an artist's space with the commenter's avatar, name, formatted time
 * and comment text. getView reuses rows through a CommentViewHolder tag. It falls back to an
 * anonymous label when the nickname is missing. The avatar is loaded through UtilX's shared bitmap
 * utility with its default display options.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.tools.T;
import com.lansalor.tools.UtilX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ClassName: ArtistSpaceCommentAdapter <br>
 * Function: 艺术家空间评论adapter <br>
 * 
 */
public class ArtistSpaceCommentAdapter extends BaseAdapter {

	Context context;
	/**
	 * Replaced by the constructor argument. The no-argument form keeps this empty list and a null
	 * context.
	 */
	private List<HashMap<String, Object>> artistSpaceWorkList = new ArrayList<HashMap<String, Object>>();
	
	public ArtistSpaceCommentAdapter() {
	}

	public ArtistSpaceCommentAdapter(Context context, List<HashMap<String, Object>> artistSpaceWorkList) {
		super();
		this.context = context;
		this.artistSpaceWorkList = artistSpaceWorkList;
	}

	@Override
	public int getCount() {
		return artistSpaceWorkList.size();
	}

	@Override
	public Object getItem(int position) {
		// Shows a short toast when the list is empty. The lookup below still runs afterwards.
		if(artistSpaceWorkList.size() == 0){
			T.showShort(context, "artistSpaceWorkList无数据");
		}
		return artistSpaceWorkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CommentViewHolder holder;
		if(contentView == null){
			contentView = View.inflate(context, R.layout.fragment_artist_space_comment_item, null);
			holder = new CommentViewHolder();
			holder.contentTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_comment_item_content_tv);
			holder.timeTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_comment_item_time_tv);
			holder.nameTextView = (TextView) contentView.findViewById(R.id.fragment_artist_space_comment_item_name_tv);
			holder.imageView = (ImageView) contentView.findViewById(R.id.fragment_artist_space_comment_item_iv);
			contentView.setTag(holder);
		}else{
			holder = (CommentViewHolder) contentView.getTag();
		}
		HashMap<String, Object> mWork = artistSpaceWorkList.get(position);
		// A missing or null nickname is shown as 匿名用户, meaning anonymous user.
		if(mWork.get("MEMBER_NICKNAME") == null){
			holder.nameTextView.setText("匿名用户");
		}else{
			holder.nameTextView.setText(mWork.get("MEMBER_NICKNAME").toString());
		}
		// Unlike the nickname, MEMBER_COMMENT_TIME and MEMBER_COMMENT_CONTENT must be present and
		// non-null, because toString is called on them directly.
		holder.timeTextView.setText(DateFormatUtils.strFormatDate(mWork.get("MEMBER_COMMENT_TIME").toString()));
		holder.contentTextView.setText(mWork.get("MEMBER_COMMENT_CONTENT").toString());
		// The image path is appended without a check. A missing MEMBER_IMAGE gives a path ending
		// in the text null.
		UtilX.getInstance(context)
				.getBitmapUtil()
				.displayImage(
						"http://203.0.113.10:8080/art/"
								+ mWork.get("MEMBER_IMAGE"), holder.imageView,
						UtilX.getInstance(context).getDefaultOptions());
		return contentView;
	}
	
	
	/**
	 * Function: 评论显示
	 */
	static class CommentViewHolder{
		ImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView contentTextView;
	}
	
}
