/*
 * Seller home screen: on creation it asks SellerModel for the seller's profile, with a loading
 * dialog while online, and fills the avatar and name when the JSON reply reaches
 * onEventMainThread. sellerData holds the last successful reply, and onRestart repeats the request
 * only while it is still empty. The order rows open OrderManagerListActivity with a page key, and
 * the goods and seller-info rows open their own screens. The model is released in onStop and taken
 * again from getInstance when the screen restarts.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SellerModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;

/**
 * 卖家中心
 */
public class SellerActivity extends BaseActivity implements View.OnClickListener {

	private SellerModel model;
	private Dialog dialog;
	private ImageFetcher imageFetcher;
	private CircleImageView userImage;
	private TextView nameTv;

	/**
	 * Replaced as a whole by each code-1 reply and empty until one arrives, which is what
	 * onRestart tests.
	 */
	private HashMap<String, Object> sellerData = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller);

		model = SellerModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		initView();
		// The loading dialog is shown only when a request is sent. Offline, the settings screen is
		// opened instead.
		if (NetUtils.isConnected(this)) {
			dialog.show();
			model.getSellerData();
		} else {
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}
		// The fetcher is built after the request is sent, but initData loads through it, so it
		// must exist before a code-1 reply is handled. Its loading image is the same default
		// avatar used when the reply has no image.
		imageFetcher = new ImageFetcher(this, 480);
		imageFetcher.setExitTasksEarly(false);
		imageFetcher.setLoadingImage(R.drawable.moren_touxiang_1);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetch only when no successful reply has filled sellerData yet and the device is
		// online; offline, nothing happens here and no message is shown.
		if (sellerData.isEmpty() && NetUtils.isConnected(this)) {
			// onStop called destoryModel on the earlier reference, so a new one is taken from
			// getInstance before requesting again.
			model = SellerModel.getInstance();
			dialog.show();
			model.getSellerData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SellerActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SellerActivity");
	}

	private void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);

		LinearLayout accountLl = (LinearLayout) findViewById(R.id.seller_accountll);
		accountLl.setOnClickListener(this);
		userImage = (CircleImageView) findViewById(R.id.seller_iv);
		nameTv = (TextView) findViewById(R.id.seller_name_tv);

		// 卖家新订单
		TextView neworderTv = (TextView) findViewById(R.id.seller_neworder_tv);
		neworderTv.setOnClickListener(this);
		// 卖家待签收订单
		TextView readysignTv = (TextView) findViewById(R.id.seller_readysign_tv);
		readysignTv.setOnClickListener(this);
		// 卖家退款中订单
		TextView returnorderTv = (TextView) findViewById(R.id.seller_returnorder_tv);
		returnorderTv.setOnClickListener(this);
		// 卖家全部订单
		TextView orderTv = (TextView) findViewById(R.id.seller_order_tv);
		orderTv.setOnClickListener(this);
		// 卖家商品管理
		TextView goodsmanagerTv = (TextView) findViewById(R.id.seller_goodsmanager_tv);
		goodsmanagerTv.setOnClickListener(this);
		// 卖家信息
		TextView sellermsgTv = (TextView) findViewById(R.id.seller_sellermsg_tv);
		sellermsgTv.setOnClickListener(this);
	}

	/**
	 * The stored ARTIST_IMAGE value is appended to the server path and loaded into the round
	 * avatar, otherwise the default avatar is set directly. A missing ARTIST_NAME shows a
	 * placeholder text instead of a name.
	 */
	private void initData() {
		 if(sellerData.containsKey("ARTIST_IMAGE")){
		 imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" +
		 sellerData.get("ARTIST_IMAGE"), userImage);
		 }else {
		 userImage.setImageResource(R.drawable.moren_touxiang_1);
		 }
		if (sellerData.containsKey("ARTIST_NAME")) {
			nameTv.setText(sellerData.get("ARTIST_NAME").toString());
		} else {
			nameTv.setText("未设置昵称！");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		model.destoryModel();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case. Only the order cases add ORDERLIST_CURRENTPAGE, whose
		// value picks the list page; for example, the new-orders row sends ORDERLIST_NEW.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:
			finish();
			break;
		// 新订单
		case R.id.seller_neworder_tv:
			intent.setClass(SellerActivity.this, OrderManagerListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_NEW");
			startActivity(intent);
			break;
		// 待签收
		case R.id.seller_readysign_tv:
			intent.setClass(SellerActivity.this, OrderManagerListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_READYSIGN");
			startActivity(intent);
			break;
		// 退款
		case R.id.seller_returnorder_tv:
			intent.setClass(SellerActivity.this, OrderManagerListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_RETURN");
			startActivity(intent);
			break;
		// 全部订单
		case R.id.seller_order_tv:
			intent.setClass(SellerActivity.this, OrderManagerListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE", "ORDERLIST_ALL");
			startActivity(intent);
			break;

		// 卖家信息
		case R.id.seller_sellermsg_tv:
			intent.setClass(SellerActivity.this, SellerMsgActivity.class);
			startActivity(intent);
			// This screen finishes itself here, and SellerMsgActivity starts a new SellerActivity
			// when the user goes back from it.
			finish();
			break;
		// 商品管理
		case R.id.seller_goodsmanager_tv:
			intent.setClass(SellerActivity.this, GoodsControlActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the JSON reply of the profile request. The code field defaults to "0", so a reply
	 * such as {"code":"0"} with no error field shows the built-in failure text and closes the
	 * dialog. Code 1 stores the data map and redraws the header. Any other code changes nothing
	 * here.
	 */
	public void onEventMainThread(JsonEventBus jsonEvent) {
		String result = jsonEvent.getJson();
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			String error = JsonUtils.getString(result, "error", "获取卖家信息失败，请重试！");
			T.showShort(this, error);
			dialog.dismiss();
			break;

		case 1:
			sellerData = JsonUtils.parseKeyAndValueToMap(result, "data");
			initData();
			// A successful response dismisses the loading dialog.
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
