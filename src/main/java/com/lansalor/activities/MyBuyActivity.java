/*
 * Shows the member's purchase hub: a header with nickname, avatar and VIP badge, plus tiles for
 * the cart and for order lists filtered by status. init wires the views and starts a HeadIconUtil
 * request whose result reaches the handler as a Member. The loading dialog opened in onCreate is
 * dismissed by that handler. Each order tile hands the next screen a prebuilt list URL under the
 * extra "url".
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.OrderListActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.entity.Member;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.HeadIconUtil;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import org.kymjs.kjframe.KJBitmap;

public class MyBuyActivity extends Activity implements OnClickListener {
	private TextView mCar;
	private TextView mPay;
	private TextView mSuccess;
	private TextView mService;
	private TextView mAll;
	private TextView mTui;
	private ImageButton mBack;
	private TextView mName;
	private CircleImageView mHead;
	private ImageFetcher mImageFetcher;

	private ImageView mLeve;
	private Member member = new Member();
	public Dialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_buy);

		ScreenManager.getScreenManager().pushActivity(this);
		init();
		mImageFetcher = new ImageFetcher(this, 300);

		// A message queued to the handler is processed only after onCreate returns, so dia and
		// mImageFetcher are assigned by then, even though init starts the request first.
		dia = DialogUtils.createLoadingDialog(this);
		dia.show();
	}

	private void init() {
		String url = "http://203.0.113.10:8080/art/appuser/getMyInfo?MEMBER_ID=";
		url += Constant.memberId;
		new HeadIconUtil(this, Handler).execute(url);

		mCar = (TextView) findViewById(R.id.my_buy_txt_car);
		mPay = (TextView) findViewById(R.id.my_buy_txt_pay);
		mSuccess = (TextView) findViewById(R.id.my_buy_txt_success);
		mService = (TextView) findViewById(R.id.my_buy_txt_service);
		mAll = (TextView) findViewById(R.id.my_buy_txt_all);
		mTui = (TextView) findViewById(R.id.my_buy_txt_tui);
		mBack = (ImageButton) findViewById(R.id.my_buy_img_back);
		mName = (TextView) findViewById(R.id.my_buy_txt_user_name);
		mHead = (CircleImageView) findViewById(R.id.my_buy_user_head);
		mLeve = (ImageView) findViewById(R.id.my_buy_txt_user_vip);
		mCar.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mSuccess.setOnClickListener(this);
		mService.setOnClickListener(this);
		mAll.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mTui.setOnClickListener(this);
	}

	/**
	 * The handler treats every message as a Member, whatever its what value. It sets the nickname
	 * and loads the avatar from the server path plus MEMBER_IMAGE.
	 */
	private Handler Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			member = (Member) msg.obj;
			mName.setText(member.getMEMBER_NICKNAME());
			String path = "http://203.0.113.10:8080/art/"
					+ member.getMEMBER_IMAGE();
			mImageFetcher.setImageFadeIn(true);
			KJBitmap kb = new KJBitmap();
			kb.display(mHead, path);
			// A null level becomes "", so the equals check cannot throw; the badge is only ever
			// made visible here, never hidden.
			String level = member.getMEMBER_LEVEL() != null ? member
					.getMEMBER_LEVEL() : "";
			if (level.equals("2")) {
				mLeve.setVisibility(View.VISIBLE);
			}
			// Dismissing here is the only way the loading dialog closes before the screen is
			// destroyed.
			dia.dismiss();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyBuyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyBuyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_buy_txt_pay:
			intent = new Intent(this, WaitForPaymentActivity.class);
			// Every order URL asks for 8 items and differs only by INDENT_STATUS. This one fixes
			// page 1, while the others end in "CURRENT_PAGE=" with no value.
			String pay = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID="
					+ Constant.memberId
					+ "&CURRENT_PAGE=1&SHOW_COUNT=8&INDENT_STATUS=1";
			intent.putExtra("url", pay);
			startActivity(intent);

			break;
		case R.id.my_buy_txt_car:
			intent = new Intent(this, ShopCartActivity.class);
			startActivity(intent);
			break;
		case R.id.my_buy_txt_all:
			intent = new Intent(this, OrderListActivity.class);
			String all = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID="
					+ Constant.memberId + "&SHOW_COUNT=8&CURRENT_PAGE=";
			intent.putExtra("url", all);
			startActivity(intent);
			break;
		case R.id.my_buy_txt_success:
			intent = new Intent(this, OrderListActivity.class);
			all = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID="
					+ Constant.memberId
					+ "&SHOW_COUNT=8&INDENT_STATUS=5&CURRENT_PAGE=";
			intent.putExtra("url", all);
			startActivity(intent);
			break;
		case R.id.my_buy_txt_tui:
			intent = new Intent(this, OrderListActivity.class);
			all = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID="
					+ Constant.memberId
					+ "&SHOW_COUNT=8&INDENT_STATUS=6&CURRENT_PAGE=";
			intent.putExtra("url", all);
			startActivity(intent);
			break;
		case R.id.my_buy_txt_service:
			intent = new Intent(this, OrderListActivity.class);
			all = "http://203.0.113.10:8080/art/appindent/buyIndentList.do?MEMBER_ID="
					+ Constant.memberId
					+ "&SHOW_COUNT=8&INDENT_STATUS=3&CURRENT_PAGE=";
			intent.putExtra("url", all);
			startActivity(intent);
			break;

		case R.id.my_buy_img_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// If the handler never ran, the dialog is still showing; it is closed here before the
		// activity goes away.
		if (dia != null && dia.isShowing()) {
			dia.dismiss();
		}
		super.onDestroy();
		// Pairs with the pushActivity call in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
