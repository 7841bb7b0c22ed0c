/*
 * Base support fragment registered on the default EventBus only between onResume and onPause, so a
 * paused fragment misses events posted in that time.
 */
package com.lansalor.base;

import android.support.v4.app.Fragment;

import com.ypy.eventbus.EventBus;

/**
 * 在onResume中注册EventBus，在onPause中注销（只有显示中的页面接收消息）
 */
public abstract class BasePauseFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
