/*
 * Lists a seller's orders, one row per order map, and turns each row's two buttons into order
 * actions against the art server. getView fills a row from the order map and its "ARTWORKS" list,
 * and getState and getBtnText set the button labels and visibility from "INDENT_STATUS". A click
 * reads the button's current label, so btnDel and btnClan choose their action from text those two
 * methods wrote: paying online or through an offline screen, confirming delivery, cancelling or
 * deleting. The network actions report success, a "code" of "1", as message 0 on the shared
 * handler, and rows are supplied through addItem and clear.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingplusplus.libone.PayActivity;
import com.lansalor.R;
import com.lansalor.activities.OffLinePaymentActivity;
import com.lansalor.constant.Constant;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.XListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellOrderListAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private Context context;
	private ImageFetcher mImageFetcher;
	LayoutInflater flater;
    /**
     * Running total for the row being bound; getView resets it before summing, so it holds only
     * the sum for the last row bound.
     */
    private float money=0;
    /**
     * Receives message 0 after a delivery, cancel or delete call returns code "1"; whoever owns
     * the handler decides what happens next.
     */
    private Handler handler ;
	
	public SellOrderListAdapter(Context context,Handler handler,XListView listView) {
		this.context  = context;
		data = new ArrayList<Map<String,Object>>();
		flater  = LayoutInflater.from(context);
		// These PayActivity flags are static, so turning on the three channels here applies
		// process-wide and not only to this adapter.
		PayActivity.SHOW_CHANNEL_WECHAT = true;
        PayActivity.SHOW_CHANNEL_UPMP = true;
        PayActivity.SHOW_CHANNEL_ALIPAY = true;
        this.handler = handler ;
        
		mImageFetcher = new ImageFetcher(context, 300);
		mImageFetcher.setImageFadeIn(true);
		
	}
	
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder ;	
		if(convertView == null){
			convertView = flater.inflate(R.layout.activity_order_list_item, null);
			holder= new Holder() ;
			holder.art=(ImageView) convertView.findViewById(R.id.order_list_item_img_art);
			holder.artname=(TextView) convertView.findViewById(R.id.order_list_item_txt_name);
			holder.member=(TextView) convertView.findViewById(R.id.order_list_item_txt_member);
			holder.artstate=(TextView) convertView.findViewById(R.id.order_list_item_txt_state);
			holder.artintro=(TextView) convertView.findViewById(R.id.order_list_item_txt_intro);
			holder.artprice=(TextView) convertView.findViewById(R.id.order_list_item_txt_price);
			holder.material=(TextView) convertView.findViewById(R.id.order_list_item_txt_material);
			holder.number=(TextView) convertView.findViewById(R.id.order_list_item_txt_number);
			holder.trueprice=(TextView) convertView.findViewById(R.id.order_list_item_txt_true_price);
			holder.year=(TextView) convertView.findViewById(R.id.order_list_item_txt_year);
			holder.del=(Button) convertView.findViewById(R.id.order_list_item_btn_del);		
			holder.clan=(Button) convertView.findViewById(R.id.order_list_item_btn_clance);	
			holder.byer=(TextView) convertView.findViewById(R.id.order_list_item_txt_byer);	
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}				
		
		final Map<String,Object> item = data.get(position);
		List<Map<String, String>> order = new ArrayList<Map<String,String>>();
		holder.member.setText(item.get("INDENT_NUMBER").toString());
		String state = item.get("INDENT_STATUS").toString();
		// holder.clan is passed as getState's button, so the status hides the second button and
		// may relabel it, while getBtnText below handles the first button.
		holder.artstate.setText(getState(state,holder.clan));
		if(SPUtils.contains(context, "MEMBER_NICKNAME")){
			holder.byer.setText("作者:"+SPUtils.get(context, "MEMBER_NICKNAME").toString());
		}
		// Only status "1" yields this label, so only then does clan get the text that btnClan
		// treats as cancelling the order.
		if(holder.artstate.getText().toString().equals("待付款")){
			holder.clan.setText("取消订单");
		}
		getBtnText(state,holder.del);
		order = (List<Map<String, String>>) item.get("ARTWORKS");
		// An order with no artwork list gets every field blanked and both listeners removed, so a
		// recycled row keeps no text, image or click action from another order.
		if(order == null){
			holder.artname.setText("");
			holder.artintro.setText("");
			holder.material.setText("");
			holder.year.setText("");
			holder.artprice.setText("");
			holder.number.setText("");
			holder.trueprice.setText("");
			holder.art.setImageDrawable(null);
			holder.del.setOnClickListener(null);
			holder.clan.setOnClickListener(null);
			return convertView ;	
		}
		money = 0;
		// Each pass overwrites the same views, so the row shows the last artwork's name, size,
		// material, year, price and image, while money adds up every artwork's price; two artworks
		// priced "100" and "250.5" leave the second one's details on screen and a total of 350.5.
		for (int i = 0; i < order.size(); i++) {
			Map<String, String> map = order.get(i);
			String artn = map.get("ARTWORK_NAME").toString();
			// A name longer than seven characters is cut to its first eight plus "..."; a
			// 10-character name shows characters 0 to 7 followed by the dots.
			if (artn.length() > 7) {
				artn = artn.substring(0, 8) + "...";
			}
			holder.artname.setText(artn);
			String chicun =map.get("ARTWORK_NORMS").toString();
			if (chicun.length() > 7) {
				chicun = chicun.substring(0, 8) + "...";
			}
			holder.artintro.setText("尺寸:"+chicun);					
			holder.material.setText("材质:"+map.get("ARTWORK_TEXTURE").toString());	
			holder.year.setText("创作年份:"+map.get("ARTWORK_CREATE_DATE").toString());
			holder.artprice.setText("￥"+map.get("ARTWORK_PRICE").toString());
			money = money+Float.parseFloat(map.get("ARTWORK_PRICE").toString());			
			mImageFetcher.loadImage("http://203.0.113.1:8080/art/"+ map.get("IMAGEURL").toString(), holder.art);
		}
		holder.number.setText("共计"+order.size()+"件商品");			
		holder.trueprice.setText(money+"");
		// Listeners are attached only after the null check, so btnDel and btnClan always receive
		// an item whose "ARTWORKS" list is set.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				btnDel((Button)v , item);
			}
		});
		holder.clan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				btnClan((Button) v ,item);
			}
		});	
		return convertView;
	}
	
	/**
	 * Maps status codes "0" to "7" to their labels and, for "1" to "7", hides the given button;
	 * "4" and "5" also set the text that the btnClan refund branch matches, and "6" sets another
	 * label. Any other code returns an empty string and leaves the button unchanged.
	 */
	private String getState(String i , Button del){
		String s = "" ;
		if("0".equals(i)){
			s="取消";
		}else if("1".equals(i)){
			s = "待付款";
			del.setVisibility(View.GONE);
		}else if("2".equals(i)){
			s= "待发货";
			del.setVisibility(View.GONE);
		}else if("3".equals(i)){
			s = "售后处理";
			del.setVisibility(View.GONE);
		}else if("4".equals(i)){
			s = "已发货";
			del.setVisibility(View.GONE);
			del.setText("申请退款");
		}else if("5".equals(i)){
			s = "交易完毕";
			del.setVisibility(View.GONE);
			del.setText("申请退款");
		}else if("6".equals(i)){
			s = "退款中";
			del.setVisibility(View.GONE);
			del.setText("同意退款");
		}else if("7".equals(i)){
			s = "已处理";
			del.setVisibility(View.GONE);
		}
		return s ;
	}
	
	/**
	 * Labels the first button and shows or hides it by status: "2" shows the label btnDel sends to
	 * fahuo, "5", "7" and "8" show the label it sends to shachu, and the other known codes hide
	 * the button. An unknown code leaves visibility as it was and sets an empty label.
	 */
	private void getBtnText(String i ,Button btn ){
		String k = "";
		if("0".equals(i)){
			btn.setVisibility(View.GONE);
		}else if("1".equals(i)){
			k = "去付款";
			btn.setVisibility(View.GONE);
		}else if("2".equals(i)){
			k= "确认发货";
			btn.setVisibility(View.VISIBLE);
		}else if("3".equals(i)){
			k = "售后处理";
			btn.setVisibility(View.GONE);
		}else if("4".equals(i)){
			k = "确认收货";
			btn.setVisibility(View.GONE);
		}else if("5".equals(i)){
			k = "删除订单";
			btn.setVisibility(View.VISIBLE);
		}else if("6".equals(i)){
			k = "退款中";
			btn.setVisibility(View.GONE);
		}else if("7".equals(i)){
			k ="删除订单"; 
			btn.setVisibility(View.VISIBLE);
		}else if("8".equals(i)){
			k = "删除订单";
			btn.setVisibility(View.VISIBLE);
		}
		btn.setText(k);
	}
	
	/**
	 * Chooses the action from the label getBtnText wrote, so changing a label there also changes
	 * which branch runs here; labels whose branch is empty do nothing.
	 */
	private void  btnDel(Button button  , Map<String,Object> item){
		String txt = button.getText().toString();
		String  indent_id ;
		// The payment bill uses INDENT_NUMBER as its order number, while the other actions send
		// INDENT_ID.
		if(item.get("INDENT_NUMBER")==null){
			indent_id="";
		}else{
			indent_id=item.get("INDENT_NUMBER").toString();
		}
		List<Map<String, String>> order = new ArrayList<Map<String,String>>();
		order = (List<Map<String, String>>) item.get("ARTWORKS");
		if("再次购买".equals(txt)){
			
		}else if("去付款".equals(txt)){
			float mon = 0;
			JSONArray billList = new JSONArray();
			// Builds one "<name> x 1" entry per artwork and sums the prices as floats; two
			// artworks at 120.5 and 80 give mon = 200.5.
			for (int i = 0; i < order.size(); i++) {
				Map<String,String>ordermap = order.get(i);
				String name =ordermap.get("ARTWORK_NAME").toString()+" x "+1;
				billList.put(name);
				mon = Float.parseFloat(ordermap.get("ARTWORK_PRICE").toString()) + mon;
			}
			// large amounts are paid offline
			if(mon>20000){
				Intent intent = new Intent(context ,OffLinePaymentActivity.class);
				context.startActivity(intent);
			}else{
				JSONObject bill = new JSONObject(),display = new JSONObject();
				try{
	 				display.put("name", "商品");
					display.put("contents", billList);
					JSONArray list = new JSONArray();
					list.put(display);
					bill.put("order_no", indent_id);
					// The amount is sent in hundredths of the price unit, rounded: 200.5 becomes
					// 20050.
					bill.put("amount", Math.round(mon*100));
					bill.put("display", list);
				}catch(JSONException e){
					e.printStackTrace();
				}
				// The cast requires the adapter's context to be an Activity; the bill JSON and the
				// charge endpoint are passed to the payment screen.
				PayActivity.CallPayActivity((Activity) context,bill.toString(),"http://203.0.113.1:8080/art/appindent/charge");
				
			}
		}else if("确认收货".equals(txt)){
					
		}else if("删除订单".equals(txt)){
			shachu(item);
		}else if("确认发货".equals(txt)){
			fahuo(item);
		}
	}
	
	/**
	 * Asks for confirmation, then calls the delivery endpoint with the order's INDENT_ID, or an
	 * empty ID when the map has none.
	 */
	private void fahuo(Map<String,Object>item){
		String indent_id ;
		if(item.get("INDENT_ID")==null){
			indent_id="";
		}else{
			indent_id = item.get("INDENT_ID").toString();
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("确定发货")
		.setMessage("确定发货吗?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
					String url = "http://203.0.113.1:8080/art/appindent/delivery?" +
							"INDENT_ID="+indent_id;
					SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							String k = "";
							try {
								// If decoding or parsing fails, or the reply has no "code", k
								// stays empty, so the code below reports failure and sends no
								// message.
								String json = new String(arg2,"UTF-8");
								JSONObject obj = new JSONObject(json);
								k = obj.getString("code");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String eeq = k.equals("1")?"确认成功":"确认失败";
							T.showShort(context, eeq);
							Message msg = handler.obtainMessage(0);
							if(k.equals("1")){
								handler.sendMessage(msg);
							}
						}
						
						// A transport or HTTP error shows the same failure text as a reply whose
						// code is not "1".
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							T.showShort(context, "确认失败");
												
						}
					});						
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {								
			@Override
			public void onClick(DialogInterface arg0, int arg1) {					
				
			}
		}).create();
		dialog.show();
	}
	
	/**
	 * Acts only on the cancel label set in getView; the refund label from getState reaches an
	 * empty branch.
	 */
	private void btnClan(Button button , Map<String,Object> item){			
		String txt = button.getText().toString();
		String indent_id ;
		if(item.get("INDENT_ID")==null){
			indent_id="";
		}else{
			indent_id = item.get("INDENT_ID").toString();
		}
		if("取消订单".equals(txt)){
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle("取消订单")
			.setMessage("确定取消这个订单吗?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						String url = "http://203.0.113.1:8080/art/appindent/cancel?" ;
								url += "&INDENT_ID="+indent_id;
						new ClanIndent(context).execute(url);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface arg0, int arg1) {					
					
				}
			}).create();
			dialog.show();
		}else if("申请退款".equals(txt)){
			
		}
		
	}
	
		/**
		 * Runs the cancel request off the UI thread: doInBackground returns the reply's "code",
		 * and onPostExecute shows the result on the UI thread and sends message 0 when the code is
		 * "1".
		 */
		private class ClanIndent extends AsyncTask<String, Integer, String>{
			/**
			 * Holds the context passed at creation, which hides the adapter's field of the same
			 * name inside this class.
			 */
			private Context context ;
			public ClanIndent(Context context) {
				this.context = context ;				
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				String str = result.equals("1")?"取消成功":"失败";
				T.showShort(context, str);
				Message msg = handler.obtainMessage(0);
				if(result.equals("1")){
					handler.sendMessage(msg);
				}
			}
			@Override
			protected String doInBackground(String... params) {				
				String result2 = "" , resultStr = "";
				// With no connection, or when the fetch throws, resultStr stays empty, so parsing
				// fails and the task returns an empty code, which onPostExecute reports as a
				// failure.
				if(Helper.checkConnection(context)){
					try {
						resultStr = Helper.getStringFromUrl(params[0], context);
					} catch (IOException e) {
						Log.e("IOException is : ", e.toString());
						e.printStackTrace();
					}						
				}
				try {
					JSONObject obj = new JSONObject(resultStr);
					result2 = obj.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result2;
			}			
		}
	
	
		/**
		 * Appends without notifying the list, so the caller must call notifyDataSetChanged
		 * afterwards for new rows to show; clear needs the same call.
		 */
		public void addItem(List<Map<String, Object>> add){
			data.addAll(add);
		}
	
		public void clear(){
			data.clear();
		}
	
				/**
				 * Asks for confirmation, then deletes the order through deleteSellIndent.do,
				 * sending Constant.memberId as ARTIST_ID together with the order's INDENT_ID.
				 */
				public void shachu(Map<String, Object> item) {
						// memberId is read when the dialog is built, so a later change to it does
						// not affect this request.
						String s = "", idd = Constant.memberId;
						if (item.get("INDENT_ID") == null) {
							s = "";
						} else {
							s = item.get("INDENT_ID").toString();
						}
						final String indent_id = s, member_id = idd;
						AlertDialog dialog = new AlertDialog.Builder(context).setTitle("删除订单")
								.setMessage("确定删除这个订单吗?")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String url = "http://203.0.113.1:8080/art/appindent/deleteSellIndent.do?" ;
										url = url+"ARTIST_ID="+member_id+"&INDENT_ID="+indent_id;
										new DelAddressAsyn(context).execute(url);
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).create();
						dialog.show();
					}

					/**
					 * Runs the delete request in the background and parses the reply the same way
					 * ClanIndent does, reporting code "1" as success with message 0 on the
					 * handler.
					 */
					private class DelAddressAsyn extends
							AsyncTask<String, Integer, String> {

						private Context context;

						public DelAddressAsyn(Context context) {
							this.context = context;
						}

						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							String str = result.equals("1") ? "删除成功" : "失败";
							T.showShort(context, str);
							Message msg = handler.obtainMessage(0);
							if (result.equals("1")) {
								handler.sendMessage(msg);
							}
						}

						@Override
						protected String doInBackground(String... params) {
							String result2 = "" , resultStr = "";
							if(Helper.checkConnection(context)){
								try {
									resultStr = Helper.getStringFromUrl(params[0], context);
								} catch (IOException e) {
									Log.e("IOException is : ", e.toString());
									e.printStackTrace();
								}						
							}
							try {
								JSONObject obj = new JSONObject(resultStr);
								result2 = obj.getString("code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return result2;
						}
					}		
	/**
	 * Caches a row's views on its tag so that getView looks them up only once per inflated row.
	 */
	private class Holder {
		private ImageView art;
		private  TextView artname;
		private TextView member;
		private TextView artstate;
		private TextView artintro;
		private TextView artprice;
		private TextView material;
		private TextView number;
		private TextView trueprice;
		private TextView year;
		private Button del ;
		private Button clan;
		private TextView  byer;
	}
}
