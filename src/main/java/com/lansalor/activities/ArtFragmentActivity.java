/*
 * Hosts the main screen: a FragmentTabHost with its tab widget hidden holds fragments tagged
 * "index", "artist" and "personal", and a RadioGroup is used to switch between them.
 * onCheckedChanged detaches each of the three tagged fragments it finds, then attaches or adds the
 * chosen one in a transaction and selects its tab. The camera button instead opens
 * TransitionActivity and passes flag, the tag of the last page chosen. onNewIntent lets other
 * screens switch pages through a "CURRENT_PAGE" extra. The activity also registers with
 * ScreenManager and initializes EMChat.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.easemob.chat.EMChat;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.HomePageFragment;
import com.lansalor.activity.LoginActivity;
import com.lansalor.activity.TransitionActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.waterfall.MyPeson;

public class ArtFragmentActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private FragmentTabHost mTabHost;
	/**
	 * Holds the tag of the last page chosen, starting at "index"; the camera option passes it to
	 * TransitionActivity.
	 */
	private String flag = "";
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		ScreenManager.getScreenManager().pushActivity(this);
		InitView();
		EMChat.getInstance().init(this);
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

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// The built-in tab strip is hidden, so the shared "Message" indicators are never shown and
		// the radio buttons act as the tabs.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("index").setIndicator("Message"), HomePageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("artist").setIndicator("Message"), MyPeson.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("personal").setIndicator("Message"), PersonalSettingFragment.class, null);
		mTabHost.setCurrentTabByTag("index");
		((RadioButton) findViewById(R.id.radio_index)).setChecked(true);
		flag = "index";
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
	}

	// 根据CURRENT_PAGE切换到对应的标签页
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String tabIndex = intent.getStringExtra("CURRENT_PAGE");
		// A null or unknown tag matches no tab and no branch below, so neither the page nor the
		// buttons change.
		mTabHost.setCurrentTabByTag(tabIndex);
		// Tags map to buttons as follows: "index" to radio_index, "personal" to radio_person, and
		// "artist" to radio_group. Checking a button in the group also fires onCheckedChanged.
		if (TextUtils.equals("index", tabIndex)) {
			((RadioButton) findViewById(R.id.radio_index)).setChecked(true);
			((RadioButton) findViewById(R.id.radio_person)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_camera)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_group)).setChecked(false);
		} else if (TextUtils.equals("personal", tabIndex)) {
			((RadioButton) findViewById(R.id.radio_index)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_person)).setChecked(true);
			((RadioButton) findViewById(R.id.radio_camera)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_group)).setChecked(false);
		} else if (TextUtils.equals("artist", tabIndex)) {
			((RadioButton) findViewById(R.id.radio_index)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_group)).setChecked(true);
			((RadioButton) findViewById(R.id.radio_person)).setChecked(false);
			((RadioButton) findViewById(R.id.radio_camera)).setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		HomePageFragment index = (HomePageFragment) fm.findFragmentByTag("index");
		MyPeson artist = (MyPeson) fm.findFragmentByTag("artist");
		PersonalSettingFragment personal = (PersonalSettingFragment) fm.findFragmentByTag("personal");
		// All three fragments are detached first, so that only the one attached or added in the
		// switch below remains in the transaction's result.
		FragmentTransaction ft = fm.beginTransaction();
		if (index != null) {
			ft.detach(index);
		}
		if (artist != null) {
			ft.detach(artist);
		}
		if (personal != null) {
			ft.detach(personal);
		}

		switch (checkedId) {
		case R.id.radio_index:
			flag = "index";
			if (index == null) {
				ft.add(android.R.id.tabcontent, new HomePageFragment(), "index");
			} else {
				ft.attach(index);
			}
			mTabHost.setCurrentTabByTag("index");
			break;
		case R.id.radio_group:
			flag = "artist";
			if (artist == null) {
				ft.add(android.R.id.tabcontent, new MyPeson(), "artist");
			} else {
				ft.attach(artist);
			}
			mTabHost.setCurrentTabByTag("artist");
			break;
		case R.id.radio_camera:
			Intent intent = new Intent(ArtFragmentActivity.this, TransitionActivity.class);
			// flag is left unchanged here, so TransitionActivity receives the tag of the page that
			// was showing before the camera option.
			intent.putExtra("flag", flag);
			((RadioButton) findViewById(R.id.radio_camera)).setChecked(true);
			startActivity(intent);
			break;
		case R.id.radio_person:
			flag = "personal";
			// Without a member id, the login screen opens and the page is not switched, even
			// though flag is already "personal".
			if (TextUtils.isEmpty(Constant.memberId)) {
				Intent in = new Intent(ArtFragmentActivity.this, LoginActivity.class);
				startActivity(in);
			} else {
				if (personal == null) {
					ft.add(android.R.id.tabcontent, new PersonalSettingFragment(), "personal");
					mTabHost.setCurrentTabByTag("personal");
				} else {
					ft.attach(personal);
					mTabHost.setCurrentTabByTag("personal");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed in onCreate from ScreenManager.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
