/*
 * Event for photo messages holding one of a Uri, a file path, an integer id or a DuitangInfo, plus
 * a what tag only when built with a path. Each constructor sets just its own fields, so the other
 * getters return null or 0 and a subscriber must know which constructor the sender used.
 */
package com.lansalor.eventbus;

import android.net.Uri;

import com.lansalor.waterfall.DuitangInfo;

public class PhotoEventBus {

	private int id;
	private String path;
	private Uri uri;
	private int what;
	private DuitangInfo info;

	public PhotoEventBus(Uri uri) {
		this.uri = uri;
	}

	public PhotoEventBus(String path) {
		this.path = path;
	}
	
	public PhotoEventBus(int id) {
		this.id = id;
	}
	
	public PhotoEventBus(DuitangInfo info) {
		this.info = info;
	}

	public PhotoEventBus(String path, int what) {
		this.path = path;
		this.what = what;
	}

	public int getId() {
		return id;
	}

	public Uri getUri() {
		return uri;
	}

	public String getPath() {
		return path;
	}

	public int getWhat() {
		return what;
	}

	public DuitangInfo getInfo() {
		return info;
	}

}
