/*
 * Adapter for the goods of one order, used as the nested list inside each order row. Each item is
 * a HashMap that supplies a thumbnail path, goods name, artist name, amount and count. It works
 * directly on the list it is given, so the add and clear methods change the caller's list as well.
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
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

public class OrderListItemListAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> orderDetailData;
    private Context mContext;
    private ImageFetcher mImageFetcher;

    public OrderListItemListAdapter(Context context,ImageFetcher mImageFetcher ,List<HashMap<String, Object>> confirmData) {
        mContext = context;
        // Kept by reference, not copied; in the order adapters this is the order's own ORDER_GOODS
        // list.
        orderDetailData = confirmData;
        this.mImageFetcher=mImageFetcher;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetail_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(orderDetailData.get(position).containsKey("GOODS_THUMBNAIL")){
            // Thumbnail paths are relative, so they are joined to a fixed server base path before
            // ImageFetcher loads them into the recycled ImageView.
            mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+orderDetailData.get(position).get("GOODS_THUMBNAIL").toString(),holder.iv);
        }else{
            // Resetting to the default drawable stops a recycled row from keeping the previous
            // item's picture.
            holder.iv.setImageResource(R.drawable.moren_shangpin_1);
        }
        //图片名称
        if(orderDetailData.get(position).containsKey("GOODS_NAME")){
            // The text fields are set only when their key is present; a missing key leaves the
            // text a recycled row showed before.
            holder.artistsNameTv.setText(orderDetailData.get(position).get("GOODS_NAME").toString());
        }
        //艺术家名称
        if(orderDetailData.get(position).containsKey("ARTIST_NAME")){
            holder.artNameTv.setText(orderDetailData.get(position).get("ARTIST_NAME").toString());
        }
        //画作金额
        if(orderDetailData.get(position).containsKey("GOODS_AMOUNT")){
            holder.priceTv.setText(orderDetailData.get(position).get("GOODS_AMOUNT").toString());
        }
        //画作订购数量
        if(orderDetailData.get(position).containsKey("GOODS_COUNT")){
            holder.numberTv.setText(orderDetailData.get(position).get("GOODS_COUNT").toString());
        }
        return convertView;
    }
    private class ViewHolder {
        ImageView iv;
        TextView artistsNameTv;
        TextView artNameTv;
        TextView priceTv;
        TextView numberTv;

        private ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.orderdetail_item_iv);
            artistsNameTv=(TextView)convertView.findViewById(R.id.orderdetail_item_artistsname_tv);
            artNameTv = (TextView) convertView.findViewById(R.id.orderdetail_item_artname_tv);
            priceTv=(TextView)convertView.findViewById(R.id.orderdetail_item_price_tv);
            numberTv = (TextView) convertView.findViewById(R.id.orderdetail_item_number_tv);
        }
    }
    @Override
    public int getCount() {
        return orderDetailData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return orderDetailData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports id 0.
        return 0;
    }

    public void addItemLast(List<HashMap<String, Object>> datas) {
        // Because orderDetailData is the caller's list, appending here also appends to that list.
        orderDetailData.addAll(datas);
    }
    public void addItem(List<HashMap<String, Object>> datas) {
        // Clears and refills the shared list; the caller must still call notifyDataSetChanged for
        // the change to appear.
        orderDetailData.clear();
        orderDetailData.addAll(datas);
    }

    public void clear() {
        orderDetailData.clear();
    }
}
