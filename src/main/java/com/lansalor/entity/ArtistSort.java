/*
 * Holds one artist category as four String fields. PARENT_ID lets one category refer by id to
 * another category of the same type.
 */
package com.lansalor.entity;

/**
 * 艺术家分类
 */
public class ArtistSort {

	/**
	 * 分类编号
	 */
	private String ARTISTSORT_ID;

	/**
	 * 分类名称
	 */
	private String ARTIST_SORT_NAME;

	/**
	 * 分类备注
	 */
	private String ARTIST_SORT_REMARK;

	/**
	 * 父级编号
	 */
	private String PARENT_ID;

	public String getARTISTSORT_ID() {
		return ARTISTSORT_ID;
	}

	public void setARTISTSORT_ID(String aRTISTSORT_ID) {
		ARTISTSORT_ID = aRTISTSORT_ID;
	}

	public String getARTIST_SORT_NAME() {
		return ARTIST_SORT_NAME;
	}

	public void setARTIST_SORT_NAME(String aRTIST_SORT_NAME) {
		ARTIST_SORT_NAME = aRTIST_SORT_NAME;
	}

	public String getARTIST_SORT_REMARK() {
		return ARTIST_SORT_REMARK;
	}

	public void setARTIST_SORT_REMARK(String aRTIST_SORT_REMARK) {
		ARTIST_SORT_REMARK = aRTIST_SORT_REMARK;
	}

	/**
	 * Returned as stored. Nothing here checks that the parent exists or differs from
	 * ARTISTSORT_ID, so any such check falls to the code that builds the hierarchy.
	 */
	public String getPARENT_ID() {
		return PARENT_ID;
	}

	public void setPARENT_ID(String pARENT_ID) {
		PARENT_ID = pARENT_ID;
	}

	@Override
	public String toString() {
		return "ArtistSort [ARTISTSORT_ID=" + ARTISTSORT_ID + ", ARTIST_SORT_NAME=" + ARTIST_SORT_NAME
				+ ", ARTIST_SORT_REMARK=" + ARTIST_SORT_REMARK + ", PARENT_ID=" + PARENT_ID + "]";
	}

}
