/*
 * Hosts a buyer-side order list split into five status tabs that all use OrderListFragment. A
 * radio group switches the tabs, because the tab host's own widget is hidden. The starting tab
 * comes from the ORDERLIST_CURRENTPAGE extra. flag holds the current tab tag, and
 * OrderListFragment reads it through getFlag when it builds its view, so flag must be set before
 * each tab change. The OrderListModel singleton cancels orders returned through onActivityResult
 * and is torn down in onDestroy, and ScreenManager tracks the activity from create to destroy.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.model.OrderListModel;

/**
 * 订单列表
 */
public class OrderListActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Tag of the tab on display. It must equal one of the five tags given to addTab in initView,
	 * because it feeds both setCurrentTabByTag and the radio-button match.
	 */
	private String flag = "ORDERLIST_ALL";

	private FragmentTabHost mTabHost;
	private RadioGroup radioGroup;

	private OrderListModel orderListModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// Overwrites the default, so the extra decides the first tab. A value that matches no tag
		// leaves every radio button unchecked in initView.
		flag = getIntent().getStringExtra("ORDERLIST_CURRENTPAGE");

		orderListModel = OrderListModel.getInstance();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// The back frame and its icon both finish the activity, so a tap on either area leaves the
		// screen.
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity.this.finish();
			}
		});
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity.this.finish();
			}
		});

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; the tab fragments are placed in the
		// android.R.id.tabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// The built-in tab strip is hidden, which leaves the radio group as the only visible tab
		// control.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("ORDERLIST_ALL")
				.setIndicator("ORDERLIST_ALL"),
				OrderListFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("ORDERLIST_WAITPAYMENT")
				.setIndicator("ORDERLIST_WAITPAYMENT"),
				OrderListFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("ORDERLIST_WAITSEND")
				.setIndicator("ORDERLIST_WAITSEND"),
				OrderListFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("ORDERLIST_WAITRECEIVE")
				.setIndicator("ORDERLIST_WAITRECEIVE"),
				OrderListFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("ORDERLIST_COMPLETE")
				.setIndicator("ORDERLIST_COMPLETE"),
				OrderListFragment.class, null);
		mTabHost.setCurrentTabByTag(flag);
		// Checks the radio button for the starting tab. This runs before the listener is attached
		// at the end of initView, so it does not trigger onCheckedChanged.
		if (TextUtils.equals(flag, "ORDERLIST_ALL")) {
			((RadioButton) findViewById(R.id.orderlist_all_rbtn)).setChecked(true);
		} else if (TextUtils.equals(flag, "ORDERLIST_WAITPAYMENT")) {
			((RadioButton) findViewById(R.id.orderlist_waitforpayment_rbtn)).setChecked(true);
		} else if (TextUtils.equals(flag, "ORDERLIST_WAITSEND")) {
			((RadioButton) findViewById(R.id.orderlist_waitforsend_rbtn)).setChecked(true);
		} else if (TextUtils.equals(flag, "ORDERLIST_WAITRECEIVE")) {
			((RadioButton) findViewById(R.id.orderlist_waitforreceive_rbtn)).setChecked(true);
		} else if (TextUtils.equals(flag, "ORDERLIST_COMPLETE")) {
			((RadioButton) findViewById(R.id.orderlist_complete_rbtn)).setChecked(true);
		}

		radioGroup = (RadioGroup) findViewById(R.id.orderlist_rg);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Looks up each tab fragment by the tag it was added under and queues a detach for each
		// one that exists. It then queues an add or an attach for the chosen tab.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		OrderListFragment orderListAllFragment = (OrderListFragment) fm
				.findFragmentByTag("ORDERLIST_ALL");
		OrderListFragment orderListWaitForPaymentFragment = (OrderListFragment) fm
				.findFragmentByTag("ORDERLIST_WAITPAYMENT");
		OrderListFragment orderListWaitForSendFragment = (OrderListFragment) fm
				.findFragmentByTag("ORDERLIST_WAITSEND");
		OrderListFragment orderListWaitForReceiveFragment = (OrderListFragment) fm
				.findFragmentByTag("ORDERLIST_WAITRECEIVE");
		OrderListFragment orderListCompleteFragment = (OrderListFragment) fm
				.findFragmentByTag("ORDERLIST_COMPLETE");

		if (orderListAllFragment != null) {
			ft.detach(orderListAllFragment);
		}
		if (orderListWaitForPaymentFragment != null) {
			ft.detach(orderListWaitForPaymentFragment);
		}
		if (orderListWaitForSendFragment != null) {
			ft.detach(orderListWaitForSendFragment);
		}
		if (orderListWaitForReceiveFragment != null) {
			ft.detach(orderListWaitForReceiveFragment);
		}
		if (orderListCompleteFragment != null) {
			ft.detach(orderListCompleteFragment);
		}

		// Each case stores the new tag in flag before calling setCurrentTabByTag, so the fragment
		// shown for that tab reads the new tag in onCreateView. Example: tapping the wait-for-send
		// button sets flag to ORDERLIST_WAITSEND, which the fragment maps to status 2.
		switch (checkedId) {
		case R.id.orderlist_all_rbtn:
			flag = "ORDERLIST_ALL";
			if (orderListAllFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderListFragment(), "ORDERLIST_ALL");
			} else {
				ft.attach(orderListAllFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_ALL");
			break;
		case R.id.orderlist_waitforpayment_rbtn:
			flag = "ORDERLIST_WAITPAYMENT";
			if (orderListWaitForPaymentFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderListFragment(), "ORDERLIST_WAITPAYMENT");
			} else {
				ft.attach(orderListWaitForPaymentFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_WAITPAYMENT");
			break;
		case R.id.orderlist_waitforsend_rbtn:
			flag = "ORDERLIST_WAITSEND";
			if (orderListWaitForSendFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderListFragment(), "ORDERLIST_WAITSEND");
			} else {
				ft.attach(orderListWaitForSendFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_WAITSEND");
			break;
		case R.id.orderlist_waitforreceive_rbtn:
			flag = "ORDERLIST_WAITRECEIVE";
			if (orderListWaitForReceiveFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderListFragment(), "ORDERLIST_WAITRECEIVE");
			} else {
				ft.attach(orderListWaitForReceiveFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_WAITRECEIVE");
			break;
		case R.id.orderlist_complete_rbtn:
			flag = "ORDERLIST_COMPLETE";
			if (orderListCompleteFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderListFragment(), "ORDERLIST_COMPLETE");
			} else {
				ft.attach(orderListCompleteFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_COMPLETE");
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the shared order-list model when this screen goes away. It runs after
		// super.onDestroy and before the activity leaves ScreenManager.
		orderListModel.destoryModel();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with result code 1 cancels an order. The order id is read
		// from the ORDER_ID extra of the returned intent and passed to the model.
		if (requestCode == 1 && resultCode == 1) {
			String orderId = data.getStringExtra("ORDER_ID");
			orderListModel.cancelOrder(orderId);
		}
	}

	/**
	 * OrderListFragment reads this in onCreateView to choose its status code.
	 */
	public String getFlag() {
		return flag;
	}
}
