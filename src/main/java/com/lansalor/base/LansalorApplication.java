/*
 * Application subclass that stores itself in a static field when the process starts and sets up
 * the shared ImageLoader with its default configuration.
 */
package com.lansalor.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LansalorApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static LansalorApplication instance;

	public static LansalorApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// UtilX使用的图片加载器
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
