package com.lansalor.eventbus;

import android.net.Uri;

public class PhotoEventBus {

	private int id;
	private String path;
	private Uri uri;
	private int what;

	public PhotoEventBus(Uri uri) {
		this.uri = uri;
	}

	public PhotoEventBus(String path) {
		this.path = path;
	}
	
	public PhotoEventBus(int id) {
		this.id = id;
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

}
