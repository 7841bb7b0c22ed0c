/*
 * Binds the line items of an order being confirmed to ListView rows. Each row shows a thumbnail,
 * artist name, title, display price and count. Each field is filled only when its key is in the
 * item map; a missing thumbnail shows the moren_shangpin_1 placeholder instead. The list passed to
 * the constructor is kept by reference, and addItemLast, addItem and clear change that list in
 * place. None of them calls notifyDataSetChanged, so the caller must refresh the list view after
 * using them.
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
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

public class OrderConfirmAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared with the caller; changes through either reference show up in the other.
	 */
	private List<HashMap<String, Object>> confirmList;
	/**
	 * Supplied by the caller, so its cache and settings are shared with whoever created it.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * 构造方法
	 */
	public OrderConfirmAdapter(OrderConfirmationActivity context, ImageFetcher mImageFetcher,
			List<HashMap<String, Object>> confirmData) {
		this.mContext = context;
		this.confirmList = confirmData;
		this.mImageFetcher = mImageFetcher;
	}

	/**
	 * Rows are recycled: a new row is inflated and its holder built only when convertView is null,
	 * otherwise the holder stored in the tag is reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The inflater comes from the parent's context, and the row is inflated without
			// attaching it, as the list view adds it itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.orderdetail_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// GOODS_THUMBNAIL is a relative path appended to the fixed server base address.
		if(confirmList.get(position).containsKey("GOODS_THUMBNAIL")){
			mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
					+ confirmList.get(position).get("GOODS_THUMBNAIL").toString(), holder.iv);
		}else {
			holder.iv.setImageResource(R.drawable.moren_shangpin_1);
		}
		// The text fields are filled independently, so an item may carry any subset of these keys.
		if(confirmList.get(position).containsKey("ARTIST_NAME")){
			holder.artistsNameTv.setText(confirmList.get(position).get("ARTIST_NAME").toString());
		}
		if(confirmList.get(position).containsKey("GOODS_TITAL")){
			holder.artNameTv.setText(confirmList.get(position).get("GOODS_TITAL").toString()) ;
		}
		if(confirmList.get(position).containsKey("GOODS_DISPLAY_PRICE")){
			holder.priceTv.setText(confirmList.get(position).get("GOODS_DISPLAY_PRICE").toString()) ;
		}
		if(confirmList.get(position).containsKey("GOODS_COUNT")){
			holder.numberTv.setText(confirmList.get(position).get("GOODS_COUNT").toString()) ;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return confirmList.size();
	}

	@Override
	public Object getItem(int position) {
		return confirmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 * 在最后添加数据
	 * 
	 * @param datas
	 *            要添加的数据
	 */
	public void addItemLast(List<HashMap<String, Object>> datas) {
		// Appends to the existing items and keeps them.
		this.confirmList.addAll(datas);
	}

	/**
	 * 添加数据
	 * 
	 * @param datas
	 *            要添加的数据
	 */
	public void addItem(List<HashMap<String, Object>> datas) {
		// Replaces the contents: clearing first means the list then holds exactly the given items.
		this.confirmList.clear();
		this.confirmList.addAll(datas);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		this.confirmList.clear();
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
