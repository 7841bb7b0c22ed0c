/*
 * Runs a search screen: a text box, a search button, and a radio group that picks one of three
 * result fragments (art, artists, shows). The fragments sit in a FragmentTabHost whose tab strip
 * is hidden. Tapping search stores the typed text in key, raises one "new" flag per fragment and
 * re-attaches the selected fragment. Each fragment reads key and takes its own flag when its view
 * is created, so it runs the new query the next time it is shown. flag remembers the selected tab
 * so that a later search refreshes that fragment.
 */
package com.lansalor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.model.SearchModel;

public class SearchActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Holds the text captured on the last search tap. It stays null until the first tap, and
	 * fragments read it through getKey.
	 */
	private String key = null;
	private EditText searchEt;
	/**
	 * Tag of the selected tab, kept in step with the radio group so that onClick knows which
	 * fragment to refresh.
	 */
	private String flag = "SEARCH_ART";
	private RadioGroup radioGroup;
	private FragmentTabHost mTabHost;
	/**
	 * All three flags are raised on each search. A fragment clears its own flag in onCreateView,
	 * which is why it queries only once per search.
	 */
	private boolean artNewFlag = false;
	private boolean artistsNewFlag = false;
	private boolean showNewFlag = false;
	private SearchModel searchModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The activity is pushed onto ScreenManager here and popped in onDestroy, so these two
		// calls must stay paired.
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		searchModel = SearchModel.getInstance();

		InitView();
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

	private void InitView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		searchEt = (EditText) findViewById(R.id.search_et);
		ImageView deleteIv = (ImageView) findViewById(R.id.search_delete);
		deleteIv.setOnClickListener(this);
		FrameLayout searchIv = (FrameLayout) findViewById(R.id.search_iv);
		searchIv.setOnClickListener(this);
		// mTabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);
		// The radio group stands in for the tab strip, so tabs are only switched by tag.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec("SEARCH_ART").setIndicator(
				"SEARCH_ART"), SearchArtFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("SEARCH_ARTISTS").setIndicator(
				"SEARCH_ARTISTS"), SearchArtistsFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("SEARCH_SHOW").setIndicator(
				"SEARCH_SHOW"), SearchShowFragment.class, null);

		mTabHost.setCurrentTabByTag("SEARCH_ART");

		RadioButton radioButton = (RadioButton) findViewById(R.id.search_radio_art);
		// The listener is attached after this call, so this initial check does not pass through
		// onCheckedChanged.
		radioButton.setChecked(true);
		flag = "SEARCH_ART";
		radioGroup = (RadioGroup) findViewById(R.id.search_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);

		// Results stay hidden until the first search tap makes the tab host visible.
		mTabHost.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		SearchArtFragment artFragment = (SearchArtFragment) fm
				.findFragmentByTag("SEARCH_ART");
		SearchArtistsFragment artistsFragment = (SearchArtistsFragment) fm
				.findFragmentByTag("SEARCH_ARTISTS");
		SearchShowFragment showFragment = (SearchShowFragment) fm
				.findFragmentByTag("SEARCH_SHOW");
		if (artFragment != null) {
			ft.detach(artFragment);
		}
		if (artistsFragment != null) {
			ft.detach(artistsFragment);
		}
		if (showFragment != null) {
			ft.detach(showFragment);
		}
		switch (checkedId) {
			case R.id.search_radio_art:
				flag = "SEARCH_ART";
				if (artFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchArtFragment(),
							"SEARCH_ART");
				} else {
					ft.attach(artFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_ART");
				break;
			case R.id.search_radio_artists:
				flag = "SEARCH_ARTISTS";
				if (artistsFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchArtistsFragment(),
							"SEARCH_ARTISTS");
				} else {
					ft.attach(artistsFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_ARTISTS");
				break;
			case R.id.search_radio_show:
				flag = "SEARCH_SHOW";
				if (showFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchShowFragment(),
							"SEARCH_SHOW");
				} else {
					ft.attach(showFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_SHOW");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.back_fl:
			case R.id.back_iv:
				finish();
				break;
			case R.id.search_iv:
				// The text is taken as typed, so an empty box searches with an empty key.
				key = searchEt.getText().toString();
				mTabHost.setVisibility(View.VISIBLE);
				// All three fragments are marked stale, not only the visible one, so switching
				// tabs after a search also loads results for the new key.
				artNewFlag = true;
				artistsNewFlag = true;
				showNewFlag = true;
				// Example: with the artists tab showing, searching "oil" calls
				// updateView(search_radio_artists). That fragment's view is recreated, it reads
				// "oil" and requests page 1, while art and shows wait until they are opened.
				switch (flag) {
					case "SEARCH_ART":
						updateView(R.id.search_radio_art);
						break;
					case "SEARCH_ARTISTS":
						updateView(R.id.search_radio_artists);
						break;
					case "SEARCH_SHOW":
						updateView(R.id.search_radio_show);
						break;
				}

				break;
			case R.id.search_delete:
				// Clears only the text box. key and the shown results stay until the next search.
				searchEt.setText(null);
				break;
		}
	}

	/**
	 * Detaches every existing result fragment, then attaches the one matching the radio id (adding
	 * it on first use) and commits. The detach/attach cycle sends the fragment through
	 * onCreateView and onResume again, which is where it picks up the new key and flag. The
	 * parameter is a radio id that shadows the String field, hence this.flag.
	 */
	private void updateView(int flag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		SearchArtFragment artFragment = (SearchArtFragment) fm
				.findFragmentByTag("SEARCH_ART");
		SearchArtistsFragment artistsFragment = (SearchArtistsFragment) fm
				.findFragmentByTag("SEARCH_ARTISTS");
		SearchShowFragment showFragment = (SearchShowFragment) fm
				.findFragmentByTag("SEARCH_SHOW");
		if (artFragment != null) {
			ft.detach(artFragment);
		}
		if (artistsFragment != null) {
			ft.detach(artistsFragment);
		}
		if (showFragment != null) {
			ft.detach(showFragment);
		}
		switch (flag) {
			case R.id.search_radio_art:
				this.flag = "SEARCH_ART";
				if (artFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchArtFragment(),
							"SEARCH_ART");
				} else {
					ft.attach(artFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_ART");
				break;
			case R.id.search_radio_artists:
				this.flag = "SEARCH_ARTISTS";
				if (artistsFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchArtistsFragment(),
							"SEARCH_ARTISTS");
				} else {
					ft.attach(artistsFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_ARTISTS");
				break;
			case R.id.search_radio_show:
				this.flag = "SEARCH_SHOW";
				if (showFragment == null) {
					ft.add(android.R.id.tabcontent, new SearchShowFragment(),
							"SEARCH_SHOW");
				} else {
					ft.attach(showFragment);
				}
				mTabHost.setCurrentTabByTag("SEARCH_SHOW");
				break;
		}
		ft.commit();
	}

	public String getKey() {
		return key;
	}

	public boolean isArtNewFlag() {
		return artNewFlag;
	}

	/**
	 * Fragments call these setters with false once they have taken their flag.
	 */
	public void setArtNewFlag(boolean artNewFlag) {
		this.artNewFlag = artNewFlag;
	}

	public boolean isArtistsNewFlag() {
		return artistsNewFlag;
	}

	public void setArtistsNewFlag(boolean artistsNewFlag) {
		this.artistsNewFlag = artistsNewFlag;
	}

	public boolean isShowNewFlag() {
		return showNewFlag;
	}

	public void setShowNewFlag(boolean showNewFlag) {
		this.showNewFlag = showNewFlag;
	}

}
