/*
 * Read-only seller profile screen: it requests the seller's details through SellerMsgModel and,
 * when the JSON reply reaches onEventMainThread, writes the name, short intro, creation date, long
 * intro and logo into the views. The labels switch between personal and company wording by the
 * stored AUTH_TYPE. The back button, back arrow and edit link each finish this screen, starting
 * SellerActivity or ChangeSellerMsgActivity. The model is released only in onDestroy, so onRestart
 * reuses the same reference when it retries.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SellerMsgModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;

import java.util.HashMap;

/**
 * 卖家信息
 */
public class SellerMsgActivity extends BaseActivity implements View.OnClickListener {

	private SellerMsgModel model;
	private boolean isPersonalSellerFlag = true;
	private static final int LOGO = 0;
	private int npFlag = -1;
	private Dialog dialog;

	private HashMap<String, Object> sellerData = new HashMap<>();

	private ImageFetcher imageFetcher;
	private ImageView logoIv;
	private TextView sellerNameTv;
	private TextView sellerNameEt;
	private TextView logoTv;
	private TextView simpleintroEt;
	private TextView sellerCreateTv;
	private TextView sellerCreateEt;
	private TextView sellerIntroTv;
	private TextView sellerIntroEt;

	private boolean logoIvFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellermsg);

		model = SellerMsgModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		// The dialog is shown before the connectivity check and closed again at once when offline,
		// so it stays up only while a request is pending.
		dialog.show();
		if (NetUtils.isConnected(this)) {
			model.getSellerData();
		} else {
			dialog.dismiss();
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}
		// Only a stored AUTH_TYPE equal to "1" gives the personal labels; a missing key or any
		// other value, such as "2", gives the company labels.
		if (SPUtils.contains(this, "AUTH_TYPE")
				&& TextUtils.equals("1", (SPUtils.get(this, "AUTH_TYPE")
						.toString()))) {
			isPersonalSellerFlag = true;
		} else {
			isPersonalSellerFlag = false;
		}

		// Built before any reply can be handled because initData loads the logo through it; unlike
		// the seller home screen, no loading image is set.
		imageFetcher = new ImageFetcher(this, 480);
		imageFetcher.setExitTasksEarly(false);

		// updateView writes into the label views, so initView must run first to look them up.
		initView();
		updateView();
	}

	private void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);

		FrameLayout changeFl = (FrameLayout) findViewById(R.id.sellermsg_change_fl);
		changeFl.setOnClickListener(this);
		TextView changeTv = (TextView) findViewById(R.id.sellermsg_change_tv);
		changeTv.setOnClickListener(this);

		sellerNameTv = (TextView) findViewById(R.id.sellermsg_name_tv);
		sellerNameEt = (TextView) findViewById(R.id.sellermsg_name_et);
		logoTv = (TextView) findViewById(R.id.sellermsg_logo_tv);
		logoIv = (ImageView) findViewById(R.id.sellermsg_logo_iv);
		simpleintroEt = (TextView) findViewById(R.id.sellermsg_simpleintro_et);
		sellerCreateTv = (TextView) findViewById(R.id.sellermsg_create_tv);
		sellerCreateEt = (TextView) findViewById(R.id.sellermsg_create_et);
		sellerIntroTv = (TextView) findViewById(R.id.sellermsg_intro_tv);
		sellerIntroEt = (TextView) findViewById(R.id.sellermsg_intro_et);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Retries only while sellerData is still empty, that is, no code-1 reply has been stored,
		// and the device is online.
		if (sellerData.isEmpty() && NetUtils.isConnected(this)) {
			dialog.show();
			model.getSellerData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SellerMsgActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SellerMsgActivity");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:
			// SellerActivity finished itself when it opened this screen, so going back starts a
			// new instance of it.
			intent.setClass(SellerMsgActivity.this, SellerActivity.class);
			startActivity(intent);
			finish();
			break;

		// 修改卖家信息
		case R.id.sellermsg_change_fl:
		case R.id.sellermsg_change_tv:
			intent.setClass(SellerMsgActivity.this, ChangeSellerMsgActivity.class);
			startActivity(intent);
			// This screen is closed, so leaving the edit screen does not come back to this
			// instance.
			finish();
			break;
		default:
			break;
		}
	}

	// 设置不同头布局
	private void updateView() {
		if (isPersonalSellerFlag == true) {
			sellerNameTv.setText(getResources().getString(
					R.string.seller_personal_name));
			logoTv.setText(getResources()
					.getString(R.string.seller_personal_image));
			sellerCreateTv.setText(getResources().getString(
					R.string.seller_personal_create));
			sellerIntroTv.setText(getResources().getString(
					R.string.seller_personal_intro));
		} else {
			sellerNameTv.setText(getResources().getString(
					R.string.seller_company_name));
			logoTv.setText(getResources().getString(
					R.string.seller_company_image));
			sellerCreateTv.setText(getResources().getString(
					R.string.seller_company_create));
			sellerIntroTv.setText(getResources().getString(
					R.string.seller_company_intro));
		}
	}

	/**
	 * Each missing text key shows the "未设置" placeholder. ARTIST_IMAGE is the exception: without it
	 * the logo view keeps its layout image. The image value is appended to the server path before
	 * loading.
	 */
	private void initData() {
		if (sellerData.containsKey("ARTIST_IMAGE")) {
			imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
					+ sellerData.get("ARTIST_IMAGE"), logoIv);
		}
		if (sellerData.containsKey("ARTIST_NAME")) {
			sellerNameEt.setText(sellerData.get("ARTIST_NAME").toString());
		} else {
			sellerNameEt.setText("未设置");
		}
		if (sellerData.containsKey("ARTIST_INTRO")) {
			simpleintroEt.setText(sellerData.get("ARTIST_INTRO").toString());
		} else {
			simpleintroEt.setText("未设置");
		}
		if (sellerData.containsKey("ARTIST_BIRTHDAY")) {
			sellerCreateEt.setText(sellerData.get("ARTIST_BIRTHDAY")
					.toString());
		} else {
			sellerCreateEt.setText("未设置");
		}
		if (sellerData.containsKey("ARTIST_DETAIL")) {
			sellerIntroEt.setText(sellerData.get("ARTIST_DETAIL").toString());
		} else {
			sellerIntroEt.setText("未设置");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		model.destoryModel();
	}

	/**
	 * Code 1 replaces sellerData with the "data" object as a map, fills the fields and closes the
	 * dialog. Codes other than 0 and 1 do nothing here.
	 */
	public void onEventMainThread(JsonEventBus jsonEvent) {
		String result = jsonEvent.getJson();
		// A response with no code is treated as "0" and shows the error text. In that branch the
		// loading dialog is closed.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			String error = JsonUtils.getString(result, "error", "获取信息失败，请重试！");
			dialog.dismiss();
			T.showShort(this, error);
			break;

		case 1:
			sellerData = JsonUtils.parseKeyAndValueToMap(result, "data");
			initData();
			dialog.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * The first back press (repeat count 0) acts like the back arrow: it starts SellerActivity and
	 * finishes. The superclass handler is not called, and false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(SellerMsgActivity.this, SellerActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}
}
