/*
 * Lazily creates one shared holder of universal-image-loader display options (memory and disk
 * caching, RGB_565 bitmaps) and hands out the library's global ImageLoader.
 */
package com.lansalor.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（universal-image-loader）
 */
public class UtilX {

	private static UtilX instance;
	private DisplayImageOptions options;

	private UtilX() {
		// RGB_565 stores two bytes per pixel and drops alpha, which halves bitmap memory compared
		// with ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static synchronized UtilX getInstance(Context context) {
		if (instance == null) {
			instance = new UtilX();
		}
		return instance;
	}

	public ImageLoader getBitmapUtil() {
		return ImageLoader.getInstance();
	}

	public DisplayImageOptions getDefaultOptions() {
		return options;
	}
}
