/*
 * Builds the spec picker for adding a product to the cart: each row is one spec group whose
 * options become selectable TextViews tagged with their spec ids. selectId holds one chosen id per
 * group, indexed by row position, and each new choice is checked against skuList by
 * getCheckedList, which refills selectMap with the SKUs whose spec id set holds every chosen id.
 * Once every group has a choice, the price of the first matching SKU is passed to
 * AddShopCartActivity.setPrice, and callers read the matches through getSelectMap.
 */
package com.lansalor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.activity.AddShopCartActivity;
import com.lansalor.view.MyViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class AddShopCartAdapter extends BaseAdapter{
	private AddShopCartActivity mContext;
	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<TextView[]> mViewList;
	/**
	 * One chosen spec id per group row, sized from the group list at construction; a null or empty
	 * entry means that group has no choice yet.
	 */
	private String []selectId;
	private List<HashMap<String, Object>> skuList;
	/**
	 * SKUs matching the current choices, rebuilt by getCheckedList; getSelectMap returns this same
	 * list object.
	 */
	private List<HashMap<String, Object>> selectMap = new ArrayList<HashMap<String, Object>>();

	public AddShopCartAdapter(AddShopCartActivity context, List<HashMap<String, Object>> list, List<HashMap<String, Object>> skuList) {
		mContext = context;
		mList = list;
		this.skuList = skuList;
		mViewList = new ArrayList<TextView[]>();
		selectId = new String[list.size()];
	}
	
	public List<HashMap<String, Object>> getSelectMap() {
		return selectMap;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row view is inflated on every call and convertView is not reused, so each row's
		// options are built again from its group data.
		View view = LayoutInflater.from(mContext).inflate(R.layout.addcart_list_item, null, true);
		ViewHolder holder = new ViewHolder(view);       
		view.setTag(holder);
		if(mList != null){
		    HashMap<String, Object> tempMap = (HashMap<String, Object>) mList.get(position);
		    //获取key和value
		    String key =(String)tempMap.get("GOODS_SPECS_BELONG");
		    final ArrayList<HashMap<String, Object>> spceList = (ArrayList<HashMap<String, Object>>) tempMap.get("GOODS_SPECS");
		    holder.tvPropName.setText(key);
		    //布局填充
		    if(holder.vgPropContents.getChildCount() == 0){
                   final TextView textViews[]=new TextView[spceList.size()];
               
               for (int i = 0; i < spceList.size(); i++) {
                TextView textView=new TextView(mContext);    
                int leftpadding=(int) mContext.getResources().getDimension(R.dimen.addcart_item_text_leftpadding);
                int toppadding=(int) mContext.getResources().getDimension(R.dimen.addcart_item_text_toppadding);
                textView.setPadding(leftpadding, toppadding, leftpadding, toppadding);
                textViews[i]=textView;
                textViews[i].setBackgroundResource(R.drawable.spec_frame);  
                textViews[i].setText(spceList.get(i).get("GOODS_SPECS_NAME").toString());
                textViews[i].setTag(spceList.get(i).get("GOODS_SPECS_ID").toString());
                // Highlight is restored by comparing each option's id tag with selectId[position],
                // so a row scrolled back into view keeps its choice.
                if(TextUtils.isEmpty(selectId[position])){
                	textViews[i].setSelected(false);
                }else{
                	if(TextUtils.equals(selectId[position], textViews[i].getTag().toString())){
                    	textViews[i].setSelected(true);
                    }else{
                    	textViews[i].setSelected(false);
                    }
                }
                //点中某选项触发的事件
                holder.vgPropContents.addView(textViews[i]);
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	String id = (String) v.getTag();
                    	// Tapping the current choice clears it for this row; tapping another
                    	// option records it and then tests whether any SKU still matches all
                    	// choices.
                    	if(TextUtils.equals(id, selectId[position])){
                    		((TextView) v).setSelected(false);
                    		selectId[position] = null;
                    	}else{
                    		selectId[position] = id;
                    		boolean isChecked = getCheckedList();
                    		// If some SKU matches, the tapped option becomes the row's only
                    		// highlight; otherwise the tap is undone and selectId falls back to
                    		// whichever option in the row is still highlighted, or null if none.
                    		if(isChecked){
								
                				for(int i=0;i<textViews.length;i++){
                					textViews[i].setSelected(false);
                				}
                				((TextView) v).setSelected(true);
						}else{
						    ((TextView) v).setSelected(false);
						    selectId[position] = null;
						    for(int i=0;i<textViews.length;i++){
                                if(textViews[i].isSelected()){
                                    selectId[position] = textViews[i].getTag().toString();                                  
                                }
                            }
						}
                    		//所有规格都已选择时更新价格
                    		if(selectMap.size() > 0){
                    			boolean isChoose = true;
                    			for(int i = 0; i < selectId.length ;i++){
                    				if(TextUtils.isEmpty(selectId[i])){
                    					isChoose = false;
                    					break;
                    				}
                    			}
                    			if(isChoose){
                    				String price = selectMap.get(0).get("GOODS_SKU_PRICE").toString();
                    				mContext.setPrice(price);
                    			}
                    		}
                    	}
                    }
                });
               }
               mViewList.add(textViews);
		    }
		}
		return view;
	}
	//处理其他规格
	private boolean getCheckedList(){
		//先清除掉
		selectMap.clear();
		for(HashMap<String,Object> map : skuList){
			String[] skuSpecs = ((String)map.get("GOODS_SPECS_IDS")).split(",");
			boolean isContinue = true;//表示当前的sku符合条件
			Set<String> strSet = new HashSet<String>();
			CollectionUtils.addAll(strSet, skuSpecs);
			for(int i=0;i<selectId.length;i++){
				if(!TextUtils.isEmpty(selectId[i])){
					if(TextUtils.isEmpty(selectId[i]) || !strSet.contains(selectId[i])){
						isContinue = false;
					}
				}
			}
			if(isContinue){
				selectMap.add(map);
			}
		}
		return selectMap.size() > 0;
	}
	private class ViewHolder { 
	        private TextView tvPropName; 
	        private MyViewGroup vgPropContents;  
	       
	 
	    private ViewHolder(View view) { 
	        tvPropName = (TextView) view.findViewById(R.id.addcart_item_tv);
	        vgPropContents = (MyViewGroup) view.findViewById(R.id.addcart_item_viewgroup);
	    } 
	 
	} 
	
}
