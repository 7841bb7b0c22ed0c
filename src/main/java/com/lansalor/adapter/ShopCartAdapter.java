/*
 * Binds shopping-cart rows, each a map from a string key to a value, into list items, and keeps
 * the cart's bottom bar in step with which rows are ticked. getView fills each row and attaches
 * listeners that record ticks in cartSelect or send count changes and deletions to ShopCartModel.
 * setPriceAndCount turns cartData and cartSelect into the total and item count on the host
 * activity's price and settle buttons. Edit mode swaps each row's goods-info block for a quantity
 * editor and stops the bar from being redrawn. cartSelect is read by index alongside cartData, so
 * both lists must line up position by position.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.ArtDetailActivity;
import com.lansalor.activity.MainActivity;
import com.lansalor.model.ShopCartModel;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter{
     private ImageFetcher mImageFetcher;
     private List<HashMap<String, Object>> cartData;
     private Activity context;
     /**
      * One flag per cartData row, read by the same index, saying whether that row is ticked for
      * checkout; the constructor fills it with false.
      */
     private List<Boolean> cartSelect= new ArrayList<Boolean>();

     private ShopCartModel shopCartModel;
     private Button allPriceBtn;
     private CheckBox checkBox;
     private Button settlementBtn;

     /**
      * Sum of GOODS_AMOUNT over ticked rows, rebuilt from zero on each setPriceAndCount call and
      * shown on the price button.
      */
     public float totalPrice =0;

     /**
      * True while the cart is in edit mode; getView uses it to choose each row's layout, and the
      * tick listener and setPriceAndCount use it to leave the bottom bar alone.
      */
     private boolean isEditFlag = false;

     /**
      * The context must be a MainActivity whose layout already holds the price, select-all and
      * settle buttons, because they are looked up here once through a cast. Every row starts
      * unticked.
      */
     public ShopCartAdapter(Activity context, ShopCartModel shopCartModel, ImageFetcher mImageFetcher, List<HashMap<String, Object>> cartData) {
          this.context = context;
          this.shopCartModel = shopCartModel;
          this.mImageFetcher = mImageFetcher;
          this.cartData = cartData;
          this.allPriceBtn = (Button) ((MainActivity)context).findViewById(R.id.shopcart_price_btn);
          this.checkBox = (CheckBox) ((MainActivity)context).findViewById(R.id.shopcart_selectall_btn);
          this.settlementBtn = (Button) ((MainActivity)context).findViewById(R.id.shopcart_buy_btn);
          for(int i = 0; i < cartData.size() ; i++){
               this.cartSelect.add(false);
          }
     }

     @Override
     public int getCount() {
          return cartData.size();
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
     public View getView(final int position, View convertView, ViewGroup parent) {
          final ViewHolder viewHolder;
          if (convertView == null) {
               convertView = LayoutInflater.from(
                       parent.getContext()).inflate(R.layout.shopcart_list_item, null);
               viewHolder = new ViewHolder(convertView);
               convertView.setTag(viewHolder);
          } else {
               viewHolder = (ViewHolder) convertView.getTag();
          }
          // In edit mode the goods-info block is hidden and the quantity editor is shown;
          // otherwise the reverse.
          if(isEditFlag){
               viewHolder.artMsgLl.setVisibility(View.GONE);
               viewHolder.editLL.setVisibility(View.VISIBLE);
          }else{
               viewHolder.artMsgLl.setVisibility(View.VISIBLE);
               viewHolder.editLL.setVisibility(View.GONE);
          }
          // Listeners are attached again on every bind because each one captures this call's
          // position, and a recycled row would otherwise act on the row it showed before. Tapping
          // the goods info opens the detail screen for that row's GOODS_ID and ARTIST_ID.
          viewHolder.artMsgLl.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    Intent intent_detail = new Intent(context, ArtDetailActivity.class);
                    intent_detail.putExtra("GOODS_ID", cartData.get(position).get("GOODS_ID").toString());
                    intent_detail.putExtra("ARTIST_ID", cartData.get(position).get("ARTIST_ID").toString());
                    context.startActivity(intent_detail);
               }
          });
          // The row's tick is shown through the CheckBox's selected state, copied from cartSelect.
          if(cartSelect.get(position)){
               viewHolder.checkBox.setSelected(true);
          }else{
               viewHolder.checkBox.setSelected(false);

          }
          // Rows without GOODS_THUMBNAIL get the default drawable, so a recycled row never keeps
          // another row's picture.
          if(cartData.get(position).containsKey("GOODS_THUMBNAIL")){
               mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + cartData.get(position).get("GOODS_THUMBNAIL").toString(),viewHolder.artIv);
          }else{
               viewHolder.artIv.setImageResource(R.drawable.moren_shangpin_1);
          }
          if(cartData.get(position).containsKey("GOODS_TITAL")){
               viewHolder.nameTv.setText(cartData.get(position).get("GOODS_TITAL").toString());
          }
          if(cartData.get(position).containsKey("ARTIST_NAME")){
               viewHolder.categoryTv.setText(cartData.get(position).get("ARTIST_NAME").toString());
          }
          if(cartData.get(position).containsKey("GOODS_SKU_PRICE")){
               viewHolder.priceTv.setText(cartData.get(position).get("GOODS_SKU_PRICE").toString());
          }
          if(cartData.get(position).containsKey("GOODS_COUNT")){
               viewHolder.numberTv.setText(cartData.get(position).get("GOODS_COUNT").toString());
               viewHolder.numberEt.setText(cartData.get(position).get("GOODS_COUNT").toString());
          }
          if(cartData.get(position).containsKey("GOODS_AMOUNT")){
               viewHolder.totalPriceTv.setText(cartData.get(position).get("GOODS_AMOUNT").toString());
          }
          // Each change flips the row's selected state and copies it into cartSelect. Unticking a
          // row also clears the select-all box. Outside edit mode the totals are recalculated
          // straight away.
          viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setSelected(!buttonView.isSelected());
                    if(buttonView.isSelected()){
                         cartSelect.set(position,true);
                    }else{
                         cartSelect.set(position,false);
                         checkBox.setSelected(false);
                    }
                    if(!isEditFlag){
                         setPriceAndCount();
                    }
               }
          });
          viewHolder.subIv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // The count is read from the row's data, not from the on-screen field. At 1 it
                    // refuses and shows a toast; otherwise, for example 3, it asks the model to
                    // set 2. The row itself is not changed here.
                    int count = Integer.parseInt(cartData.get(position).get("GOODS_COUNT").toString());
                    if (count == 1) {
                         T.showShort(context, "不能减少！");
                    } else {
                         count -= 1;
                         shopCartModel.changeGoodsCount(cartData.get(position).get("GOODS_SKU_ID").toString(), count);
                    }
               }
          });

          viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    int count = Integer.parseInt(cartData.get(position).get("GOODS_COUNT").toString());
                    int skuCount = 0;
                    if(cartData.get(position).containsKey("GOODS_SKU_STOCK")){
                         skuCount = Integer.parseInt(cartData.get(position).get("GOODS_SKU_STOCK").toString());
                    }
                    // The upper limit applies only when the row carries GOODS_SKU_STOCK. With a
                    // stock of 5, a count of 5 shows a toast and a count of 4 asks the model for
                    // 5; a row without stock has no limit.
                    if (cartData.get(position).containsKey("GOODS_SKU_STOCK") && count >= skuCount) {
                         T.showShort(context, "已达库存上线！");
                    } else {
                         count += 1;
                         shopCartModel.changeGoodsCount(cartData.get(position).get("GOODS_SKU_ID").toString(), count);
                    }
               }
          });
          viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Deletion goes through the model by GOODS_SKU_ID. cartData and cartSelect are
                    // left as they are here.
                    shopCartModel.deleteGoods(cartData.get(position).get("GOODS_SKU_ID").toString());
               }
          });


          return convertView;
     }

     /**
      * Appends rows to the shared list; cartSelect is not extended.
      */
     public void addItemLast(List<HashMap<String, Object>> datas) {
          cartData.addAll(datas);
     }

     /**
      * Replaces every row in place, so the caller's list passed to the constructor changes too.
      */
     public void addItem(List<HashMap<String, Object>> datas) {
          cartData.clear();
          cartData.addAll(datas);
     }

     public void clear() {
          cartData.clear();
     }


     /**
      * Only stores the flag; rows and the bottom bar take it into account the next time getView or
      * setPriceAndCount runs.
      */
     public void setEditFlag(boolean editFlag) {
          this.isEditFlag = editFlag;
     }

     /**
      * Replaces the whole tick list, for example one filled by select-all, and redraws the totals
      * at once. It must have at least one flag per cartData row.
      */
     public void setCartSelect(List<Boolean> cartSelect) {
          this.cartSelect = cartSelect;
          setPriceAndCount();
     }

     /**
      * Returns the live list, so changes made by the caller show up in the next totals.
      */
     public List<Boolean> getCartSelect() {
          return cartSelect;
     }

     public void setPriceAndCount() {
          totalPrice = 0;
          int count = 0;
          for (int i = 0; i < cartData.size() ; i++) {
               HashMap<String, Object> map = cartData.get(i);
               if(map.containsKey("GOODS_AMOUNT")){
                    // Rows without GOODS_AMOUNT add neither to the price nor to the count. Ticked
                    // rows also add GOODS_COUNT to the item count.
                    BigDecimal tempPrice = new BigDecimal(map.get("GOODS_AMOUNT").toString());
                    if (cartSelect.get(i)) {
                         // The running float is turned back into decimal text before each add so
                         // that digits are summed exactly. For example, 0 plus "12.5" gives 12.5,
                         // then "12.5" plus "7.3" gives 19.8 before it is stored as a float again.
                         BigDecimal totalPriceBig = new BigDecimal(Float.toString(totalPrice));
                         totalPrice = totalPriceBig.add(tempPrice).floatValue();
                         if (map.containsKey("GOODS_COUNT")) {
                              count += Integer.parseInt(map.get("GOODS_COUNT").toString());
                         }
                    }
               }

          }
          // In edit mode the bar keeps its last text. Otherwise it shows the total and the
          // settlement label with the ticked item count, for example "(3)".
          if (!isEditFlag) {
               allPriceBtn.setText(totalPrice +"");
               settlementBtn.setText(context.getResources().getString(R.string.settlement) + "(" + count + ")");
          }
     }

     /**
      * Holds the views of one inflated row, found once and stored as the row's tag so that
      * recycled rows skip the lookups.
      */
     private class ViewHolder {
          LinearLayout validLl;
          CheckBox checkBox;
          ImageView artIv;
          LinearLayout artMsgLl;
          TextView nameTv;
          TextView categoryTv;
          TextView priceTv;
          TextView numberTv;
          LinearLayout editLL;
          ImageView subIv;
          ImageView addIv;
          EditText numberEt;
          ImageView deleteIv;
          TextView totalPriceTv;

          private ViewHolder(View convertView) {
               validLl = (LinearLayout) convertView.findViewById(R.id.shopcart_item_valid_ll);
               checkBox = (CheckBox) convertView.findViewById(R.id.shopcart_item_chk);
               artIv = (ImageView) convertView.findViewById(R.id.shopcart_item_art_iv);
               artMsgLl = (LinearLayout) convertView.findViewById(R.id.shopcart_item_artmsg_ll);
               nameTv = (TextView) convertView.findViewById(R.id.shopcart_item_name_tv);
               categoryTv = (TextView) convertView.findViewById(R.id.shopcart_item_category_tv);
               priceTv = (TextView) convertView.findViewById(R.id.shopcart_item_price_tv);
               numberTv = (TextView) convertView.findViewById(R.id.shopcart_item_number_tv);
               editLL = (LinearLayout) convertView.findViewById(R.id.shopcart_item_edit_ll);
               subIv = (ImageView) convertView.findViewById(R.id.shopcart_item_sub_iv);
               addIv = (ImageView) convertView.findViewById(R.id.shopcart_item_add_iv);
               numberEt = (EditText) convertView.findViewById(R.id.shopcart_item_edit_number_tv);
               deleteIv = (ImageView) convertView.findViewById(R.id.shopcart_item_edit_remove_iv);
               totalPriceTv = (TextView) convertView.findViewById(R.id.shopcart_item_subtotal_tv);

          }
     }
}
