/*
 * Shows cart goods that can no longer be bought, each a map from a string key to a value, as list
 * rows with picture, title, artist and price. The only action is deletion, which is passed to
 * ShopCartModel by GOODS_SKU_ID. The edit flag only decides whether each row's delete panel is
 * visible. The list passed to the constructor is the one addItem, addItemLast and clear change, so
 * the caller and the adapter share it.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.model.ShopCartModel;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;
import java.util.List;

public class ShopCartInvalidAdapter extends BaseAdapter {
     private ImageFetcher mImageFetcher;
     private List<HashMap<String, Object>> invalidData;
     private Context context;
     private ShopCartModel shopCartModel;
     private boolean isEditFlag = false;

     /**
      * Keeps the caller's list itself as invalidData, without copying it.
      */
     public ShopCartInvalidAdapter(Context context, ShopCartModel shopCartModel, ImageFetcher mImageFetcher, List<HashMap<String, Object>> cartData) {
          this.context = context;
          this.shopCartModel = shopCartModel;
          this.mImageFetcher = mImageFetcher;
          this.invalidData = cartData;
     }

     @Override
     public int getCount() {
          return invalidData.size();
     }

     @Override
     public Object getItem(int position) {
          // Returns no item; rows are read from invalidData by position.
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
               convertView = LayoutInflater.from(
                       parent.getContext()).inflate(R.layout.shopcart_invalid_list_item, null);
               viewHolder = new ViewHolder(convertView);
               convertView.setTag(viewHolder);
          } else {
               viewHolder = (ViewHolder) convertView.getTag();
          }
          if (isEditFlag) {
               viewHolder.invalid_editLL.setVisibility(View.VISIBLE);
          } else {
               viewHolder.invalid_editLL.setVisibility(View.GONE);
          }
          if(invalidData.get(position).containsKey("GOODS_THUMBNAIL")){
               // The picture is fetched from the server prefix plus the row's GOODS_THUMBNAIL
               // path. A row without the key shows no fallback drawable.
               mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + invalidData.get(position).get("GOODS_THUMBNAIL").toString(), viewHolder.invalid_artIv);

          }
          if(invalidData.get(position).containsKey("GOODS_TITAL")){
               viewHolder.invalid_nameTv.setText(invalidData.get(position).get("GOODS_TITAL").toString());
          }
          if(invalidData.get(position).containsKey("ARTIST_NAME")){
               viewHolder.invalid_categoryTv.setText(invalidData.get(position).get("ARTIST_NAME").toString());
          }
          if(invalidData.get(position).containsKey("GOODS_SKU_PRICE")){
               viewHolder.invalid_priceTv.setText(invalidData.get(position).get("GOODS_SKU_PRICE").toString());
          }
          // Attached again on each bind so that the captured position belongs to the row now
          // shown.
          viewHolder.invalid_deleteIv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    //调用删除数据接口
                    shopCartModel.deleteGoods(invalidData.get(position).get("GOODS_SKU_ID").toString());
               }
          });

          return convertView;
     }

     public void addItemLast(List<HashMap<String, Object>> datas) {
          invalidData.addAll(datas);
     }

     /**
      * Clears the shared list and refills it from datas. If datas is that same list, it ends up
      * empty.
      */
     public void addItem(List<HashMap<String, Object>> datas) {
          invalidData.clear();
          invalidData.addAll(datas);
     }

     public void clear() {
          invalidData.clear();
     }

     public boolean isEditFlag() {
          return isEditFlag;
     }

     /**
      * Only stores the flag; delete panels change the next time rows are bound.
      */
     public void setEditFlag(boolean editFlag) {
          this.isEditFlag = editFlag;
     }

     /**
      * Caches one row's views. Of these, getView uses the picture, the name, artist and price
      * fields, the edit panel and the delete button.
      */
     private class ViewHolder {
          LinearLayout invalidLl;
          ImageView invalid_artIv;
          LinearLayout invalid_artMsgLl;
          TextView invalid_nameTv;
          TextView invalid_categoryTv;
          TextView invalid_priceTv;
          LinearLayout invalid_editLL;
          ImageView invalid_deleteIv;

          private ViewHolder(View convertView) {
                    invalidLl = (LinearLayout) convertView.findViewById(R.id.shopcart_item_invalid_ll);
                    invalid_artIv = (ImageView) convertView.findViewById(R.id.shopcart_item_invalid_art_iv);
                    invalid_artMsgLl = (LinearLayout) convertView.findViewById(R.id.shopcart_item_invalid_artmsg_ll);
                    invalid_nameTv = (TextView) convertView.findViewById(R.id.shopcart_item_invalid_name_tv);
                    invalid_categoryTv = (TextView) convertView.findViewById(R.id.shopcart_item_invalid_category_tv);
                    invalid_priceTv = (TextView) convertView.findViewById(R.id.shopcart_item_invalid_price_tv);
                    invalid_editLL = (LinearLayout) convertView.findViewById(R.id.shopcart_item_invalid_edit_ll);
                    invalid_deleteIv = (ImageView) convertView.findViewById(R.id.shopcart_item_edit_invalid_remove_iv);
          }
     }
}
