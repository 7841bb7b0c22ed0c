/*
 * Base activity that is registered on the default EventBus only between onResume and onPause, so
 * events posted while it is paused or stopped never reach it.
 */
package com.lansalor.base;

import android.app.Activity;

import com.ypy.eventbus.EventBus;

/**
 * 在onResume中注册EventBus，在onPause中注销（只有前台页面接收消息）
 */
public abstract class BasePauseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
