/*
 * Hosts an order-management list split into four status tabs that all use
 * OrderManagerListFragment. A radio group switches the tabs, because the tab host's own widget is
 * hidden. The starting tab comes from the ORDERLIST_CURRENTPAGE extra, and flag keeps the current
 * tab tag, which getFlag returns. The activity shares the OrderListModel singleton, tears it down
 * in onDestroy, and stays registered with ScreenManager from create to destroy.
 */
package com.lansalor.activity;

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
 * 订单管理
 */
public class OrderManagerListActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Tag of the tab on display. It must equal one of the four tags given to addTab, because it
	 * feeds both setCurrentTabByTag and the radio-button match.
	 */
	private String flag = "ORDERLIST_ALL";

	private FragmentTabHost mTabHost;
	private RadioGroup radioGroup;

	private OrderListModel orderListModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermanagerlist);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// Overwrites the default, so the caller chooses the first tab. A value that matches no tag
		// leaves every radio button unchecked.
		this.flag = getIntent().getStringExtra("ORDERLIST_CURRENTPAGE");

		this.orderListModel = OrderListModel.getInstance();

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
				OrderManagerListActivity.this.finish();
			}
		});
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManagerListActivity.this.finish();
			}
		});

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; the tab fragments are placed in the
		// android.R.id.tabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// The built-in tab strip is hidden, which leaves the radio group as the only visible tab
		// control.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(
				mTabHost.newTabSpec("ORDERLIST_ALL").setIndicator(
						"ORDERLIST_ALL"),
				OrderManagerListFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("ORDERLIST_NEW").setIndicator(
						"ORDERLIST_NEW"), OrderManagerListFragment.class,
				null);
		mTabHost.addTab(
				mTabHost.newTabSpec("ORDERLIST_READYSIGN")
						.setIndicator("ORDERLIST_READYSIGN"),
				OrderManagerListFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("ORDERLIST_RETURN")
						.setIndicator("ORDERLIST_RETURN"),
				OrderManagerListFragment.class, null);
		mTabHost.setCurrentTabByTag(this.flag);
		// Checks the button for the starting tab. This runs before the listener is attached below,
		// so it does not call onCheckedChanged.
		if (TextUtils.equals(this.flag, "ORDERLIST_ALL")) {
			((RadioButton) findViewById(R.id.ordermanagerlist_all_rbtn))
					.setChecked(true);
		} else if (TextUtils.equals(this.flag, "ORDERLIST_NEW")) {
			((RadioButton) findViewById(R.id.ordermanagerlist_neworder_rbtn))
					.setChecked(true);
		} else if (TextUtils.equals(this.flag, "ORDERLIST_READYSIGN")) {
			((RadioButton) findViewById(R.id.ordermanagerlist_sign_rbtn))
					.setChecked(true);
		} else if (TextUtils.equals(this.flag, "ORDERLIST_RETURN")) {
			((RadioButton) findViewById(R.id.ordermanagerlist_return_rbtn))
					.setChecked(true);
		}

		this.radioGroup = (RadioGroup) findViewById(R.id.ordermanagerlist_rg);
		this.radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds each tab fragment by its tag and queues a detach for each one that exists. It then
		// queues an add or an attach for the chosen tab.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		OrderManagerListFragment orderListAllFragment = (OrderManagerListFragment) fm
				.findFragmentByTag("ORDERLIST_ALL");
		OrderManagerListFragment orderListNewFragment = (OrderManagerListFragment) fm
				.findFragmentByTag("ORDERLIST_NEW");
		OrderManagerListFragment orderListSignFragment = (OrderManagerListFragment) fm
				.findFragmentByTag("ORDERLIST_READYSIGN");
		OrderManagerListFragment orderListReturnFragment = (OrderManagerListFragment) fm
				.findFragmentByTag("ORDERLIST_RETURN");

		if (orderListAllFragment != null) {
			ft.detach(orderListAllFragment);
		}
		if (orderListNewFragment != null) {
			ft.detach(orderListNewFragment);
		}
		if (orderListSignFragment != null) {
			ft.detach(orderListSignFragment);
		}
		if (orderListReturnFragment != null) {
			ft.detach(orderListReturnFragment);
		}

		// Each case assigns flag before calling setCurrentTabByTag, so getFlag already returns the
		// new tag while the tab switches. Example: the sign button sets ORDERLIST_READYSIGN and
		// selects that tab.
		switch (checkedId) {
		case R.id.ordermanagerlist_all_rbtn:
			this.flag = "ORDERLIST_ALL";
			if (orderListAllFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderManagerListFragment(),
						"ORDERLIST_ALL");
			} else {
				ft.attach(orderListAllFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_ALL");
			break;
		case R.id.ordermanagerlist_neworder_rbtn:
			this.flag = "ORDERLIST_NEW";
			if (orderListNewFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderManagerListFragment(),
						"ORDERLIST_NEW");
			} else {
				ft.attach(orderListNewFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_NEW");
			break;
		case R.id.ordermanagerlist_sign_rbtn:
			this.flag = "ORDERLIST_READYSIGN";
			if (orderListSignFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderManagerListFragment(),
						"ORDERLIST_READYSIGN");
			} else {
				ft.attach(orderListSignFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_READYSIGN");
			break;
		case R.id.ordermanagerlist_return_rbtn:
			this.flag = "ORDERLIST_RETURN";
			if (orderListReturnFragment == null) {
				ft.add(android.R.id.tabcontent, new OrderManagerListFragment(),
						"ORDERLIST_RETURN");
			} else {
				ft.attach(orderListReturnFragment);
			}
			mTabHost.setCurrentTabByTag("ORDERLIST_RETURN");
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the shared OrderListModel, which OrderListActivity also uses. It runs after
		// super.onDestroy and before the activity leaves ScreenManager.
		this.orderListModel.destoryModel();
		ScreenManager.getScreenManager().popActivity(this);
	}

	/**
	 * Returns the tag last set by onCreate or onCheckedChanged.
	 */
	public String getFlag() {
		return this.flag;
	}

}
