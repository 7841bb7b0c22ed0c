/*
 * Lazily created singleton that keeps a stack of activities pushed by callers and can finish one
 * of them or all of them.
 */
package com.lansalor.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class ScreenManager {

	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 结束并移除
	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// The isFinishing check avoids calling finish() again on an activity that is already
			// closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	// 结束所有页面
	public void popAllActivity() {
		// The loop walks a copy and the stack is cleared first, so a popActivity call made during
		// the loop cannot change the list being walked.
		ArrayList<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
