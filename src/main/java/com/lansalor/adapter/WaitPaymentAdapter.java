/*
 * Shows unpaid orders as an expandable list: each order map is a group, and the maps in its
 * ARTWORKS list are its children. A running total, totalPrice, is first summed in the constructor
 * over orders that hold no removed or sold artwork. It then rises or falls as the user taps a
 * group, while the activity's gSelect list records which groups are selected. Each change is
 * written to a price text view that lives in the activity's layout, not in the rows. Delete taps
 * pass the order's INDENT_ID to the model.
 */
package com.lansalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activities.WaitForPaymentActivity;
import com.lansalor.model.WaitForPaymentModel;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaitPaymentAdapter extends BaseExpandableListAdapter {
    private List<HashMap<String, Object>> waitPaymentData;
    private LayoutInflater inflater;
    private WaitForPaymentActivity activity;
    private WaitForPaymentModel waitForPaymentModel;
    /**
     * Looked up from the activity's own layout, so the activity must have set its content view
     * before this adapter is built, or setText in the constructor gets a null view.
     */
    private TextView totalPriceTv;

    private ImageFetcher imageFetcher; //用于拿图片

    //作品价格总和
    public float totalPrice = 0;

    public WaitPaymentAdapter(final WaitForPaymentActivity activity, WaitForPaymentModel waitForPaymentModel,
                              List<HashMap<String, Object>> waitPaymentData) {
        this.activity = activity;
        this.waitForPaymentModel = waitForPaymentModel;
        this.waitPaymentData = waitPaymentData;
        this.inflater = LayoutInflater.from(activity);

        imageFetcher = new ImageFetcher(activity, 300);
        imageFetcher.setImageFadeIn(true);

        //计算总金额
        totalPriceTv = (TextView) activity.findViewById(R.id.waitforpayment_totalprice_tv);

        // An order adds to the starting total only if none of its artworks has ARTWORK_IS_DELETE
        // equal to 1 or ARTWORK_STATUS equal to 4; the first such artwork ends the scan. Orders
        // without ARTWORKS add nothing, and both flag values must parse as integers or parseInt
        // throws.
        for (HashMap<String, Object> tempMap : waitPaymentData) {
            if (tempMap.containsKey("ARTWORKS")) {
                List<HashMap<String, Object>> artworks = (List<HashMap<String, Object>>) tempMap.get("ARTWORKS");
                boolean isDelete = false;
                for (HashMap<String, Object> map : artworks) {
                    if (map.containsKey("ARTWORK_IS_DELETE") && 1 == Integer.parseInt(map.get("ARTWORK_IS_DELETE").toString())) {
                        isDelete = true;
                        break;
                    }
                    if (map.containsKey("ARTWORK_STATUS") && 4 == Integer.parseInt(map.get("ARTWORK_STATUS").toString())) {
                        isDelete = true;
                        break;
                    }
                }
                if (!isDelete) {
                    for (HashMap<String, Object> map : artworks) {
                        if (map.containsKey("ARTWORK_PRICE")) {
                            // Going through Float.toString adds the float's short decimal form,
                            // not its exact binary value: a total of 0.1f plus "19.9" gives 20.0,
                            // which is then stored back as a float.
                            BigDecimal totalPriceBig = new BigDecimal(Float.toString(totalPrice));
                            BigDecimal tempPrice = new BigDecimal(map.get("ARTWORK_PRICE").toString());
                            totalPrice = totalPriceBig.add(tempPrice).floatValue();
                        }
                    }
                }
            }
        }
        // Float concatenation prints the float's shortest decimal form, so 20 shows as "￥20.0".
        totalPriceTv.setText("￥" + totalPrice);
    }

    @Override
    public int getGroupCount() {
        return waitPaymentData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Orders with no ARTWORKS key report no children, so getChildView is never asked for their
        // rows.
        return waitPaymentData.get(groupPosition).containsKey("ARTWORKS") ?
                ((List<HashMap<String, Object>>) waitPaymentData.get(groupPosition).get("ARTWORKS")).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderG viewHolderG;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.waitpayment_list_group_item, null);
            viewHolderG = new ViewHolderG(convertView);
            convertView.setTag(viewHolderG);
        } else {
            viewHolderG = (ViewHolderG) convertView.getTag();
        }
        final HashMap<String, Object> tempMap = waitPaymentData.get(groupPosition);
        // The checkbox's selected state, not its checked state, mirrors gSelect; gSelect needs an
        // entry for every group position or get throws.
        if(activity.gSelect.get(groupPosition)){
            viewHolderG.gCheckBox.setSelected(true);
        }else{
            viewHolderG.gCheckBox.setSelected(false);
        }
        if (tempMap.containsKey("INDENT_NUMBER")) {
            viewHolderG.orderNoTv.setText(tempMap.get("INDENT_NUMBER").toString());
        }

        // The listener is set again on each bind so that a recycled row's frame acts on the group
        // it now shows, through the captured groupPosition.
        viewHolderG.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先取出artworks数组
                List<HashMap<String, Object>> artworks
                        = (List<HashMap<String, Object>>) waitPaymentData.get(groupPosition).get("ARTWORKS");
                if (null == artworks) {
                    artworks = new ArrayList<HashMap<String, Object>>();
                }
                // The checkbox is searched for inside the tapped frame, so the group layout must
                // place it under waitpayment_group_item_fl.
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.waitpayment_group_item_chk);
                //这里要做的并不是简简单单的选择和非选择,还有价格总数的处理
                if(activity.gSelect.get(groupPosition)){
                    for (HashMap<String, Object> map : artworks) {
                        if (map.containsKey("ARTWORK_PRICE")) {
                            BigDecimal totalPriceBig = new BigDecimal(Float.toString(totalPrice));
                            BigDecimal tempPrice = new BigDecimal(map.get("ARTWORK_PRICE").toString());
                            totalPrice = totalPriceBig.subtract(tempPrice).floatValue();
                        }
                    }
                    checkBox.setSelected(false); //改变对应的checkBox的状态
                    activity.gSelect.set(groupPosition,false);
                    totalPriceTv.setText("￥" + totalPrice);
                }else {
                    boolean isDelete = false;
                    boolean isSale = false;
                    // The scan stops at the first flagged artwork, so if that one is removed the
                    // removal message shows even when a later artwork is sold.
                    for (HashMap<String, Object> map : artworks) {
                        if (map.containsKey("ARTWORK_IS_DELETE") && 1 == Integer.parseInt(map.get("ARTWORK_IS_DELETE").toString())) {
                            isDelete = true;
                            break;
                        }
                        if (map.containsKey("ARTWORK_STATUS") && 4 == Integer.parseInt(map.get("ARTWORK_STATUS").toString())) {
                            isSale = true;
                            break;
                        }
                    }
                    // A blocked order is forced to unselected and a toast names the reason;
                    // totalPrice stays unchanged.
                    if (isDelete) {
                        checkBox.setSelected(false);
                        activity.gSelect.set(groupPosition,false);
                        T.showShort(activity, "当前商品已下架！");
                    } else if (isSale) {
                        checkBox.setSelected(false);
                        activity.gSelect.set(groupPosition,false);
                        T.showShort(activity, "当前商品已售出！");
                    } else {
                        // Selecting adds every artwork price and then marks the group in gSelect,
                        // so the total and gSelect change together.
                        for (HashMap<String, Object> map : artworks) {
                            if (map.containsKey("ARTWORK_PRICE")) {
                                BigDecimal totalPriceBig = new BigDecimal(Float.toString(totalPrice));
                                BigDecimal tempPrice = new BigDecimal(map.get("ARTWORK_PRICE").toString());
                                totalPrice = totalPriceBig.add(tempPrice).floatValue();
                            }
                        }
                        checkBox.setSelected(true);//改变checkBox的状态
                        activity.gSelect.set(groupPosition,true);
                        totalPriceTv.setText("￥" + totalPrice);
                    }
                }
            }
        });

        viewHolderG.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without INDENT_ID the tap does nothing; this handler does not change
                // waitPaymentData itself.
                if (waitPaymentData.get(groupPosition).containsKey("INDENT_ID")) {
                    waitForPaymentModel.removeIndent(waitPaymentData.get(groupPosition).get("INDENT_ID").toString());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.waitpayment_list_child_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // ARTWORKS is present here because getChildrenCount gives 0 children for orders lacking
        // that key.
        List<HashMap<String, Object>> childData = (List<HashMap<String, Object>>) waitPaymentData.get(groupPosition).get("ARTWORKS");
        HashMap<String, Object> map = childData.get(childPosition);

        if (map.containsKey("TYPEIMAGE")) {
            imageFetcher.loadImage("http://203.0.113.1:8080/art/" + map.get("TYPEIMAGE").toString(), viewHolder.artIv);
        }
        if (map.containsKey("ARTWORK_NAME"))
            viewHolder.nameTv.setText("作品：<<" + map.get("ARTWORK_NAME").toString() + ">>");
        if (map.containsKey("ARTWORK_NORMS"))
            viewHolder.sizeTv.setText("尺寸：" + map.get("ARTWORK_NORMS").toString());
        if (map.containsKey("ARTWORK_TEXTURE"))
            viewHolder.materialTv.setText("材质：" + map.get("ARTWORK_TEXTURE").toString());
        if (map.containsKey("ARTWORK_CREATE_DATE"))
            viewHolder.createTv.setText("创作年份：" + map.get("ARTWORK_CREATE_DATE").toString());
        // Precedence: a removed artwork shows 已下架, otherwise a sold one (status 4) shows 已售,
        // otherwise the price shows; either label hides the price view, and the price branch hides
        // the label.
        if (map.containsKey("ARTWORK_IS_DELETE") && 1 == Integer.parseInt(map.get("ARTWORK_IS_DELETE").toString())) {
            viewHolder.priceTv.setVisibility(View.GONE);
            viewHolder.offlineTv.setVisibility(View.VISIBLE);
            viewHolder.offlineTv.setText("已下架");
        } else if (map.containsKey("ARTWORK_STATUS") && 4 == Integer.parseInt(map.get("ARTWORK_STATUS").toString())) {
            viewHolder.priceTv.setVisibility(View.GONE);
            viewHolder.offlineTv.setVisibility(View.VISIBLE);
            viewHolder.offlineTv.setText("已售");
        } else if (map.containsKey("ARTWORK_PRICE")) {
            viewHolder.priceTv.setVisibility(View.VISIBLE);
            viewHolder.offlineTv.setVisibility(View.GONE);
            viewHolder.priceTv.setText("￥ " + map.get("ARTWORK_PRICE").toString());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views once per inflated row; later binds get them back through the
     * row's tag.
     */
    private class ViewHolderG {
        FrameLayout frameLayout;
        CheckBox gCheckBox;
        TextView orderNoTv;
        Button deleteBtn;

        public ViewHolderG(View convertView) {
            frameLayout = (FrameLayout) convertView.findViewById(R.id.waitpayment_group_item_fl);
            gCheckBox = (CheckBox) convertView.findViewById(R.id.waitpayment_group_item_chk);
            orderNoTv = (TextView) convertView.findViewById(R.id.waitpayment_order_no_tv);
            deleteBtn = (Button) convertView.findViewById(R.id.waitpayment_delete_btn);
        }
    }

    /**
     * Same caching for child rows; offlineTv carries the removed or sold label in place of the
     * price.
     */
    private class ViewHolder {
        ImageView artIv;
        TextView nameTv;
        TextView sizeTv;
        TextView materialTv;
        TextView createTv;
        TextView priceTv;
        TextView offlineTv; //表示下架的
        private ViewHolder(View convertView) {
            artIv = (ImageView) convertView.findViewById(R.id.waitpayment_art_iv);
            nameTv = (TextView) convertView.findViewById(R.id.waitpayment_name_tv);
            sizeTv = (TextView) convertView.findViewById(R.id.waitpayment_size_tv);
            materialTv = (TextView) convertView.findViewById(R.id.waitpayment_material_tv);
            createTv = (TextView) convertView.findViewById(R.id.waitpayment_create_tv);
            priceTv = (TextView) convertView.findViewById(R.id.waitpayment_price_tv);
            offlineTv = (TextView) convertView.findViewById(R.id.waitpayment_offline_tv);
        }
    }
}
