/*
 * Backs a list of goods rows, each a map of string keys to values, and binds each row's title,
 * specs, price, sold count, stock and thumbnail into a recycled row view. The caller picks one of
 * two row modes: with ifShow equal to 1 the rows show only a checkbox, and the checked rows' SKU
 * ids gather in idList, which getid hands out. Otherwise each row shows delete, put-on-sale and
 * edit-stock buttons. Each button opens a confirmation dialog and then sends an asynchronous GET
 * request carrying the row's GOODS_SKU_ID. A reply with code "1" edits the shared goodsList in
 * place and refreshes the view; code "0" shows the server's error text.
 */
package com.lansalor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GoodsControlDownAdapter extends BaseAdapter implements
		OnClickListener {
	/**
	 * Used to inflate rows and dialogs, to build AlertDialogs and to show toasts, so it must be a
	 * context that can host dialogs.
	 */
	private Context context;
	private ImageFetcher imageFetcher;
	/**
	 * The empty list is replaced in the constructor by the caller's own list object, so rows this
	 * adapter removes also disappear from the caller's list.
	 */
	private List<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	/**
	 * 1 selects checkbox mode; any other value shows the three action buttons.
	 */
	private int ifShow;
	/**
	 * One value shared by all rows: the edit dialog parses the entered stock into it, and the
	 * success callback reads it back when updating the row map.
	 */
	private int userMsg;// edit存的值
	/**
	 * Holds the SKU ids of checked rows; the contains check keeps each id at most once.
	 */
	private List<String> idList = new ArrayList<String>();

	public GoodsControlDownAdapter(Context context,
			List<HashMap<String, Object>> goodsList, int ifShow) {
		this.context = context;
		this.goodsList = goodsList;
		this.ifShow = ifShow;

		// The fetcher is built once and serves every row's thumbnail, showing the default goods
		// drawable until a download finishes.
		imageFetcher = new ImageFetcher(context, 240);
		imageFetcher.setExitTasksEarly(false);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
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
		// The position doubles as the id, so ids shift whenever an earlier row is removed.
		return position;
	}
	
	/**
	 * Returns the live selection list itself rather than a copy, so later checkbox clicks keep
	 * changing what the caller holds.
	 */
	public List<String> getid(){
		return idList;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsContralUpViewHolder holder;
		// Views are looked up and mode visibility is set only when a fresh row is inflated; a
		// recycled view keeps the holder and visibility it was given then.
		if (convertView == null) {
			holder = new GoodsContralUpViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_goods_control_item, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.goods_control_item_iv);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.goods_control_item_tv_title);
			holder.caizhiTv = (TextView) convertView
					.findViewById(R.id.goods_control_item_tv_guige);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.goods_control_item_tv_price);
			holder.soldTv = (TextView) convertView
					.findViewById(R.id.goods_control_item_tv_sale1);
			holder.all = (TextView) convertView
					.findViewById(R.id.goods_control_item_tv_save1);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.goods_control_item_cb);
			holder.deleteBtn = (Button) convertView
					.findViewById(R.id.goods_control_item_btn_delete);
			holder.upBtn = (Button) convertView
					.findViewById(R.id.goods_control_item_btn_up);
			holder.upBtn.setText("上架");
			holder.xgBtn = (Button) convertView
					.findViewById(R.id.goods_control_item_btn_xiugai);
			convertView.setTag(holder);
			if (ifShow == 1) {
				holder.deleteBtn.setVisibility(View.GONE);
				holder.upBtn.setVisibility(View.GONE);
				holder.xgBtn.setVisibility(View.GONE);
				holder.cb.setVisibility(View.VISIBLE);
			} else {
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.upBtn.setVisibility(View.VISIBLE);
				holder.xgBtn.setVisibility(View.VISIBLE);
				holder.cb.setVisibility(View.GONE);

			}
		} else {
			holder = (GoodsContralUpViewHolder) convertView.getTag();
		}
			// Listeners are attached again on every bind so that the captured final position
			// matches the row now shown, not the row the recycled view showed before.
			holder.deleteBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteDialog();
				}

				private void deleteDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("确定删除吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Log.i("goodsList----", goodsList.toString());
									Log.i("goodsList P----", goodsList.get(
											position).toString());
									// The SKU id is read at confirm time and appended to the query
									// string as is, without URL encoding.
									String id = goodsList.get(position).get(
											"GOODS_SKU_ID").toString();
									String url = "http://203.0.113.10:8080/lansalor/appGoods/deleteByIds?SKU_IDS="
											+ id;
									Log.i("url--", url);
									SuperHttpUtil.get(url,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode, Header[] headers,
														byte[] responseBody) {
													try {
														String json = new String(
																responseBody);
														JSONObject jsonObject = new JSONObject(
																json);
														String code = jsonObject
																.optString("code");
														// optString yields an empty string when "code" is
														// absent, so a missing code, like any value other
														// than "0" or "1", changes nothing and shows
														// nothing.
														if (code.equals("0")) {
															T
																	.showShort(
																			context,
																			jsonObject
																					.optString("error"));
														} else if (code
																.equals("1")) {
															T.showShort(context, "删除成功");
															// Removing the row shifts every later row down by
															// one; notifyDataSetChanged rebinds them so their
															// listeners capture the new positions.
															goodsList.remove(position);
															notifyDataSetChanged();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}

												@Override
												public void onFailure(
														int statusCode, Header[] headers,
														byte[] responseBody,
														Throwable error) {
													T.showShort(context, "删除失败");

												}
											});
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

			});
			holder.upBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					downeDialog();
				}

				// Same flow as delete, but it calls the put-on endpoint and shows its own success
				// toast.
				private void downeDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("确定上架吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Log.i("goodsList----", goodsList.toString());
									Log.i("goodsList P----", goodsList.get(
											position).toString());
									String id = goodsList.get(position).get(
											"GOODS_SKU_ID").toString();
									String url = "http://203.0.113.10:8080/lansalor/appGoods/putOnByIds?SKU_IDS="
											+ id;
									Log.i("url--", url);
									SuperHttpUtil.get(url,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode, Header[] headers,
														byte[] responseBody) {
													try {
														String json = new String(
																responseBody);
														JSONObject jsonObject = new JSONObject(
																json);
														String code = jsonObject
																.optString("code");
														if (code.equals("0")) {
															T
																	.showShort(
																			context,
																			jsonObject
																					.optString("error"));
														} else if (code
																.equals("1")) {
															T.showShort(context, "上架成功");
															// A row put on sale is dropped from this list just
															// as a deleted one is.
															goodsList.remove(position);
															notifyDataSetChanged();

														}
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}

												@Override
												public void onFailure(
														int statusCode, Header[] headers,
														byte[] responseBody,
														Throwable error) {

												}
											});
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

			});
			holder.xgBtn.setOnClickListener(new OnClickListener() {
				// The inflated dialog layout is kept in a field of the listener so the
				// positive-button callback can find the EditText inside it.
				View view = null;

				@Override
				public void onClick(View v) {
					downeDialog();
				}

				private void downeDialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					view = View.inflate(context, R.layout.dialog_edittext, null);
					builder.setMessage("设置商品库存数");
					builder.setTitle("提示");
					builder.setView(view);
					builder.setPositiveButton("保存",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									EditText et = ((EditText) view
											.findViewById(R.id.dialog_edittext));
									// an empty or non-numeric entry is ignored
									try {
										// For example, entering "12" stores 12, sends
										// GOODS_SKU_STOCK=12 and, on success, writes Integer 12
										// into the row map. An entry such as "abc" returns before
										// any request is made.
										userMsg = Integer.parseInt(et.getText()
												.toString());
									} catch (NumberFormatException e) {
										return;
									}
									Log.i("goodsList----", goodsList.toString());
									Log.i("goodsList P----", goodsList.get(
											position).toString());
									String id = goodsList.get(position).get(
											"GOODS_SKU_ID").toString();
									// Both the SKU id and the stock are passed as query parameters
									// of a GET request.
									String url = "http://203.0.113.10:8080/lansalor/appGoods/editStock?SKU_IDS="
											+ id + "&GOODS_SKU_STOCK=" + userMsg;
									Log.i("url--", url);
									SuperHttpUtil.get(url,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode, Header[] headers,
														byte[] responseBody) {
													try {
														String json = new String(
																responseBody);
														JSONObject jsonObject = new JSONObject(
																json);
														String code = jsonObject
																.optString("code");
														if (code.equals("0")) {
															T
																	.showShort(
																			context,
																			jsonObject
																					.optString("error"));
														} else if (code
																.equals("1")) {
															T.showShort(context, "修改成功");
															// The row's map is changed in place rather than
															// replaced, so the rebind at the stock line shows
															// the new value through toString.
															HashMap<String, Object> hm = goodsList.get(position);
															hm.put("GOODS_SKU_STOCK", userMsg);
															notifyDataSetChanged();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}

												@Override
												public void onFailure(
														int statusCode, Header[] headers,
														byte[] responseBody,
														Throwable error) {

												}
											});
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

			});
			// 选择框的点击事件
			holder.cb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is looked up when the click happens, using the position captured at
					// the last bind.
					String skuId = goodsList.get(position).get("GOODS_SKU_ID").toString();
					// By the time a CheckBox click listener runs, the box has already toggled, so
					// isChecked reports the new state.
					if (((CheckBox) v).isChecked()) {
						if (!idList.contains(skuId)) {
							idList.add(skuId);
						}
					} else {
						// Unchecking removes the id by equals; an id that is absent leaves the
						// list unchanged.
						idList.remove(skuId);
					}
							
				}
			});
		// Every row map must contain these keys with non-null values, because each one is
		// converted with toString during binding.
		holder.titleTv.setText(goodsList.get(position).get("GOODS_TITAL")
				.toString());
		holder.caizhiTv.setText(goodsList.get(position).get("GOODS_SPECS_NAMES")
				.toString());
		holder.priceTv.setText(goodsList.get(position).get("GOODS_SKU_PRICE")
				.toString());
		holder.soldTv.setText(goodsList.get(position).get("GOODS_SKU_SOLD")
				.toString());
		holder.all
				.setText(goodsList.get(position).get("GOODS_SKU_STOCK").toString());
		// The row's GOODS_THUMBNAIL value is a path relative to the server base, and the two are
		// joined into the image URL.
		imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
				+ goodsList.get(position).get("GOODS_THUMBNAIL").toString(),
				holder.iv);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Caches the row's child views, found once per inflated row, so rebinding skips findViewById.
	 */
	static class GoodsContralUpViewHolder {
		TextView titleTv;
		/**
		 * Shows the row's GOODS_SKU_STOCK value.
		 */
		TextView all;
		ImageView iv;
		TextView caizhiTv;
		TextView priceTv;
		TextView soldTv;
		/**
		 * Visible only in selection mode, where the three buttons below are hidden.
		 */
		CheckBox cb;

		Button xgBtn;
		Button upBtn;
		Button deleteBtn;
	}

}
