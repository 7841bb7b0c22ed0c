/*
 * Shows the collection fragment for the member id passed in the "sortid" extra, on a screen whose
 * back button finishes it. The activity is pushed on the screen manager in onCreate and popped in
 * onDestroy. It reports resume and pause to the analytics agent.
 */
package com.lansalor.waterfall;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.ArtistSpaceCollectionFragment;
import com.lansalor.base.ScreenManager;

/**
 * 我的珍藏：显示 sortid（会员ID）的收藏
 */
public class SpaceCollectActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_collect);
		ScreenManager.getScreenManager().pushActivity(this);
		findViewById(R.id.space_collect_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment is added only on a first start. After recreation the fragment manager
		// restores the one already added, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.space_collect_fl,
					new ArtistSpaceCollectionFragment(getIntent().getStringExtra("sortid"))).commit();
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
