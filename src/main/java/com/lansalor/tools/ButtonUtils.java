/*
 * Flags any click within 1000 ms of the last accepted one; rejected clicks don't move the shared
 * static mark.
 */
package com.lansalor.tools;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

	private static long lastClickTime;

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
