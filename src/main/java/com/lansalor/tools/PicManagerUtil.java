/*
 * Decodes an image file with a power-of-two sample size chosen so that neither side exceeds 1024
 * pixels.
 */
package com.lansalor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 按比例缩小读取图片，避免内存溢出
 */
public class PicManagerUtil {

	private static final int MAX_SIZE = 1024;

	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int scale = 1;
		// 3000x2000 tries 2 (1500x1000, still too wide) and stops at 4 (750x500).
		while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		// Fresh options drop inJustDecodeBounds, so this second pass allocates the pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
