/*
 * Base support fragment that registers itself on the default EventBus in onCreate and unregisters
 * in onDestroy, so it keeps receiving events while hidden or paused.
 */
package com.lansalor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ypy.eventbus.EventBus;

/**
 * 在onCreate中注册EventBus，在onDestroy中注销
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
