/*
 * Mutable id/name pair for an artwork category; SpinnerAdpter shows getName for each entry.
 */
package com.lansalor.entity;

/**
 * 作品分类 (ARTWORK_SORT_ID / ARTWORK_SORT_NAME)
 */
public class PublishEdiorArt {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
