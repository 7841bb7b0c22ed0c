/*
 * Converts a Bitmap to PNG bytes and back. PNG is lossless, so quality 100 has no effect, and
 * getBitmap gives null for bytes that BitmapFactory can't decode.
 */
package com.lansalor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap与byte[]互转
 */
public class BytesBitmapUtil {

	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap getBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
