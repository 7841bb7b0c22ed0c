/*
 * Carries a Bitmap, optionally with a nickname, as an EventBus event; the one-argument constructor
 * leaves nickName null.
 */
package com.lansalor.eventbus;

import android.graphics.Bitmap;

public class BitmapEvenBus {

	private Bitmap bitmap;
	private String nickName;

	public BitmapEvenBus(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public BitmapEvenBus(Bitmap bitmap, String nickName) {
		this.bitmap = bitmap;
		this.nickName = nickName;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public String getNickName() {
		return nickName;
	}

}
