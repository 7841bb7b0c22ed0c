/*
 * Holds one artwork category as three String fields, with plain getters and setters and a one-line
 * toString.
 */
package com.lansalor.entity;

/**
 * 作品分类
 */
public class ArtWorkSort {
	/**
	 * 编号
	 */
	private String ARTWORK_SORT_ID;

	/**
	 * 名称
	 */
	private String ARTWORK_SORT_NAME;

	/**
	 * 备注
	 */
	private String ARTWORK_SORT_REMARK;

	/**
	 * ArtWork points to a category by storing this same kind of String id in its own
	 * ARTWORK_SORT_ID field.
	 */
	public String getARTWORK_SORT_ID() {
		return ARTWORK_SORT_ID;
	}

	public void setARTWORK_SORT_ID(String aRTWORK_SORT_ID) {
		ARTWORK_SORT_ID = aRTWORK_SORT_ID;
	}

	public String getARTWORK_SORT_NAME() {
		return ARTWORK_SORT_NAME;
	}

	public void setARTWORK_SORT_NAME(String aRTWORK_SORT_NAME) {
		ARTWORK_SORT_NAME = aRTWORK_SORT_NAME;
	}

	public String getARTWORK_SORT_REMARK() {
		return ARTWORK_SORT_REMARK;
	}

	public void setARTWORK_SORT_REMARK(String aRTWORK_SORT_REMARK) {
		ARTWORK_SORT_REMARK = aRTWORK_SORT_REMARK;
	}

	@Override
	public String toString() {
		// Null fields print as "null" in the text.
		return "ArtWorkSort [ARTWORK_SORT_ID=" + ARTWORK_SORT_ID + ", ARTWORK_SORT_NAME=" + ARTWORK_SORT_NAME
				+ ", ARTWORK_SORT_REMARK=" + ARTWORK_SORT_REMARK + "]";
	}

}
