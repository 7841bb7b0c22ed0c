/*
 * Binds a list of orders, each a map, to list rows, one row per order. getView reuses each row's
 * child views through a Holder kept as the row's tag. It shows the order time and a status label
 * from getState, then fills the artwork fields, item count and summed price from the order's
 * ARTWORKS list. The money field is shared by all rows and is rewritten on each bind that has
 * artworks.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.UtilX;
import com.lansalor.waterfall.ImageFetcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaiGoodsAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private UtilX util;
	LayoutInflater flater;	
	private ImageFetcher mImageFetcher;
	/**
	 * Holds the whole part of the total from the most recent getView call that had an ARTWORKS
	 * list; each such call resets it to 0 before summing.
	 */
	private int money=0;
	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show once the
	 * list view refreshes.
	 */
	public WaiGoodsAdapter(Context context,List<Map<String,Object>> data){
		
		this.context = context;
		this.data    = data;
		flater       = LayoutInflater.from(context);
		util =  UtilX.getInstance(context);
		mImageFetcher = new ImageFetcher(context, 300);
	    mImageFetcher.setImageFadeIn(true);
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
	
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the tag set here, avoiding repeated findViewById calls.
		if(convertView == null){
			convertView = flater.inflate(R.layout.activity_wait_goods_item, null);
			h = new Holder();
			h.art        = (ImageView)convertView.findViewById(R.id.wait_goods_item_img_art);
			h.artname    = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_name);
			h.member     = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_member);
			h.artstate   = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_state);
			h.artintro   = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_intro);
			h.artprice   = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_price);
			h.material   = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_material);
			h.number     = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_number);
			h.trueprice  = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_true_price);
			h.year       = (TextView)convertView.findViewById(R.id.wait_goods_item_txt_year);
			h.ok         = (Button)convertView.findViewById(R.id.wait_goods_item_btn_ok);
			convertView.setTag(h);
		}else{
			h = (Holder) convertView.getTag();
		}
		
		Map<String,Object> m = data.get(position);
		List<Map<String,String>> order = new ArrayList<Map<String,String>>();
		// INDENT_ADDTIME and INDENT_STATUS must be present, since toString is called on them
		// directly.
		h.member.setText(m.get("INDENT_ADDTIME").toString());
		String state = m.get("INDENT_STATUS").toString();
		h.artstate.setText(getState(state));
		order = (List<Map<String,String>>)m.get("ARTWORKS");
		if(order != null){
			    money=0;
			    BigDecimal total = BigDecimal.ZERO;
				// Each pass overwrites the same text views and image view, so the row ends up
				// showing the last artwork's fields, while total collects every artwork's price.
				for (int i = 0; i < order.size(); i++) {
					Map<String, String> img = order.get(i);
					h.artname.setText("作品《"+ img.get("ARTWORK_NAME").toString() + "》");
					h.artintro.setText(img.get("ARTWORK_NORMS").toString());
					h.material.setText(img.get("ARTWORK_TEXTURE").toString());
					h.year.setText(img.get("ARTWORK_CREATE_DATE").toString());
			        h.artprice.setText("￥"+img.get("ARTWORK_PRICE").toString());
			        // The total is summed exactly and money keeps its whole part.
			        total = total.add(new BigDecimal(img.get("ARTWORK_PRICE").toString()));
			        // For prices "120.50" and "80", total becomes 200.50, trueprice shows "200.50"
			        // and money becomes 200.
			        money = total.intValue();
			        mImageFetcher.loadImage("http://203.0.113.1:8080/art/"+img.get("IMAGEURL").toString(),h.art);
				}
				// With three artworks this shows "共计3件商品".
				h.number.setText("共计" + order.size() + "件商品");
				h.trueprice.setText(total.toPlainString());
		}else{
			// With no ARTWORKS list the artwork fields are cleared, so a recycled row shows
			// nothing from before.
			h.artname.setText("");
			h.artintro.setText("");
			h.material.setText("");
			h.year.setText("");
			h.artprice.setText("");
			h.number.setText("");
			h.trueprice.setText("");
			h.art.setImageDrawable(null);
			return convertView;
		}
			return convertView;
	}


	private class Holder{
		private ImageView art;//作品图片
		private TextView  artname;//作品名称
		private TextView  member;
		private TextView  artstate;//状态
		private TextView  artintro;
		private TextView  artprice;//作品价格
		private TextView  material;//材质
		private TextView  number;//作品数量
		private TextView  trueprice;//实付款
		private TextView  year;//年份
		private Button    ok;
	}
	
	/**
	 * Maps a status code to its label; "2", null or any code other than 0, 1, 3, 4 or 5 gives an
	 * empty string.
	 */
	private String getState(String s){
		String result = "";
		if("0".equals(s)){
			result = "取消";
		}else if("1".equals(s)){
			result = "待付款";
		}else if("3".equals(s)){
			result = "待发货";
		}else if("4".equals(s)){
			result = "待收货";
		}else if("5".equals(s)){
			result = "交易完毕";
		}
		return result;
	}
}
