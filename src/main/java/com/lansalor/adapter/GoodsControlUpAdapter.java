/*
 * Shows a list of goods maps as rows that offer either a selection checkbox or delete, take-down
 * and stock-edit buttons, depending on the ifShow mode fixed at construction. getView fills each
 * row from map keys and re-wires its listeners. Each button opens a confirm dialog, then sends a
 * GET request carrying the row's GOODS_SKU_ID. On response code "1" it removes the row or updates
 * its stock in goodsList and calls notifyDataSetChanged. Checkbox clicks flip a per-row flag in
 * ifCheckedList and add or drop the SKU id in idList, which callers read through getid and
 * getCheckList.
 */
package com.lansalor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.R;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsControlUpAdapter extends BaseAdapter{
	
	private Context context;
	private List<HashMap<String,Object>> goodsList = new ArrayList<HashMap<String,Object>>();
	private ImageFetcher imageFetcher;
	/**
	 * Last stock number parsed from the edit dialog; the success handler writes it into the row
	 * map and getSave returns it, so it stays 0 until an edit is parsed.
	 */
	private int userMsg;
	/**
	 * One checked flag per row, index-aligned with goodsList and filled by initIfCheckList.
	 */
	private List<Boolean> ifCheckedList = new ArrayList<Boolean>();
	/**
	 * 1 selects checkbox mode; any other value selects button mode.
	 */
	private int ifShow;
	/**
	 * SKU ids of the rows currently checked, in the order they were checked.
	 */
	private List<String> idList = new ArrayList<String>();
	public GoodsControlUpAdapter(Context context, List<HashMap<String,Object>> l, int ifShow){
		this.context = context;
		// The caller's list object itself is kept, so removals made here also show up in the
		// caller's list.
		this.goodsList = l;
		// Must run after goodsList is assigned because it sizes from it; three goods give [false,
		// false, false].
		initIfCheckList();
		this.ifShow = ifShow;
		imageFetcher = new ImageFetcher(context,240);
		imageFetcher.setExitTasksEarly(false);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
	}
	
	private void initIfCheckList() {
		for (int i = 0; i < goodsList.size(); i++) {
			ifCheckedList.add(i, false);
		}
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsContralUpViewHolder holder;
		// A row is inflated only when no recycled view is offered, and its holder is kept in the
		// view tag for reuse.
		if(convertView == null){
			holder = new GoodsContralUpViewHolder();
			convertView = View.inflate(context, R.layout.activity_goods_control_item, null);
			holder.titleTv = (TextView)convertView.findViewById(R.id.goods_control_item_tv_title);
			holder.iv = (ImageView)convertView.findViewById(R.id.goods_control_item_iv);
			holder.caizhiTv = (TextView)convertView.findViewById(R.id.goods_control_item_tv_guige);
			holder.priceTv = (TextView)convertView.findViewById(R.id.goods_control_item_tv_price);
			holder.soldTv = (TextView)convertView.findViewById(R.id.goods_control_item_tv_sale1);
			holder.all = (TextView)convertView.findViewById(R.id.goods_control_item_tv_save1);
			holder.cb = (CheckBox)convertView.findViewById(R.id.goods_control_item_cb);
			holder.deleteBtn = (Button)convertView.findViewById(R.id.goods_control_item_btn_delete);
			holder.downBtn = (Button)convertView.findViewById(R.id.goods_control_item_btn_up);
			holder.downBtn.setText("下架");
			holder.xgBtn= (Button)convertView.findViewById(R.id.goods_control_item_btn_xiugai);
			convertView.setTag(holder);
			
			/**
			 * ifShow为1时只显示复选框,否则只显示按钮
			 */
			if (ifShow == 1) {
				// Visibility is set only when a row is inflated; ifShow never changes afterwards,
				// so recycled rows already have the right controls.
				holder.deleteBtn.setVisibility(View.GONE);
				holder.downBtn.setVisibility(View.GONE);
				holder.xgBtn.setVisibility(View.GONE);
				holder.cb.setVisibility(View.VISIBLE);
			}else{
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.downBtn.setVisibility(View.VISIBLE);
				holder.xgBtn.setVisibility(View.VISIBLE);
				holder.cb.setVisibility(View.GONE);
			}
		}else{
			holder = (GoodsContralUpViewHolder)convertView.getTag();
		}
			
			/**
			 * 删除按钮点击
			 */
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog();
				}
				// Listeners are set again on every getView call, so each handler captures the
				// position the row shows now rather than its previous one.
				private void deleteDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确定删除吗？");
					builder.setTitle("提示");
					//为对话框设置一个确定的按钮
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();		
							Log.i("goodsList----", goodsList.toString());
							Log.i("goodsList P----", goodsList.get(position).toString());
							// The SKU id of the row at the captured position is the only parameter
							// sent to the delete endpoint.
							String id = goodsList.get(position).get("GOODS_SKU_ID").toString();
							String url = "http://203.0.113.1:8080/lansalor/appGoods/deleteByIds?SKU_IDS="+id;
							Log.i("url--", url);
							// The response comes back asynchronously; code "0" shows the server's
							// error text, "1" removes the row, and other codes or a failed request
							// change nothing.
							SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									try {
										String result = new String(responseBody);
										JSONObject jb = new JSONObject(result);
										String code = jb.optString("code");
										if (code.equals("0")) {
											T.showShort(context, jb.optString("error"));
										}else if(code.equals("1")){
											T.showShort(context, "删除成功");
											// Removing from the list and then notifying makes the
											// ListView drop the row and shift later rows up.
											goodsList.remove(position);
											GoodsControlUpAdapter.this.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
								}
							});
						}
					});
					//为对话框设置一个取消的按钮
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();	
				}
			});
			
			/**
			 * 下架按钮点击
			 */
			holder.downBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downeDialog();
				}

				private void downeDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确定下架吗？");
					builder.setTitle("提示");
					//为对话框设置一个确定的按钮
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();		
							Log.i("goodsList----", goodsList.toString());
							Log.i("goodsList P----", goodsList.get(position).toString());
							// Same flow as delete but against the take-down endpoint; on success
							// the row is likewise removed from this list.
							String id = goodsList.get(position).get("GOODS_SKU_ID").toString();
							String url = "http://203.0.113.1:8080/lansalor/appGoods/putOffByIds?SKU_IDS="+id;
							Log.i("url--", url);
							SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									try {
										String result = new String(responseBody);
										JSONObject jb = new JSONObject(result);
										String code = jb.optString("code");
										if (code.equals("0")) {
											T.showShort(context, jb.optString("error"));
										}else if(code.equals("1")){
											T.showShort(context, "下架成功");
											goodsList.remove(position);
											GoodsControlUpAdapter.this.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
								}
							});
						}
					});
					//为对话框设置一个取消的按钮
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			/**
			 * 修改按钮点击
			 */
			holder.xgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downeDialog();
				}
				private void downeDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The EditText layout becomes the dialog body; it is final so the Save handler
					// can read the typed value.
					final View view = View.inflate(context, R.layout.dialog_edittext, null);
					builder.setMessage("设置商品库存数");
					builder.setTitle("提示");
					builder.setView(view);
					//为对话框设置一个确定的按钮
					builder.setPositiveButton("保存", new android.content.DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
							EditText et = (EditText)view.findViewById(R.id.dialog_edittext);
							try {
								// An empty or non-integer entry shows a toast and returns before
								// any request; "12" parses to 12 and is kept in userMsg.
								userMsg = Integer.parseInt(et.getText().toString());
							} catch (NumberFormatException e) {
								T.showShort(context, "请输入有效的数字");
								return;
							}
							
							Log.i("goodsList----", goodsList.toString());
							Log.i("goodsList P----", goodsList.get(position).toString());
							String id = goodsList.get(position).get("GOODS_SKU_ID").toString();
							// Both the SKU id and the new stock count are sent, for example
							// SKU_IDS=<id>&GOODS_SKU_STOCK=12.
							String url = "http://203.0.113.1:8080/lansalor/appGoods/editStock?SKU_IDS="+id+"&GOODS_SKU_STOCK="+userMsg;
							Log.i("url--", url);
							SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									try {
										String result = new String(responseBody);
										JSONObject jb = new JSONObject(result);
										String code = jb.optString("code");
										if (code.equals("0")) {
											T.showShort(context, jb.optString("error"));
										}else if(code.equals("1")){
											T.showShort(context, "修改成功");
											// The row map is updated in place with an Integer,
											// which getView later turns into text with toString,
											// so 12 shows as "12".
											HashMap<String,Object> map = goodsList.get(position);
											map.put("GOODS_SKU_STOCK", userMsg);
											GoodsControlUpAdapter.this.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
								}
							});			
						}
					});
					
					//为对话框设置一个取消的按钮
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click flips the flag; false to true adds the SKU id to idList, and a
					// second click removes one matching entry.
					if(ifCheckedList.get(position) == false){
						ifCheckedList.set(position, true);
					}else{
						ifCheckedList.set(position, false);
					}
					String skuId = goodsList.get(position).get("GOODS_SKU_ID"
							).toString();
					if(ifCheckedList.get(position)){
						idList.add(skuId);
					}else{
						idList.remove(skuId);
					}
				}
			});
			
		
		// Every map needs non-null values for these keys, because toString is called on them
		// directly.
		holder.titleTv.setText(goodsList.get(position).get("GOODS_TITAL"
				).toString());
		holder.caizhiTv.setText(goodsList.get(position).get("GOODS_SPECS_NAMES"
				).toString());
		holder.priceTv.setText(goodsList.get(position).get("GOODS_SKU_PRICE"
				).toString());
		holder.soldTv.setText(goodsList.get(position).get("GOODS_SKU_SOLD"
				).toString());
		holder.all.setText(goodsList.get(position).get("GOODS_SKU_STOCK"
				).toString());
		// The thumbnail value is a relative path appended to the server base before loading.
		imageFetcher.loadImage("http://203.0.113.1:8080/lansalor/" + goodsList.get(position).get("GOODS_THUMBNAIL"
				).toString(), holder.iv);
		return convertView;
	}
	
	static class GoodsContralUpViewHolder{
		TextView titleTv;
		ImageView iv;
		TextView caizhiTv;
		TextView priceTv;
		TextView soldTv;
		TextView all;
		Button downBtn,deleteBtn,xgBtn;
		CheckBox cb;
	}
	
	/**
	 * Returns the live list, so a caller sees later checkbox changes and can change it itself.
	 */
	public List<String> getid() {
		return idList;
	}
	
	public List<Boolean> getCheckList() {
		return ifCheckedList;
	}
	
	public int getSave(){
		return userMsg;
	}
	
}
