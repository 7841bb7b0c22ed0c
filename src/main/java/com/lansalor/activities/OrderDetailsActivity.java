/*
 * Shows the details of one purchase order passed in through the launching Intent and offers the
 * actions allowed for the order's status. onCreate binds the views, reads the order map into mm
 * and posts it to a Handler, which builds one row per artwork, sums the prices and picks which
 * action buttons to show and how to label them. Clicks read each button's current label to choose
 * a flow: pay, confirm receipt, delete, cancel or refund. Each server flow asks for confirmation,
 * calls a URL in an AsyncTask and turns the reply's "code" field into a toast, finishing the
 * screen on success.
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

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.activity.ChatActivity;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;
import com.lansalor.waterfall.ImageFetcher;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 订单详情
 */
@SuppressLint("SimpleDateFormat")
public class OrderDetailsActivity extends Activity implements View.OnClickListener {

	private TextView mNumber;
	private TextView mMoney;
	private TextView mMember;
	private TextView mBank;
	private TextView mAll;
	private TextView mAllMoney;
	private TextView mTime;
	/**
	 * Loading dialog shown in onCreate and dismissed by the handler once the order has been
	 * rendered.
	 */
	Dialog dia;
	private ImageView mHead;
	private TextView mArtName;
	private TextView mUserNAme;
	private TextView mIntro;
	private TextView mprice;
	private TextView mMaterial;
	private TextView mByer;
	private ImageView mArt;
	private ImageFetcher mImageFetcher;
	private TextView mYear;
	private ImageButton mBack;
	private FrameLayout mWuliu;
	private LinearLayout lin;
	/**
	 * Running total of artwork prices, added to once per artwork row in the handler and then shown
	 * as the order amount.
	 */
	private float money = (float) 0.0;
	private Button mCallSell;
	private Button mCallService;
	private RelativeLayout re;
	private View vie;
	private ImageView mQueren;
	private View que_lin;
	private Button mDel;
	private Button mRefund;
	/**
	 * Order status code from INDENT_STATUS, or empty when the key is missing; it decides which
	 * action buttons are shown.
	 */
	String state = "";
	private Button mser;
	/**
	 * Order map taken from the "map" Intent extra; it is shared by the handler, which renders it,
	 * and by every click action, which reads ids and names from it.
	 */
	Map<String, Object> mm = new TreeMap<String, Object>();

	/**
	 * Runs on the main thread, so it may touch views; message 0 carries the order map and fills
	 * the whole screen from it.
	 */
	private Handler hander = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Expects ARTWORKS to hold a list of string maps; each map becomes one inflated
				// row in the lin container.
				Map<String, Object> m = (Map<String, Object>) msg.obj;
				List<Map<String, String>> art = (List<Map<String, String>>) m
						.get("ARTWORKS");
				mNumber.setText(m.get("INDENT_NUMBER").toString());
				mBank.setText("数据未到位");
				mMember.setText(m.get("MEMBER_NICKNAME").toString());
				for (int i = 0; i < art.size(); i++) {
					Map<String, String> data = (Map<String, String>) art.get(i);
					// The row fields below are reassigned for each row, so after the loop they
					// refer to the views of the last artwork only.
					re = (RelativeLayout) LayoutInflater.from(
							OrderDetailsActivity.this).inflate(
							R.layout.activity_order_detail_item, null);
					vie = (View) re.findViewById(R.id.one_line);
					// With a single artwork the separator line in its row is hidden.
					if (art.size() == 1) {
						vie.setVisibility(View.GONE);
					}

					mArtName = (TextView) re
							.findViewById(R.id.order_detail_txt_name);
					mUserNAme = (TextView) re
							.findViewById(R.id.order_detail_txt_user_name);
					mIntro = (TextView) re
							.findViewById(R.id.order_detail_txt_intro);
					mprice = (TextView) re
							.findViewById(R.id.order_detail_txt_price);
					mMaterial = (TextView) re
							.findViewById(R.id.order_detail_txt_material);
					mArt = (ImageView) re
							.findViewById(R.id.order_detail_img_art);
					mYear = (TextView) re
							.findViewById(R.id.order_detail_txt_year);
					mByer = (TextView) re
							.findViewById(R.id.order_detail_txt_byer);

					// The user-name view is filled but kept hidden; the nickname is shown through
					// the author line instead.
					mUserNAme.setVisibility(View.GONE);
					mByer.setText("作者:" + m.get("MEMBER_NICKNAME").toString());
					mUserNAme.setText(m.get("MEMBER_NICKNAME").toString());

					String artn = data.get("ARTWORK_NAME").toString();
					// Names longer than seven characters are cut to their first eight characters
					// plus an ellipsis, so "ABCDEFGHIJ" is shown as "ABCDEFGH...".
					if (artn.length() > 7) {
						artn = artn.substring(0, 8) + "...";
					}

					mArtName.setText(artn);

					String chicun = data.get("ARTWORK_NORMS").toString();
					if (chicun.length() > 7) {
						chicun = chicun.substring(0, 8) + "...";
					}

					mIntro.setText("尺寸:" + chicun);
					mprice.setText("￥"
							+ data.get("ARTWORK_PRICE").toString());
					mMaterial.setText("材质:"
							+ data.get("ARTWORK_TEXTURE").toString());
					mYear.setText("创作年份:"
							+ data.get("ARTWORK_CREATE_DATE").toString());
					// The price is parsed as a float for the total; a non-numeric price throws
					// here and stops the rendering.
					money += Float
							.parseFloat(data.get("ARTWORK_PRICE").toString());
					mImageFetcher.loadImage("http://203.0.113.1:8080/art/"
							+ data.get("IMAGEURL").toString(), mArt);
					lin.addView(re);

					String ARTWORK_IS_DELETE = data.get("ARTWORK_IS_DELETE")
							.toString();
					String ARTWORK_STATUS = data.get("ARTWORK_STATUS")
							.toString();
					String shi="";
					// Builds a marker text: "1" in ARTWORK_IS_DELETE marks the artwork deleted,
					// and status "4" then overwrites it with the sold marker.
					if (ARTWORK_IS_DELETE.length() > 0
							&& "1".equals(ARTWORK_IS_DELETE)) {
						shi = "已删除";
					}
					if("4".equals(ARTWORK_STATUS))
					{
						shi="已售";
					}
					// The price is replaced by the marker, in the highlight colour, only when the
					// status is neither "4" nor "3"; in practice that is a deleted artwork in any
					// other status.
					if (shi.length() > 0 && !"4".equals(ARTWORK_STATUS)
								&& !"3".equals(ARTWORK_STATUS)) {
							Resources resource = (Resources) getResources();
							ColorStateList csl = (ColorStateList) resource
									.getColorStateList(R.color.wuliu_color);
							mprice.setTextColor(csl);
							mprice.setText(shi);
	
					}
				}

				// The avatar URL is the server's base path plus the relative MEMBER_IMAGE value
				// and is loaded with KJBitmap rather than the ImageFetcher used for artworks.
				String path = "http://203.0.113.1:8080/art/"
						+ m.get("MEMBER_IMAGE").toString();

				KJBitmap kb = new KJBitmap();
				kb.display(mHead, path);

				// All three money views show the same summed total; with prices "1200" and "300"
				// each reads 1500.0.
				mMoney.setText("￥" + money);
				String time = m.get("INDENT_ADDTIME").toString();
				mTime.setText(getTime(time) + "下单");
				mAll.setText(money + "");
				mAllMoney.setText(money + "");

				state = m.get("INDENT_STATUS") == null ? "" : m
						.get("INDENT_STATUS").toString();
				// Shared layout params: buttons that get them wrap their content and have equal
				// left and right margins.
				int dimen = getResources().getDimensionPixelSize(
						R.dimen.order_detail_lin_button_left);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(dimen, 0, dimen, 0);

				// Each status sets visibility and labels of the three buttons; the labels matter
				// because btnSub and btnClan choose their action from the text on the clicked
				// button.
				if (state.equals("0")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
				} else if (state.equals("1")) {
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.VISIBLE);
					mser.setVisibility(View.GONE);
					mDel.setText("去付款");
					mRefund.setText("取消订单");

					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);

					mQueren.setVisibility(View.VISIBLE);
					que_lin.setVisibility(View.VISIBLE);

				} else if (state.equals("2")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.VISIBLE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
					mRefund.setText("申请退款");

					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				} else if (state.equals("3")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
				} else if (state.equals("4")) {
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.VISIBLE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
					mRefund.setText("申请退款");

					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				} else if (state.equals("5")) {
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.VISIBLE);
				} else if (state.equals("6")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.VISIBLE);
					mser.setLayoutParams(lp);
				} else if (state.equals("7")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
				} else if (state.equals("8")) {
					mDel.setVisibility(View.VISIBLE);
					mRefund.setVisibility(View.GONE);
					mser.setVisibility(View.GONE);
					mDel.setLayoutParams(lp);
				}
				// An invalid order (INDENT_INVALID "1") that is not in status "3" falls back to
				// showing only the cancel button, labelled "取消订单".
				String ss = m.get("INDENT_INVALID").toString();
				if ("1".equals(ss) && !state.equals("3")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.VISIBLE);
					mser.setVisibility(View.GONE);
					mDel.setText("去付款");
					mRefund.setText("取消订单");

					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				}
				// Status "2" is applied again after the invalid-order override, so for status "2"
				// the refund layout wins even when the order is marked invalid.
				if (state.equals("2")) {
					mDel.setVisibility(View.GONE);
					mRefund.setVisibility(View.VISIBLE);
					mser.setVisibility(View.GONE);
					mDel.setText("确认收货");
					mRefund.setText("申请退款");

					mDel.setLayoutParams(lp);
					mRefund.setLayoutParams(lp);
				}
				DialogUtils.calceDia(dia);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is registered with ScreenManager here and removed in onDestroy, so the two
		// calls must stay paired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ScreenManager.getScreenManager().pushActivity(this);

		// Without a network the user is sent to the settings screen and the activity is closed.
		if (!NetUtils.isConnected(this)) {
			// 网络不可用
			T.showShort(OrderDetailsActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
			finish();
		}
		// The loading dialog is shown before the message is posted, so it stays up until the
		// handler has rendered the order.
		dia = DialogUtils.createLoadingDialog(OrderDetailsActivity.this);
		dia.show();
		mImageFetcher = new ImageFetcher(this, 300);
		init();
		mm = (Map<String, Object>) getIntent().getSerializableExtra("map");

		// The order map is rendered through the handler, so the views fill in after onCreate
		// returns, once the main looper processes message 0.
		Message msg = hander.obtainMessage(0);
		msg.obj = mm;
		hander.sendMessage(msg);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause so the analytics agent can time
		// this screen.
		MobclickAgent.onPageStart("OrderDetailsActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailsActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds the layout views to fields and routes all clicks to onClick; it must run before the
	 * handler message is processed, which uses these fields.
	 */
	private void init() {

		lin = (LinearLayout) findViewById(R.id.order_detail_lin);
		mNumber = (TextView) findViewById(R.id.order_detail_txt_number);
		que_lin = (View) findViewById(R.id.activity_order_detail_queren_lin);
		mMoney = (TextView) findViewById(R.id.order_detail_txt_true_money);
		mMember = (TextView) findViewById(R.id.order_detail_txt_member);
		mBank = (TextView) findViewById(R.id.order_detail_txt_bank);
		mAll = (TextView) findViewById(R.id.order_detail_txt_all);
		mAllMoney = (TextView) findViewById(R.id.order_detail_txt_all_money);
		mTime = (TextView) findViewById(R.id.order_detail_txt_time);

		mQueren = (ImageView) findViewById(R.id.activity_order_detail_queren);

		mCallSell = (Button) findViewById(R.id.order_detail_btn_call_sell);
		mCallService = (Button) findViewById(R.id.order_detail_btn_call_service);

		mHead = (ImageView) findViewById(R.id.order_detail_img_head);
		mBack = (ImageButton) findViewById(R.id.order_detail_img_back);

		mDel = (Button) findViewById(R.id.order_detail_btn_del);
		mRefund = (Button) findViewById(R.id.order_detail_btn_refund);
		mser = (Button) findViewById(R.id.order_detail_btn_service);
		mWuliu = (FrameLayout) findViewById(R.id.wuliu);
		// The logistics panel is always hidden on this screen.
		mWuliu.setVisibility(View.GONE);

		mCallSell.setOnClickListener(this);
		mCallService.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mDel.setOnClickListener(this);
		mRefund.setOnClickListener(this);
		mser.setOnClickListener(this);
		mQueren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Every click, including Back, is blocked while offline; the user is sent to the settings
		// screen instead.
		if (!NetUtils.isConnected(this)) {
			// 网络不可用
			T.showShort(OrderDetailsActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		} else {
			switch (v.getId()) {
			case R.id.order_detail_img_back:
				finish();
				break;
			case R.id.activity_order_detail_queren:
				// The confirmation screen receives the same order map that was used to render this
				// one.
				Intent intent1 = new Intent(OrderDetailsActivity.this,
						QuerRenActivity.class);
				intent1.putExtra("map", (Serializable) mm);
				startActivity(intent1);
				break;
			case R.id.order_detail_btn_call_sell:
				// Chatting needs a logged-in member; without one only a toast is shown.
				if (Constant.memberId != null) {
					// The chat login runs asynchronously, and ChatActivity is started at once
					// without waiting for its callback.
					loginLater(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER");
					Intent intent = new Intent(OrderDetailsActivity.this,
							ChatActivity.class);
					intent.putExtra("ARTIST_ID", mm.get("MEMBER_ID").toString());
					intent.putExtra("username", mm.get("MEMBER_NICKNAME")
							.toString());
					String mynick = null;
					if (SPUtils.contains(this, "MEMBER_NICKNAME")) {
						mynick = (String) SPUtils.get(this,
								"MEMBER_NICKNAME");
					}
					String myurl = null;
					if (SPUtils.contains(this, "MEMBER_IMAGE")) {
						myurl = (String) SPUtils.get(this,
								"MEMBER_IMAGE");
					}
					// Missing stored nickname or avatar values are passed on as empty strings
					// rather than null.
					if (myurl == null) {
						myurl = "";
					}
					if (mynick == null) {
						mynick = "";
					}
					intent.putExtra("myurl", myurl);
					intent.putExtra("mynick", mynick);
					startActivity(intent);
				} else {
					T.showShort(OrderDetailsActivity.this,
							"当前未登录账户，请登录后再进行沟通");
				}
				break;

			case R.id.order_detail_btn_call_service:
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_CALL places the call directly rather than opening the dialer, so it needs
				// the phone-call permission.
				Intent intent2 = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent2);
				break;

			case R.id.order_detail_btn_del:
				btnSub((Button) v, mm);
				break;
			case R.id.order_detail_btn_refund:
				btnClan((Button) v, mm);
				break;
			case R.id.order_detail_btn_service:
				Intent intent = new Intent(OrderDetailsActivity.this,
						SellerServiceActivity.class);
				intent.putExtra("map", (Serializable) mm);
				startActivity(intent);
				break;
			}
		}

	}

	/**
	 * Parses a millisecond timestamp string into the default-zone form "yyyy-MM-dd HH:mm"; a
	 * non-numeric value throws NumberFormatException.
	 */
	private String getTime(String time) {
		Long t = Long.parseLong(time);
		Date d = new Date(t);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(d);
	}

	/**
	 * Chooses the action from the label the handler put on the button; a label that matches no
	 * branch, including "再次购买", does nothing.
	 */
	private void btnSub(Button v, Map<String, Object> m) {
		String txt = v.getText().toString();
		String indent_number = m.get("INDENT_NUMBER") == null ? "" : m.get(
				"INDENT_NUMBER").toString();
		ArrayList<String> name = new ArrayList<String>();
		List<Map<String, String>> order = (List<Map<String, String>>) m
				.get("ARTWORKS");
		if ("再次购买".equals(txt)) {

		} else if ("去付款".equals(txt)) {

			float mon = 0;

			JSONArray billList = new JSONArray();
			// For payment the amount is recomputed from the artwork prices, each counted once as
			// "name x 1".
			for (int i = 0; i < order.size(); i++) {
				billList.put(order.get(i).get("ARTWORK_NAME").toString() + " x "
						+ 1);
				mon += Float.parseFloat(order.get(i).get("ARTWORK_PRICE")
						.toString());
				name.add(order.get(i).get("ARTWORK_NAME").toString());
			}

			// Totals above 20000 go to offline payment: two artworks at 15000 and 8000 sum to
			// 23000 and open OffLinePaymentActivity, while a single 8000 item opens
			// ChoicePayWayActivity with the artwork names.
			if (mon > 20000) {
				Intent nt = new Intent(this, OffLinePaymentActivity.class);
				nt.putExtra("payment_orderType", 2);
				nt.putExtra("order_no", m.get("INDENT_NUMBER").toString());
				nt.putExtra("amount", mon);
				startActivity(nt);
			} else {
				Intent in = new Intent(this, ChoicePayWayActivity.class);
				in.putExtra("INDENT_NUMBER", m.get("INDENT_NUMBER").toString());
				in.putExtra("INDENT_MONEY", mon);
				in.putStringArrayListExtra("ARTWORK_NAME", name);
				startActivity(in);
			}

		} else if ("确认收货".equals(txt)) {

			confirm(m);

		} else if ("删除订单".equals(txt)) {

			shachu(m);

		}

	}

	/**
	 * Asks for confirmation and then deletes the order for the current member; an INDENT_ID that
	 * is missing is sent as an empty value.
	 */
	public void shachu(Map<String, Object> m) {
		String s = m.get("INDENT_ID") == null ? "" : m.get("INDENT_ID")
				.toString();
		final String member_id = Constant.memberId;
		final String indent_id = s;
		AlertDialog dialog = new AlertDialog.Builder(OrderDetailsActivity.this)
				.setTitle("删除订单").setMessage("确定删除这个订单吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "http://203.0.113.1:8080/art/appindent/deleteBuyIndent.do?";
						url += "MEMBER_ID=" + member_id + "&INDENT_ID="
								+ indent_id;
						new DelAddressAsyn(OrderDetailsActivity.this)
								.execute(url);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();

	}

	/**
	 * Sends the delete request and finishes the activity whatever the result, after a toast that
	 * shows success only for code "1".
	 */
	private class DelAddressAsyn extends AsyncTask<String, Integer, String> {
		private Context context;

		public DelAddressAsyn(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			T.showShort(
					context,
					result.equals("1") ? "删除成功" : "失败");
			finish();
		}

		@Override
		protected String doInBackground(String... params) {
			// If there is no connection or the read fails, json stays empty, the JSONObject
			// constructor throws, and "" is returned, which onPostExecute reports as a failure.
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			// 解析Json
			String state = "";
			try {
				JSONObject obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return state;
		}

	}

	/**
	 * Asks for confirmation and then tells the server to release payment to the seller for this
	 * order.
	 */
	public void confirm(Map<String, Object> m) {
		String s = m.get("INDENT_ID") == null ? "" : m.get("INDENT_ID")
				.toString();

		final String indent_id = s;
		AlertDialog dialog = new AlertDialog.Builder(OrderDetailsActivity.this)
				.setTitle("同意付款给卖家").setMessage("确定同意付款吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "http://203.0.113.1:8080/art/appindent/confirm?";
						url += "INDENT_ID=" + indent_id;
						new ConfirmAsyn(OrderDetailsActivity.this)
								.execute(url);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();

	}

	private class ConfirmAsyn extends AsyncTask<String, Integer, String> {
		private Context context;

		public ConfirmAsyn(Context context) {
			super();
			this.context = context;
		}

		/**
		 * The screen closes only when the server returns code "1"; on failure it stays open so the
		 * user can try again.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			T.showShort(
					context,
					result.equals("1") ? "付款成功" : "付款失败");
			if (result.equals("1")) {
				finish();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Same fetch-and-parse steps as the other tasks: any network, IO or JSON failure
			// yields "", which counts as a failure.
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			// 解析Json
			String state = "";
			try {
				JSONObject obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return state;
		}

	}

	/**
	 * Handles the second button: the label "取消订单" cancels after confirmation, "申请退款" starts a
	 * refund, and any other label does nothing.
	 */
	private void btnClan(Button v, Map<String, Object> m) {
		String txt = v.getText().toString();
		final String indent_id = m.get("INDENT_ID") == null ? "" : m.get(
				"INDENT_ID").toString();
		if ("取消订单".equals(txt)) {
			AlertDialog dialog = new AlertDialog.Builder(
					OrderDetailsActivity.this).setTitle("取消订单")
					.setMessage("确定取消这个订单吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String url = "http://203.0.113.1:8080/art/appindent/cancel?";
							url += "&INDENT_ID=" + indent_id;
							new ClanIndent(OrderDetailsActivity.this)
									.execute(url);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dialog.show();

		} else if ("申请退款".equals(txt)) {

			tuikuan(m);

		}

	}

	/**
	 * Sends the cancel request and finishes the activity whatever the result, after the toast.
	 */
	private class ClanIndent extends AsyncTask<String, Integer, String> {
		private Context context;

		public ClanIndent(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			T.showShort(
					context,
					result.equals("1") ? "取消成功" : "失败");
			finish();
		}

		@Override
		protected String doInBackground(String... params) {
			// An empty or unparseable reply leaves the code as "", so the toast reports failure.
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			// 解析Json
			String state = "";
			try {
				JSONObject obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return state;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the stack that onCreate pushed it onto.
		ScreenManager.getScreenManager().popActivity(this);
	}

	/**
	 * Initialises the chat SDK, turns off its background notifications and logs in as
	 * Constant.memberId; on success it loads groups and conversations on the UI thread, and on
	 * failure it only logs.
	 */
	private void loginLater(String id, String pwd) {
		EMChat.getInstance().init(this);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions()
				.setShowNotificationInBackgroud(false);
		EMChatManager.getInstance().login(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER",
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								Log.d("main", "登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.d("main", "登陆聊天服务器失败！");
					}
				});
	}

	/**
	 * Asks for confirmation and then submits a refund request for this order's INDENT_ID.
	 */
	public void tuikuan(Map<String, Object> m) {
		final String s = m.get("INDENT_ID") == null ? "" : m.get("INDENT_ID")
				.toString();

		AlertDialog dialog = new AlertDialog.Builder(OrderDetailsActivity.this)
				.setTitle("申请退款").setMessage("确定申请退款吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = "http://203.0.113.1:8080/art/appindent/refund?";
						url += "INDENT_ID=" + s;
						new RefundAsyn(OrderDetailsActivity.this).execute(url);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}

	/**
	 * Sends the refund request; only code "1" closes the screen, and any other reply leaves it
	 * open after the failure toast.
	 */
	private class RefundAsyn extends AsyncTask<String, Integer, String> {
		private Context context;

		public RefundAsyn(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			T.showShort(
					context,
					result.equals("1") ? "已经申请退款"
							: "申请退款失败");
			if (result.equals("1")) {
				finish();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Uses the same fetch-and-parse path as the other tasks, so no connection, an IO error
			// or a reply without a "code" field all return "".
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			// 解析Json
			String state = "";
			try {
				JSONObject obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return state;
		}

	}

}
