/*
 * Base activity that registers itself on the default EventBus in onCreate and unregisters in
 * onDestroy, so subclasses get events for their whole lifetime, including while paused or in the
 * background.
 */
package com.lansalor.base;

import android.app.Activity;
import android.os.Bundle;

import com.ypy.eventbus.EventBus;

/**
 * 在onCreate中注册EventBus，在onDestroy中注销
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
