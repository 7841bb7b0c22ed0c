/*
 * Records one image for an artwork as a bean of three Strings. The artwork is referred to only by
 * its id, not by an ArtWork object.
 */
package com.lansalor.entity;

/**
 * All three fields start null, and toString prints them as "null" until they are set.
 */
public class ArtWorkImage {

	/**
	 * 作品编号
	 */
	private String ARTWORK_ID;

	/**
	 * 图片编号
	 */
	private String IMAGEID;

	/**
	 * 图片路径
	 */
	private String IMAGEURL;

	public String getARTWORK_ID() {
		return ARTWORK_ID;
	}

	public void setARTWORK_ID(String aRTWORK_ID) {
		ARTWORK_ID = aRTWORK_ID;
	}

	public String getIMAGEID() {
		return IMAGEID;
	}

	public void setIMAGEID(String iMAGEID) {
		IMAGEID = iMAGEID;
	}

	public String getIMAGEURL() {
		return IMAGEURL;
	}

	public void setIMAGEURL(String iMAGEURL) {
		IMAGEURL = iMAGEURL;
	}

	@Override
	public String toString() {
		return "ArtWorkImage [ARTWORK_ID=" + ARTWORK_ID + ", IMAGEID=" + IMAGEID + ", IMAGEURL=" + IMAGEURL + "]";
	}

}
