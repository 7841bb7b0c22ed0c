/*
 * Binds the items of an existing order to ListView rows on the order detail screen. The row layout
 * and the field keys match the confirmation adapter. Each row shows a thumbnail or placeholder,
 * artist name, title, display price and count, each filled only when its key is present. The
 * backing list is the caller's own and is changed in place by addItemLast, addItem and clear. The
 * caller must notify the list view after any of these calls.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.OrderDetailActivity;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情页ListView的适配器
 * 
 * 
 */
public class OrderDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored by reference from the constructor argument named confirmData; it is the same list the
	 * caller holds.
	 */
	private List<HashMap<String, Object>> orderDetailData;
	/**
	 * Shared fetcher passed in by the caller; this adapter only calls loadImage on it.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * 构造方法
	 */
	public OrderDetailAdapter(OrderDetailActivity context, ImageFetcher mImageFetcher,
			List<HashMap<String, Object>> confirmData) {
		this.mContext = context;
		this.orderDetailData = confirmData;
		this.mImageFetcher = mImageFetcher;
	}

	/**
	 * Recycles rows through the holder stored in each row's tag, inflating and looking up views
	 * only for new rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.orderdetail_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a thumbnail path, the image loads from the fixed server base address plus that
		// path; without one, the moren_shangpin_1 placeholder is set directly.
		if(orderDetailData.get(position).containsKey("GOODS_THUMBNAIL")){
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
					+ orderDetailData.get(position).get("GOODS_THUMBNAIL").toString(), holder.iv);
		}else {
			holder.iv.setImageResource(R.drawable.moren_shangpin_1);
		}
		// Artist name, title, price and count are each optional and are read as strings through
		// toString.
		if(orderDetailData.get(position).containsKey("ARTIST_NAME")){
			holder.artistsNameTv.setText(orderDetailData.get(position).get("ARTIST_NAME").toString());
		}
		if(orderDetailData.get(position).containsKey("GOODS_TITAL")){
			holder.artNameTv.setText(orderDetailData.get(position).get("GOODS_TITAL").toString()) ;
		}
		if(orderDetailData.get(position).containsKey("GOODS_DISPLAY_PRICE")){
			holder.priceTv.setText(orderDetailData.get(position).get("GOODS_DISPLAY_PRICE").toString()) ;
		}
		if(orderDetailData.get(position).containsKey("GOODS_COUNT")){
			holder.numberTv.setText(orderDetailData.get(position).get("GOODS_COUNT").toString()) ;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return orderDetailData.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDetailData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so items have no distinct ids.
		return 0;
	}

	/**
	 * 在最后添加数据
	 * 
	 * @param datas
	 *            要添加的数据
	 */
	public void addItemLast(List<HashMap<String, Object>> datas) {
		// Keeps the current items and adds the new ones after them.
		this.orderDetailData.addAll(datas);
	}

	/**
	 * 添加数据
	 * 
	 * @param datas
	 *            要添加的数据
	 */
	public void addItem(List<HashMap<String, Object>> datas) {
		// Clears first and then adds, so the list ends up holding only the given items.
		this.orderDetailData.clear();
		this.orderDetailData.addAll(datas);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// Empties the caller's list too, since it is the same object.
		this.orderDetailData.clear();
	}

	/**
	 * ViewHolder类
	 * 
	 */
	@SuppressWarnings("all")
	private class ViewHolder {
		private ImageView iv;
		private TextView artistsNameTv;
		private TextView artNameTv;
		private TextView priceTv;
		private TextView numberTv;

		private ViewHolder(View convertView) {
			this.iv = (ImageView) convertView
					.findViewById(R.id.orderdetail_item_iv);
			this.artistsNameTv = (TextView) convertView
					.findViewById(R.id.orderdetail_item_artistsname_tv);
			this.artNameTv = (TextView) convertView
					.findViewById(R.id.orderdetail_item_artname_tv);
			this.priceTv = (TextView) convertView
					.findViewById(R.id.orderdetail_item_price_tv);
			this.numberTv = (TextView) convertView
					.findViewById(R.id.orderdetail_item_number_tv);
		}
	}
}
