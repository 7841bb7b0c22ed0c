/*
 * Fills a grid of artists, each cell showing an avatar, nickname and artist category name. When
 * the footer is enabled, the last list position is drawn as a single shared FooterView instead of
 * an artist. That footer is created once, sized to the full display width, set to status 1 on each
 * bind, and given the listener from setOnFooterViewClickListener. Ordinary cells clear any field
 * whose key is missing, so recycled cells never keep another artist's data.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.UtilX;
import com.lansalor.view.FooterView;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName: ArtistGridViewAdapter <br>
 * Function:  艺术家gridview 加载item的adapter <br>
 */
public class ArtistGridViewAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> artistList;
	/**
	 * False by default and switched with setFootreViewEnable. The caller should refresh the grid
	 * after changing it.
	 */
	private boolean footerViewEnable = false;
	
	/**
	 * Created lazily in getView and reused for every later footer bind.
	 */
	private FooterView footerView;
	private Activity activity;
	
	/**
	 * Kept so that a footer created after registration still receives the listener.
	 */
	private View.OnClickListener listener;

	public ArtistGridViewAdapter(Activity context, List<HashMap<String, Object>> artistList) {
		this.activity = context;
		this.artistList = artistList;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// 如果最后一个item需要显示footer的话 就显示footer
		if (footerViewEnable && position == artistList.size() - 1) {

			// The footer is created only on first need and then shared. Its layout params use
			// AbsListView.LayoutParams because the parent is a list-type view.
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(getDisplayWidth(activity),
						AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(param);
			}
			// The footer's status is reset to 1 every time it is bound.
			setFooterViewStatus(1);
			if (listener != null) {
				footerView.setOnClickListener(listener);
			}
			convertView = footerView;
		} else {

			// 如果 convertview 为空或者是 footerview 重新绘制
			if (convertView == null
					|| (convertView != null && convertView == footerView)) {
				// A recycled footer carries no ViewHolder tag, so it is handled like a null view
				// and a fresh artist cell is inflated.
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.artist_item, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.artist_item_iv);
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.artist_item_name_tv);
				viewHolder.levelTv = (TextView) convertView.findViewById(R.id.artist_item_level_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The thumbnail goes through UtilX's bitmap utility with its default options. A
			// missing key clears the image instead.
			if (artistList.get(position).containsKey("MEMBER_IMAGE")) {

				// 缩略图
				UtilX.getInstance(activity)
						.getBitmapUtil()
						.displayImage(
								"http://203.0.113.10:8080/art/"
										+ artistList.get(position).get("MEMBER_IMAGE").toString(),
								viewHolder.imageView,
								UtilX.getInstance(activity).getDefaultOptions());
			} else {
				viewHolder.imageView.setImageDrawable(null);
			}

			if (artistList.get(position).containsKey("MEMBER_NICKNAME")) {
				viewHolder.nameTv.setText(artistList.get(position).get("MEMBER_NICKNAME").toString());
			} else {
				// Blank text is set rather than left alone, so a reused cell does not show another
				// artist's name. The same applies to the level text below.
				viewHolder.nameTv.setText("");
			}
			if (artistList.get(position).containsKey("ARTIST_SORT_NAME")) {
				viewHolder.levelTv.setText(artistList.get(position).get("ARTIST_SORT_NAME").toString());
			} else {
				viewHolder.levelTv.setText("");
			}

		}
		return convertView;
	}
	
	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	public void setFootreViewEnable(boolean enable) {
		this.footerViewEnable = enable;
	}

	/**
	 * Applies the listener at once if the footer already exists. Otherwise getView attaches it
	 * when the footer is created.
	 */
	public void setOnFooterViewClickListener(View.OnClickListener listener) {
		this.listener = listener;
		if (footerView != null) {
			footerView.setOnClickListener(listener);
		}
	}
	
	private class ViewHolder {
		ImageView imageView;
		TextView nameTv;
		TextView levelTv;
	}
	
	/** 获取当前设备的显示宽度 */
	private int getDisplayWidth(Activity activity) {
		// Width in pixels of the default display of the activity's window.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		return width;
	}

	/** 获得 footerview 对象 */
	public FooterView getFooterView() {
		return footerView;
	}

	/** 设置footerview 的状态 */
	public void setFooterViewStatus(int status) {
		// Does nothing until getView has created the footer.
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}
	
}
