/*
 * Shows the seller's view of one order. The order map arrives in the intent under "map" and is
 * posted to the handler, which fills the header fields, adds one inflated row per artwork, totals
 * their prices and chooses the action buttons from INDENT_STATUS. Each onResume separately
 * downloads logistics info for INDENT_ID in a ContentTask, which shows the platform-logistics
 * strip with its cost when the order status is "4". Clicks go through onClick to btnSub and
 * btnClan, which lead to payment or to cancel, delete or ship requests, and each of those requests
 * closes the screen once the server answers. The order map mm is shared by the handler, onClick
 * and the action methods, and intStua, set by the handler, is read later by the logistics task.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingplusplus.libone.PayActivity;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.activity.ChatActivity;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.ImageFetcher;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * Lint suppression needed because getTime builds a SimpleDateFormat from a pattern alone, without
 * a locale.
 */
@SuppressLint("SimpleDateFormat")
public class SellOrderDetailsActivity extends Activity implements View.OnClickListener{
	private ImageButton mBack;
	/**
	 * mDel is the main action button, and btnSub picks its action from the button's current label;
	 * mRefund is the secondary button handled by btnClan; mser opens the seller after-sales
	 * screen.
	 */
	private Button mDel ,mRefund,mCallSell ,mCallService,mser;
	private TextView mNumber ,mMoney ,mMember,mBank,mAll,mAllMoney,mTime ,mMyjia ,mDizhi;
	private ImageView mHead;
	private FrameLayout mYun,mShi;
	private LinearLayout lin;
	private RelativeLayout re;
	/**
	 * Reset to an empty TreeMap by every ContentTask constructor, and returned by parseNewsJSON
	 * when the download throws, so that result is empty rather than null.
	 */
	private Map<String, Object> map;
	/**
	 * Running total of artwork prices added by the handler; it starts at zero and is only ever
	 * added to.
	 */
	private float money=0;
	private TextView mArtName,mUserNAme,mIntro,mprice,mMaterial,mYear,mByer;
	private ImageView mArt;
	/**
	 * Loading dialog shown in onCreate and dismissed at the end of handler case 0.
	 */
	Dialog dia;
	/**
	 * Order map taken from the intent in both onCreate and onResume; onClick and the action
	 * methods read it and pass it on to other screens.
	 */
	Map<String, Object> mm = new TreeMap<String, Object>();
	private ImageFetcher imageFetcher;
	/**
	 * INDENT_STATUS as a string, or empty when the key is missing; it selects which buttons the
	 * handler shows.
	 */
	String state="";
	private Intent in;
	private View vie;
	private FrameLayout mWuliu;
	private TextView mFei,mWu;
	/**
	 * intStua holds INDENT_STATUS and stuat holds LOGISTICS_STAUTS, both set by the handler;
	 * intStua is read again in ContentTask.onPostExecute.
	 */
	String intStua ,stuat;
	private ImageView mTu;
	/**
	 * Builds the views, then hands the order map to the handler so the screen is filled on a later
	 * main-thread pass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Registered with the screen stack here and removed again in onDestroy.
		ScreenManager.getScreenManager().pushActivity(this);
		imageFetcher = new ImageFetcher(this, 300);
		imageFetcher.setImageFadeIn(true);
		init();
		
		// finish() only schedules closing, so execution continues below even when there is no
		// network.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
			this.finish();
		}
		dia=DialogUtils.createLoadingDialog(this);
		dia.show();
		in = getIntent();
		// The extra must be a Map with the order keys read by the handler; a missing extra leaves
		// mm null.
		mm = (Map<String, Object>) in.getSerializableExtra("map");

		// Message code 0 matches the only case the handler handles, so the fields are filled after
		// onCreate returns.
		Message msg = hander.obtainMessage(0);
		msg.obj = mm;
		hander.sendMessage(msg);
		
	}
	/**
	 * Runs on every resume, so coming back from LogisticsEditorActivity fetches the logistics cost
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mm =(Map<String, Object>) in.getSerializableExtra("map");
		
		// Throws if INDENT_ID is absent, because toString is called on the lookup result.
		String id = mm.get("INDENT_ID").toString();
		String url = "http://203.0.113.1:8080/art/appLogistics/getLogisticsInfo?INDENT_ID="
				+ id;
		new ContentTask(this).execute(url);
		
		// Analytics page tracking, paired with the end and pause calls in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SellOrderDetailsActivity");	
	}
	@Override
	protected void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd("SellOrderDetailsActivity");
		MobclickAgent.onPause(this);
	}
	/**
	 * Looks up every view, hides the head image, both call buttons and the member field, and
	 * routes all clicks to this activity's onClick.
	 */
	private void init() {
		lin = (LinearLayout) findViewById(R.id.order_detail_lin);
		mNumber = (TextView) findViewById(R.id.order_detail_txt_number);// 订单编号
		mMoney = (TextView) findViewById(R.id.order_detail_txt_true_money);
		mMember = (TextView) findViewById(R.id.order_detail_txt_member);// 交易方线上户头
		mBank = (TextView) findViewById(R.id.order_detail_txt_bank);// 服务费
		mAll = (TextView) findViewById(R.id.order_detail_txt_all);// 付款总计，总金额
		mAllMoney = (TextView) findViewById(R.id.order_detail_txt_all_money);// 合计
		mTime = (TextView) findViewById(R.id.order_detail_txt_time); // 下单时间
		mCallSell = (Button) findViewById(R.id.order_detail_btn_call_sell);// 联系卖家
		mCallService = (Button) findViewById(R.id.order_detail_btn_call_service);// 联系客服
		mHead = (ImageView)findViewById(R.id.order_detail_img_head);			//头像
		mBack = (ImageButton) findViewById(R.id.order_detail_img_back);
		mDel = (Button) findViewById(R.id.order_detail_btn_del);// 去付款  //确认发货  //确认收货
		mRefund = (Button) findViewById(R.id.order_detail_btn_refund);//取消订单 //申请退款
		mser = (Button)findViewById(R.id.order_detail_btn_service);// 卖家售后

		// The handler still loads the member image into mHead, but it stays hidden unless
		// something else makes it visible.
		mHead.setVisibility(View.GONE);
		mCallSell.setVisibility(View.GONE);
		mCallService.setVisibility(View.GONE);
		mMember.setVisibility(View.GONE);
		mCallSell.setOnClickListener(this);
		mCallService.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mDel.setOnClickListener(this);
		mRefund.setOnClickListener(this);
		mser.setOnClickListener(this);	
		
		mYun = (FrameLayout) findViewById(R.id.order_detail_yun);
		mShi = (FrameLayout) findViewById(R.id.order_detail_shi);
		//物流 
		mWuliu =(FrameLayout) findViewById(R.id.wuliu);
		mWu = (TextView) findViewById(R.id.wuliu_all);
		mFei=(TextView) findViewById(R.id.wuliu_fei);
		mTu =(ImageView) findViewById(R.id.wuliu_tu);
		mMyjia = (TextView) findViewById(R.id.order_detail_txt_majia);// 买家信息
		mDizhi = (TextView) findViewById(R.id.order_detail_txt_dizhi);// 地址等信息
		// The two frames are hidden here, and nothing else in the class shows them again.
		mYun.setVisibility(View.GONE);
		mShi.setVisibility(View.GONE);
		mMyjia.setVisibility(View.VISIBLE);
		mDizhi.setVisibility(View.VISIBLE);
		mTu.setVisibility(View.VISIBLE);
		mWuliu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_img_back:
			this.finish();
			break;
		case R.id.wuliu:   //物流信息
			// This label is set by the handler or ContentTask only when platform logistics is in
			// use; in that case the strip opens seller after-sales, and otherwise it opens the
			// logistics editor.
			if("已确定使用平台物流".equals(mWu.getText().toString())){
				Intent intent = new Intent(SellOrderDetailsActivity.this,
						SellerServiceActivity.class);
				intent.putExtra("map", (Serializable) mm);
				startActivity(intent);	
			}else{
			Intent intent = new Intent(this,LogisticsEditorActivity.class);
			intent.putExtra("map", (Serializable) mm);
			startActivity(intent);
			}
			break;
		case R.id.order_detail_btn_call_sell: // 联系卖家
			// A non-null memberId is taken to mean a user is logged in.
			if (Constant.memberId != null) {
				Intent intent = new Intent(SellOrderDetailsActivity.this,
						ChatActivity.class);
				intent.putExtra("ARTIST_ID", mm.get("MEMBER_ID").toString());
				intent.putExtra("username", mm.get("MEMBER_NICKNAME").toString());// 昵称
				String mynick = null;
				if (SPUtils.contains(this, "MEMBER_NICKNAME"))
					mynick = (String) SPUtils.get(this,
							"MEMBER_NICKNAME");
				String myurl = null;
				if (SPUtils.contains(this, "MEMBER_IMAGE"))
					myurl = (String) SPUtils.get(this,
							"MEMBER_IMAGE");
				// Missing preference values are sent as empty strings so the chat screen never
				// receives null.
				myurl =myurl==null?"":myurl;
				mynick =mynick ==null?"":mynick;
				intent.putExtra("myurl", myurl);
				intent.putExtra("mynick", mynick);
				startActivity(intent);
			} else {
				T.showShort(this, "当前未登录账户，请登录后再进行点赞");
			}
			break;
		case R.id.order_detail_btn_call_service:// 联系客服
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the call-phone permission.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			break;
		case R.id.order_detail_btn_del:
			btnSub((Button) v, mm);
			break;
		case R.id.order_detail_btn_refund:
			btnClan((Button) v, mm);
			break;
		case R.id.order_detail_btn_service :
			//跳转到卖家售后页面
			Intent in = new Intent(this,SellerServiceActivity.class);
			in.putExtra("map", (Serializable) mm);
			startActivity(in);
			break;
		default:
			break;
		}
	}
	private String getTime(String time) {
		// Expects epoch milliseconds as a decimal string; a non-numeric value throws
		// NumberFormatException. The output has minute precision in the device's time zone.
		Long t = Long.parseLong(time);
		Date d = new Date(t);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(d);
	}
	
	private Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Fills the whole screen from the order map; any missing key read with toString
			// throws.
			case 0:
				Map<String, Object> m = (Map<String, Object>) msg.obj;
				List<Map<String, String>> art = (List<Map<String, String>>) m.get("ARTWORKS");

				// 订单编号
				mNumber.setText(m.get("INDENT_NUMBER").toString());
				// 服务费公司代收
				mBank.setText("公司代收");
				// 交易方线上账户
				mMember.setText(m.get("MEMBER_NICKNAME").toString());
				
				stuat = m.get("LOGISTICS_STAUTS").toString();
				intStua = m.get("INDENT_STATUS").toString();
				// The logistics strip only appears for status "4". Within that, LOGISTICS_STAUTS
				// "0" hides it, and any other value colours it and sets the label that onClick
				// tests.
				if(intStua.equals("4")){
					if(stuat.equals("0")){
						mWuliu.setVisibility(View.GONE);
						mTu.setVisibility(View.VISIBLE);
						mFei.setVisibility(View.GONE);
					}else{
						Resources resource=getBaseContext().getResources();  //获取原始资源
						ColorStateList csl=resource.getColorStateList(R.color.wuliu_color);
						mWu.setTextColor(csl);
						mFei.setTextColor(csl);
						mTu.setVisibility(View.VISIBLE);
						mWuliu.setVisibility(View.VISIBLE);
				        mWu.setText("已确定使用平台物流");
				        String fei =m.get("TOTALCOST").toString();
				        // An empty cost is skipped because parseFloat("") throws. For example,
				        // "12" is shown as 运费:￥12.0, because a float is concatenated.
				        if(fei.length()>0){
				        	mFei.setText("运费:￥"+Float.parseFloat(m.get("TOTALCOST").toString()));
				        }
					}
				}else{
					mWuliu.setVisibility(View.GONE);
				}
				// 地址等行息，
				mMyjia.setVisibility(View.VISIBLE);
				mDizhi.setVisibility(View.VISIBLE);
				mDizhi.setText("地址:" + m.get("INDENT_ADDRESS").toString()
						+ ",姓名:" + m.get("INDENT_CONSIGNEE").toString() + ",电话:"
						+ m.get("INDENT_PHONE").toString() + ",邮编:"
						+ m.get("INDENT_POSTCODE").toString());

				// Each artwork gets its own inflated row; the row fields are reassigned on every
				// pass and only the last row stays referenced.
				for (int i = 0; i < art.size(); i++) {
					Map<String, String> data = art.get(i);
					
					re =(RelativeLayout) LayoutInflater.from(SellOrderDetailsActivity.this).inflate(R.layout.activity_order_detail_item, null);
					vie = re.findViewById(R.id.one_line);
					// With a single artwork, the divider line in its row is hidden.
					if(art.size()==1){
						vie.setVisibility(View.GONE);
					}
					mArtName = (TextView) re.findViewById(R.id.order_detail_txt_name);//名字
					mUserNAme =(TextView) re.findViewById(R.id.order_detail_txt_user_name);
					mIntro = (TextView) re.findViewById(R.id.order_detail_txt_intro);//尺寸
					mprice =(TextView) re.findViewById(R.id.order_detail_txt_price);//价格
					mMaterial = (TextView) re.findViewById(R.id.order_detail_txt_material);//材质
					mArt = (ImageView) re.findViewById(R.id.order_detail_img_art);
					mYear = (TextView) re.findViewById(R.id.order_detail_txt_year);//创作年份
					mByer =(TextView) re.findViewById(R.id.order_detail_txt_byer);//作者
					mUserNAme.setVisibility(View.GONE);
					// The author line uses the logged-in user's nickname from preferences, not a
					// field of the artwork.
					if(SPUtils.contains(SellOrderDetailsActivity.this, "MEMBER_NICKNAME")){
					  mByer.setText("作者:"+SPUtils.get(SellOrderDetailsActivity.this, "MEMBER_NICKNAME").toString());  
					}
					mUserNAme.setText(m.get("MEMBER_NICKNAME").toString());
					
					//详细分类显示
					String artn = data.get("ARTWORK_NAME").toString();//名字
					// Texts longer than 7 characters are cut to their first 8 plus "...". A
					// 10-character name keeps 8 characters, and an 8-character name keeps all 8
					// with "..." added.
					if(artn.length() >7){
						artn = artn.substring(0, 8)+"...";
					}
					mArtName.setText(artn);
					String chicun =data.get("ARTWORK_NORMS").toString(); //尺寸
					if(chicun.length()>7){
						chicun = chicun.substring(0, 8)+"...";
					}
					mIntro.setText("尺寸:"+chicun);
					mprice.setText("￥"+ data.get("ARTWORK_PRICE").toString());//价格
					mMaterial.setText("材质:"+data.get("ARTWORK_TEXTURE").toString());//材质
					mYear.setText("创作年份:"+data.get("ARTWORK_CREATE_DATE").toString());//时间
					 // Sums the row prices. For example, "100" and "250.5" give 350.5, which is
					 // later shown as the paid amount and both totals.
					 money += Float.parseFloat(data.get("ARTWORK_PRICE").toString());
					String picurl = "http://203.0.113.1:8080/art/"
							+ data.get("IMAGEURL").toString();
					imageFetcher.loadImage(picurl,mArt);
					
					lin.addView(re);
					
				}
				// The image path is relative, so it is appended to the server base.
				String path = "http://203.0.113.1:8080/art/" + m.get("MEMBER_IMAGE").toString() ;
				KJBitmap kb = new KJBitmap();
				kb.display(mHead, path);
				// Float-to-string conversion always prints a decimal, so a total of 100 shows as
				// ￥100.0.
				mMoney.setText("￥" + money);
				String time = m.get("INDENT_ADDTIME").toString();
				mTime.setText(getTime(time) + "下单");
				mAll.setText(money + "");
				mAllMoney.setText(money + "");
				
				state = m.get("INDENT_STATUS")==null?"":m.get("INDENT_STATUS").toString();
				// Shared margins are applied to whichever buttons each status uses.
				int ma = getResources().getDimensionPixelSize(R.dimen.order_detail_lin_button_left);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(ma, 0, ma, 0);
				
				// Only statuses 2, 5, 7 and 8 show mDel, and no branch shows mRefund or mser. The
				// label is set only for 1 to 4, so for 5, 7 and 8 the button keeps its layout
				// text, and any other status leaves the layout's visibility unchanged.
				if (state.equals("0")) {//等待买家付款 0
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
				} else if (state.equals("1")) {//买家已下单   1
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setText("去付款");
					mRefund.setText("取消订单");
					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				} else if (state.equals("2")) {//等待卖家发货   2
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认发货");
					mDel.setLayoutParams(lp);
				} else if(state.equals("3")) {//卖家已发货		3
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
				}else if(state.equals("4")){//买家已收货   4
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
					mRefund.setText("申请退款");
					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				}else if(state.equals("5")){ //交易成功    5
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setLayoutParams(lp);
				}else if(state.equals("6")){//申请退款		 6
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mser.setLayoutParams(lp);
				}else if(state.equals("7")){//线下付款			 7
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setLayoutParams(lp);
				}else if(state.equals("8")){//客服确认订单    8
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setLayoutParams(lp);
				}
				// Dismisses the loading dialog once every field is filled.
				DialogUtils.calceDia(dia);
				break;
			}
		}
	};

	/**
	 * Downloads the order's logistics record in the background and updates the logistics strip on
	 * the main thread.
	 */
	private class ContentTask extends AsyncTask<String, Integer, Map<String, Object>> {
		private Context mContext;

		// 构造方法，传入上下文context用于和主线程交互
		public ContentTask(Context context) {
			mContext = context;
			// Empties the activity's shared map before each download; parseNewsJSON returns that
			// map on IOException.
			map = new TreeMap<String, Object>();
		}

		// 后台执行具体的下载逻辑
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// This local shadows the outer map field; it receives whatever parseNewsJSON returns.
			Map<String, Object> map;
			try {
				map = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}

		// 执行异步下载前调用
		@Override
		protected void onPreExecute() {
		}

		// 描述：在这个方法中正在的异步下载任务处理下载下来的结果,更新数据
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// An empty result means no "data" object or unparsable JSON, and then the strip is
			// left as the handler set it.
			if (result.size() > 0) {
				ColorStateList csl=getBaseContext().getResources().getColorStateList(R.color.wuliu_color);
				// Depends on intStua having been set by the handler. With data present this shows
				// the strip even when LOGISTICS_STAUTS "0" had hidden it.
				if(intStua.equals("4")){
					mWu.setTextColor(csl);
					mFei.setTextColor(csl);
					mWuliu.setVisibility(View.VISIBLE);
					mTu.setVisibility(View.VISIBLE);
					mWu.setText("已确定使用平台物流");
			        String fei =result.get("TOTALCOST").toString();
			        if(fei.length()>0){
			        	mFei.setText("运费:￥"+Float.parseFloat(result.get("TOTALCOST").toString()));
			        }
				}else{
					mWuliu.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * 处理一个请求
		 * 
		 * @param url
		 * @return
		 * @throws IOException
		 */
		public Map<String, Object> parseNewsJSON(String url) throws IOException {
			// 请求网络返回的json数据
			String json = "";
			// 检测网络是否打开
			if (Helper.checkConnection(mContext)) {
				// Without a connection json stays empty, so the JSON parse below fails and an
				// empty map is returned.
				try {
					json = Helper.getStringFromUrl(url, mContext);
				} catch (IOException e) {
					e.printStackTrace();
					// Returns the outer map, which the constructor has just emptied.
					return SellOrderDetailsActivity.this.map;
				}
			}
			Map<String, Object> map = new TreeMap<String, Object>();
			if (json != null) {
				try {
					// 初始化一个json对象，根据服务端的返回数据来调整该数据结构
					JSONObject blogsJson = new JSONObject(json)
							.getJSONObject("data");
					// getJSONObject throws instead of returning null, so a missing "data" object
					// lands in the catch and the map stays empty.
					if (blogsJson != null) {
						// A null TOTALCOST is stored as an empty string, which onPostExecute
						// treats as "no fee to show".
						String logistics_cost = blogsJson.isNull("TOTALCOST") ?  "" : blogsJson.getString("TOTALCOST");
						map.put("TOTALCOST", logistics_cost);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return map;
		}
	}


	// 取消商品
	private void btnClan(Button v, Map<String, Object> m) {

		// The action is chosen by the button's label, and only "取消订单" leads anywhere; that label
		// is set only for status 1, where the handler hides this button.
		String txt = v.getText().toString();
		String indent_id = m.get("INDENT_ID")==null?"": m.get("INDENT_ID").toString();
		if ("取消订单".equals(txt)) {
			final String s =indent_id;
			AlertDialog dialog = new AlertDialog.Builder(SellOrderDetailsActivity.this)
			.setTitle("取消订单")
			.setMessage("确定取消这个订单吗?")
			.setPositiveButton("确定", 
					new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String url="http://203.0.113.1:8080/art/appindent/cancel?";
					// The query starts with "?&", so INDENT_ID follows an empty first parameter.
					url=url+"&INDENT_ID="+s;
					// ClanIndent closes this screen once the server answers, whatever the outcome.
					new ClanIndent(SellOrderDetailsActivity.this).execute(url);
				}
                
            })
            .setNegativeButton("取消", 
            		new android.content.DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                
            }
        }).create();
        
        dialog.show();
			

		} else if ("申请退款".equals(txt)) {

			
		}
	}
	/**
	 * Pairs with the pushActivity call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
	// 支付
	private void btnSub(Button v, Map<String, Object> m) {
		// Branches on the button's label as set by the handler; "再次购买" and "确认收货" do nothing.
		String txt = v.getText().toString();
		// The payment order_no uses INDENT_NUMBER, whereas the other requests use INDENT_ID.
		String indent_id = m.get("INDENT_NUMBER")==null?"": m.get("INDENT_NUMBER").toString();
		List<Map<String, String>> order = new ArrayList<Map<String, String>>();
		order.clear();
		// Replaces the empty list with the order's ARTWORKS list, which must be present.
		order = (List<Map<String, String>>) m.get("ARTWORKS");
		if ("再次购买".equals(txt)) {
			
		} else if ("去付款".equals(txt)) {
			float mon = 0;
			JSONObject bill = null;
			JSONObject displayItem = null;
			JSONArray billList = new JSONArray();
			// Each artwork adds a "name x 1" display line and its price to mon.
			for (int i = 0; i < order.size(); i++) {
				billList.put(order.get(i).get("ARTWORK_NAME").toString() + " x "
						+ 1);
				mon += Float.parseFloat(order.get(i).get("ARTWORK_PRICE")
						.toString());
			}
			// 大于20000走线下付款，否则线上支付
			if (mon > 20000) {
				Intent in = new Intent(this, OffLinePaymentActivity.class);
				startActivity(in);
				return;
			}
			try {
				bill = new JSONObject();
				displayItem = new JSONObject();
				displayItem.put("name", "商品");
				displayItem.put("contents", billList);
				JSONArray display = new JSONArray();
				display.put(displayItem);
				bill.put("order_no", indent_id);
				// The amount is sent in the smallest currency unit, rounded. For example, 199.99
				// becomes 19999.
				bill.put("amount", Math.round(mon * 100));
				bill.put("display", display);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Hands the bill JSON and the charge endpoint to the payment activity.
			PayActivity.CallPayActivity(this, bill.toString(),
					"http://203.0.113.1:8080/art/appindent/charge");
		} else if ("确认收货".equals(txt)) {

		} else if ("删除订单".equals(txt)) {
			shachu(m);
		} else if ("确认发货".equals(txt)) {
			fahuo(m);
		}
	}
	// 删除订单
	public void shachu(Map<String, Object> m){
		// The delete request sends INDENT_ID together with the logged-in member id as ARTIST_ID.
		String indent_id =m.get("INDENT_ID")==null?"": m.get("INDENT_ID").toString();
		final String member_id = Constant.memberId;
		final String s =indent_id;
		 AlertDialog dialog = new AlertDialog.Builder(this)
		 .setTitle("删除订单")
         .setMessage("确定删除这个订单吗?")
         .setPositiveButton("确定", 
        		 new android.content.DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 String url="http://203.0.113.1:8080/art/appindent/deleteSellIndent.do?";
            		url=url+"ARTIST_ID="+member_id+"&INDENT_ID="+s;
            			// Runs only after the user confirms; the negative button just dismisses
            			// the dialog.
            			new DelAddressAsyn(SellOrderDetailsActivity.this).execute(url);
             }
                 
         })
         .setNegativeButton("取消", 
                 new android.content.DialogInterface.OnClickListener() {
                 
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                 
             }
         }).create();
         
         dialog.show();
	}
	//删除订单
    private class DelAddressAsyn extends AsyncTask<String, Integer, String> {
		// 构造方法，传入上下文context用于和主线程交互
		private Context context;
		public DelAddressAsyn(Context context) {
			this.context = context;
		}

		// 描述：在这个方法中正在的异步下载任务处理下载下来的结果,更新数据
		@Override
		protected void onPostExecute(String code) {
			super.onPostExecute(code);
			// Server code "1" means success; in every case the screen is closed afterwards.
			if(code.equals("1")){
			T.showShort(context, "删除成功");
			}else{
			T.showShort(context, "失败");
			}
			SellOrderDetailsActivity.this.finish();
		}
		// 后台执行具体的下载逻辑
		  
		@Override
		protected String doInBackground(String... params) {
			// If there is no connection or the download fails, json stays empty, parsing throws,
			// and the returned code is empty, which is reported as "失败".
			String json = "";
			String state ="";
			// 检测网络是否打开
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			try {
				state = new JSONObject(json).getString("code");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return state;
		}
	}
    //取消订单
    private class ClanIndent extends AsyncTask<String, Integer, String> {
		// 构造方法，传入上下文context用于和主线程交互
		private Context context;
		public ClanIndent(Context context) {
			this.context = context;
		}
		// 描述：在这个方法中正在的异步下载任务处理下载下来的结果,更新数据
		@Override
		protected void onPostExecute(String code) {
			super.onPostExecute(code);
			// Only code "1" is reported as success; every other reply, including an empty one,
			// shows "失败".
			T.showShort(context, code.equals("1")?"取消成功":"失败");
			SellOrderDetailsActivity.this.finish();
		}
		// 后台执行具体的下载逻辑  
		@Override
		protected String doInBackground(String... params) {
			String json = "";
			String state ="";
			// 检测网络是否打开
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			try {
				// An empty or malformed reply leaves state empty, which counts as failure.
				state = new JSONObject(json).getString("code");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return state;
		}
	}
    
    //确定发货
	private void fahuo(Map<String, Object> m){
		String indent_id =m.get("INDENT_ID")==null?"": m.get("INDENT_ID").toString();
		
		 AlertDialog dialog = new AlertDialog.Builder(this)
		 .setTitle("确定发货")
         .setMessage("确定发货吗?")
         .setPositiveButton("确定", 
        		 new android.content.DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
            	 // Sent only after the user confirms the dialog; the reply arrives in the
            	 // callbacks below.
            	 String url ="http://203.0.113.1:8080/art/appindent/delivery?INDENT_ID="+indent_id;
            	 SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

					// A failed request shows nothing, and the activity stays open.
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String st = "";
						String state ="";
						try {
							// The body is decoded as UTF-8 before being parsed for its "code"
							// field.
							st = new String(arg2, "UTF-8");
							JSONObject js = new JSONObject(st);
							state =js.getString("code");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Code "1" is reported as success, and anything else, including a parse
						// failure, as failure; the screen closes either way.
						state = state.equals("1")?"确认成功":"确认失败";
						T.showShort(SellOrderDetailsActivity.this, state);
						SellOrderDetailsActivity.this.finish();
					}
				});
             }
                 
         })
         .setNegativeButton("取消", 
                 new android.content.DialogInterface.OnClickListener() {
                 
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                 
             }
         }).create();
         
         dialog.show();
	
	}
	
}
