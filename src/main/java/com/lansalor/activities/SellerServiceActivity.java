/*
 * Shows the trade status of one order, taken from the "map" extra that the caller must supply, and
 * offers call, service and feedback buttons plus back. onCreate turns the order's INDENT_STATUS
 * code into a label with getState and sets up the click handlers, and onClick dispatches on the
 * view id.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.tools.T;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Object 交易状态页
 */
@SuppressWarnings("deprecation")
public class SellerServiceActivity extends Activity implements View.OnClickListener {

	private Button mPhone, mService, mIdea;
	private ImageButton mBack;
	private TextView mSate;
	Map<String, Object> m = new TreeMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer);
		/*
		 * 采用推出栈的方法，将本Activity推到应用程序管理器
		 */
		ScreenManager.getScreenManager().pushActivity(this);
		mPhone = (Button) findViewById(R.id.buyer_phone);
		mService = (Button) findViewById(R.id.buyer_service);
		mIdea = (Button) findViewById(R.id.buyer_idea);
		mBack = (ImageButton) findViewById(R.id.buyer_img_back);
		mSate = (TextView) findViewById(R.id.buyer_state);
		m = (Map<String, Object>) getIntent().getSerializableExtra("map");
		String status = null;
		// The label is set only when INDENT_STATUS is present; otherwise the text view keeps its
		// layout text.
		if (m.get("INDENT_STATUS") != null) {
			status = m.get("INDENT_STATUS").toString();
		}
		if (status != null) {

			mSate.setText(getState(status));
		}
		mPhone.setOnClickListener(this);
		mService.setOnClickListener(this);
		mIdea.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyer_img_back:
			finish();
			break;
		case R.id.buyer_phone: {
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_CALL places the call directly instead of opening the dialer, and needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				this.startActivity(intent);

			break;
		}
		case R.id.buyer_service:

			break;
		case R.id.buyer_idea:
			// A non-null Constant.memberId is taken as the logged-in check; without it only a
			// toast is shown.
			if (Constant.memberId != null) {
				Intent intent = new Intent(this, IdeaActivity.class);
				startActivity(intent);
			} else {
				T.showShort(SellerServiceActivity.this, "当前未登录账户，请登录后再进行点赞");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SellerServiceActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SellerServiceActivity"); // 统计页面
		MobclickAgent.onPause(this); // 统计时长
	}

	private String getState(String status) {
		// Codes 0, 1, 3, 4, 5 and 6 have labels; any other value, 2 included, returns the empty
		// string, so the status text is blank.
		String result = "";
		if ("0".equals(status)) {
			result = "取消";
		} else if ("1".equals(status)) {
			result = "待付款";
		} else if ("3".equals(status)) {
			result = "售后处理";
		} else if ("4".equals(status)) {
			result = "已收款";
		} else if ("5".equals(status)) {
			result = "交易完毕";
		}else if("6".equals(status)){
			result="退款中";
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/*
		 * 采用推出栈的方法，将本Activity从应用程序管理器中移除
		 */
		ScreenManager.getScreenManager().popActivity(this);
	}
}
