/*
 * Seller centre screen that loads the member profile and opens filtered order lists. init starts a
 * HeadIconUtil request for Constant.memberId, and onCreate shows a loading dialog. The Handler
 * receives the resulting Member and fills in the nickname, avatar and VIP badge, then closes the
 * dialog. Each order tab starts SellOrderListActivity with a "url" extra. That URL combines the
 * member id, a page size of 10, an optional INDENT_STATUS filter and a trailing empty CURRENT_PAGE
 * parameter.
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
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.entity.Member;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.HeadIconUtil;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import org.kymjs.kjframe.KJBitmap;

/**
 * 说明：卖家中心
 * 
 */
public class MySellActivity extends Activity implements OnClickListener{

	private TextView mAll ;
	private TextView mPay ;
	private TextView mSuccess ;
	private TextView mService ;
	private TextView mTui ;
	private TextView mwuliu ;
	private TextView mFahuo ;
	
	private ImageButton mBack ;
	private CircleImageView mHead ;
	private TextView mName ; 
	/**
	 * Starts non-null and is replaced when the Handler receives the server result.
	 */
	private Member member = new Member() ;
	private ImageView mLeve ; 
	
	/**
	 * Created in onCreate after init; the Handler calls it on each result, so it must exist before
	 * the first message arrives.
	 */
	private ImageFetcher mImageFetcher ;
	
	/**
	 * Created with no Looper argument during construction, so it is bound to the main thread and
	 * may touch views directly.
	 */
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg) ;
			// Every message is treated as a Member result regardless of msg.what.
			member = (Member) msg.obj;
			mName.setText(member.getMEMBER_NICKNAME());
			// The avatar URL is the server's base path with the member's MEMBER_IMAGE value
			// appended.
			String path = "http://203.0.113.1:8080/art/" + member.getMEMBER_IMAGE() ;
			mImageFetcher.setImageFadeIn(true);
			KJBitmap kb = new KJBitmap();
			kb.display(mHead, path);
			// A null level becomes "" so equals cannot fail; the badge is only made visible for
			// level "2" and is otherwise left as the layout sets it.
			String level = member.getMEMBER_LEVEL() != null ? member.getMEMBER_LEVEL() : "" ;
			if(level.equals("2")){
				mLeve.setVisibility(View.VISIBLE);
			}
			// Closes the loading dialog shown in onCreate.
			dia.dismiss();
		};
	};
	public Dialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sell);
		ScreenManager.getScreenManager().pushActivity(this);//Activity管理	
		init() ;
		//异步加载图片
		mImageFetcher = new ImageFetcher(this, 300);
		// The dialog stays up until the Handler dismisses it after the profile arrives.
		dia = DialogUtils.createLoadingDialog(this);
		dia.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MySellActivity");  //统计页面
		MobclickAgent.onResume(this);                     //统计时长
	}

	@Override 
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MySellActivity");
		MobclickAgent.onPause(this);
	}

	private void init() {
		String url = "http://203.0.113.1:8080/art/appuser/getMyInfo?MEMBER_ID=" ;
		url += Constant.memberId ;
		// The request is started before the views are looked up; its result reaches the UI only
		// through Handler.
		new HeadIconUtil(this, Handler).execute(url);
		
		mAll = (TextView) findViewById(R.id.my_sell_txt_all);
		mPay = (TextView) findViewById(R.id.my_sell_txt_wait_pay);
		mSuccess = (TextView) findViewById(R.id.my_sell_txt_success);
		mService = (TextView) findViewById(R.id.my_sell_txt_service);
		mName = (TextView) findViewById(R.id.my_sell_txt_user_name);
		
		mTui = (TextView) findViewById(R.id.my_sell_txt_tui);
		mwuliu = (TextView) findViewById(R.id.my_sell_txt_wuliu);
		mFahuo = (TextView) findViewById(R.id.my_sell_txt_fahuo);
		
		mLeve = (ImageView) findViewById(R.id.my_sell_txt_user_vip);
		
		mHead = (CircleImageView) findViewById(R.id.my_sell_img_user_head);
		
		mBack = (ImageButton) findViewById(R.id.my_sell_img_back);
		
		mAll.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mSuccess.setOnClickListener(this);
		mService.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mTui.setOnClickListener(this);
		mwuliu.setOnClickListener(this);
		mFahuo.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Tabs map to INDENT_STATUS as follows: all has no filter, wait_pay 1, fahuo 2, service 3,
		// wuliu 4, success 5, tui 6.
		switch (v.getId()) {
		case R.id.my_sell_img_back:
			finish() ;
			break;
		case R.id.my_sell_txt_all:
			Intent intent = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			// The URL ends with "CURRENT_PAGE=" with no value; the other tabs differ only in the
			// status filter.
			String all = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&CURRENT_PAGE=" ;
			intent.putExtra("url", all);
			startActivity(intent);
			break;
		case R.id.my_sell_txt_wait_pay:
			Intent intent1 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all1 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=1&CURRENT_PAGE=" ;
			intent1.putExtra("url", all1);
			startActivity(intent1);
			break;
		case R.id.my_sell_txt_success:
			Intent intent2 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all2 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=5&CURRENT_PAGE=" ;
			intent2.putExtra("url", all2);
			startActivity(intent2);
			break;
		case R.id.my_sell_txt_wuliu:
			Intent intent4 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all4 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=4&CURRENT_PAGE=" ;
			intent4.putExtra("url", all4);
			startActivity(intent4);
			break;
		case R.id.my_sell_txt_fahuo:
			Intent intent5 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all5 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=2&CURRENT_PAGE=" ;
			intent5.putExtra("url", all5);
			startActivity(intent5);
			break;
		case R.id.my_sell_txt_tui:
			Intent intent6 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all6 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=6&CURRENT_PAGE=" ;
			intent6.putExtra("url", all6);
			startActivity(intent6);
			break;
		case R.id.my_sell_txt_service:
			Intent intent3 = new Intent(MySellActivity.this, SellOrderListActivity.class) ;
			String all3 = "http://203.0.113.1:8080/art/appindent/sellIndentList.do?ARTIST_ID=" + Constant.memberId + "&SHOW_COUNT=10&INDENT_STATUS=3&CURRENT_PAGE=" ;
			intent3.putExtra("url", all3);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);// 从容器中移除
	}
	
}
