/*
 * Fills the grid shown inside an expanded group, with one cell per map in the entry list. Each
 * cell shows a remotely loaded thumbnail and a caption. The constructor configures a single
 * ImageFetcher with a placeholder drawable and fade-in, and getView reuses it for every cell.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.util.Log;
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

public class ExpandInfoAdapter02ChildAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> artAndDesignList = new ArrayList<HashMap<String, Object>>();
	private List<String> TwoTypeNameAndIdList = new ArrayList<String>();
	private int position;
	Context context;
	private ImageFetcher imageFetcher;

	public ExpandInfoAdapter02ChildAdapter(
			Context context,
			List<String> TwoTypeNameAndId,
			List<HashMap<String, Object>> artAndDesign,
			int position) {
		super();
		artAndDesignList = artAndDesign;
		this.position = position;
		this.context = context;
		TwoTypeNameAndIdList=TwoTypeNameAndId;

		// 图片加载器
		imageFetcher = new ImageFetcher(context, 240);
		imageFetcher.setExitTasksEarly(false);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
		Log.i("sb==========",artAndDesign.toString());

	}

	@Override
	public int getCount() {
		return artAndDesignList.size();
	}

	@Override
	public Object getItem(int position) {
		return artAndDesignList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GvViewHolder holder = null;
		// Holder pattern: view lookups happen only when a cell is first inflated, and recycled
		// cells read their holder back from the tag.
		if (convertView == null) {
			holder = new GvViewHolder();

			convertView = View.inflate(context,R.layout.expandable_lv_item_gv_item,null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.relativeLayout_Item_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_text);

			convertView.setTag(holder);
		} else {
			holder = (GvViewHolder) convertView.getTag();
		}

		// The image URL is a fixed base prefix plus the entry's GOODS_THUMBNAIL value. A missing
		// key makes toString throw a NullPointerException.
		imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + artAndDesignList.get(position).get("GOODS_THUMBNAIL").toString(), holder.iv);
		// The caption key for cell n is the n-th string of the name-and-id list. For example, cell
		// 2 shows the value stored under the key TwoTypeNameAndIdList.get(2). That list therefore
		// needs at least as many items as there are entries, and each entry must hold its own key.
		holder.tv.setText(artAndDesignList.get(position).get(TwoTypeNameAndIdList.get(position)).toString());

		return convertView;
	}
	



	class GvViewHolder {
		private ImageView iv;
		private TextView tv;

	}

}
