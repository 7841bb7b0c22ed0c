/*
 * Immutable id/name pair for one region level; both values are set only in the constructor.
 */
package com.lansalor.entity;

/**
 * 省/市/区
 */
public class MyRegion {

	private String id;
	private String name;

	public MyRegion(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
