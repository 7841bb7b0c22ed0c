/*
 * Main screen with four fragment tabs (home, category, shopping cart, personal) driven by a
 * RadioGroup instead of the hidden tab widget. The CURRENT_PAGE extra picks the starting tab, both
 * on create and on each new intent. The scene button opens TransitionActivity instead of a tab.
 * The cart and personal tabs open LoginActivity while Constant.memberId is empty. flag holds the
 * tab actually shown, and every switch also writes it to Constant.FRAGMENT_PAGE.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;

/**
 * 主界面：首页、分类、实景、购物车、我的
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private FragmentTabHost mTabHost;
	private RadioGroup radioGroup;
	// 当前显示的标签页
	private String flag = Constant.HOME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		initView();
		// Runs after initView because showPage needs radioGroup and mTabHost.
		showPage(getIntent().getStringExtra(Constant.CURRENT_PAGE));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the newest CURRENT_PAGE, not the one from the
		// first launch.
		setIntent(intent);
		showPage(intent.getStringExtra(Constant.CURRENT_PAGE));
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
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// Tabs are switched only from the RadioGroup, so the built-in tab strip is hidden.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		// Tab tags equal the Constant page names, which lets switchTab call setCurrentTabByTag
		// with a page name directly.
		mTabHost.addTab(mTabHost.newTabSpec(Constant.HOME).setIndicator(Constant.HOME), HomePageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constant.CATEGORY).setIndicator(Constant.CATEGORY), ArtsFragment01.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constant.SHOPCART).setIndicator(Constant.SHOPCART), ShopCartFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constant.PERSONAL).setIndicator(Constant.PERSONAL), PersonalSettingFragment.class, null);
		radioGroup = (RadioGroup) findViewById(R.id.main_rg);
		radioGroup.setOnCheckedChangeListener(this);
	}

	// 根据CURRENT_PAGE切换到对应的标签页，没有时显示首页
	private void showPage(String page) {
		// Anything other than the three known non-home names, including null, becomes HOME. For a
		// null extra the home tab is shown.
		if (!TextUtils.equals(Constant.CATEGORY, page) && !TextUtils.equals(Constant.SHOPCART, page)
				&& !TextUtils.equals(Constant.PERSONAL, page)) {
			page = Constant.HOME;
		}
		// The radio is checked first without firing the listener. switchTab may then re-check the
		// previous tab if login is required.
		checkRadio(page);
		switchTab(page);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_home_rbtn:
			switchTab(Constant.HOME);
			break;
		case R.id.main_category_rbtn:
			switchTab(Constant.CATEGORY);
			break;
		case R.id.main_scene_rbtn:
			// 实景：打开实景图界面，返回时回到当前标签页
			checkRadio(flag);
			Intent intent = new Intent(this, TransitionActivity.class);
			intent.putExtra(Constant.CURRENT_PAGE, flag);
			startActivity(intent);
			break;
		case R.id.main_shopcart_rbtn:
			switchTab(Constant.SHOPCART);
			break;
		case R.id.main_personal_rbtn:
			switchTab(Constant.PERSONAL);
			break;
		}
	}

	private void switchTab(String page) {
		// 未登录时“购物车”和“我的”打开登录界面
		if ((TextUtils.equals(Constant.SHOPCART, page) || TextUtils.equals(Constant.PERSONAL, page)) && TextUtils.isEmpty(Constant.memberId)) {
			checkRadio(flag);
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		flag = page;
		// Static shared state, kept equal to flag after each successful switch.
		Constant.FRAGMENT_PAGE = page;
		mTabHost.setCurrentTabByTag(page);
	}

	// 选中标签对应的按钮，不触发切换
	private void checkRadio(String page) {
		int id = R.id.main_home_rbtn;
		if (TextUtils.equals(Constant.CATEGORY, page)) {
			id = R.id.main_category_rbtn;
		} else if (TextUtils.equals(Constant.SHOPCART, page)) {
			id = R.id.main_shopcart_rbtn;
		} else if (TextUtils.equals(Constant.PERSONAL, page)) {
			id = R.id.main_personal_rbtn;
		}
		// Detaching the listener around check() stops it from calling onCheckedChanged and
		// switching tabs a second time. The listener is re-attached right after.
		radioGroup.setOnCheckedChangeListener(null);
		radioGroup.check(id);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
