/*
 * Wraps a byte array in a Serializable so it can go into an Intent or Bundle; the array is stored
 * by reference.
 */
package com.lansalor.db;

import java.io.Serializable;

/**
 * 在Activity之间传递图片字节 (extra "IMAGE")
 */
public class SerializableData implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] bitmap;

	public byte[] getBitmap() {
		return bitmap;
	}

	public void setBitmap(byte[] bitmap) {
		this.bitmap = bitmap;
	}

}
