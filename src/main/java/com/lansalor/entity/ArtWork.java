/*
 * Carries one artwork listing as a plain mutable bean: thirteen String fields, a float price and
 * two int fields. Each field has a getter and setter that does no checks and has no side effects.
 * The links to a member and to a category are kept only as String ids, not as objects, so loading
 * the related records is up to the caller. toString prints every field in declaration order.
 */
package com.lansalor.entity;

/**
 * 作品
 */
public class ArtWork {

	/**
	 * 作品编号
	 */
	private String ARTWORK_ID;

	/**
	 * 会员编号
	 */
	private String MEMBER_ID;

	/**
	 * 分类编号
	 */
	private String ARTWORK_SORT_ID;

	/**
	 * 作品名称
	 */
	private String ARTWORK_NAME;

	/**
	 * 规格
	 */
	private String ARTWORK_NORMS;

	/**
	 * 内容
	 */
	private String ARTWORK_CONTENT;

	/**
	 * 简介
	 */
	private String ARTWORK_INTRO;

	/**
	 * 价格
	 */
	private float ARTWORK_PRICE;

	/**
	 * 作品编码
	 */
	private String ARTWORK_NUMBER;

	/**
	 * 材质
	 */
	private String ARTWORK_TEXTURE;

	/**
	 * 重量
	 */
	private String ARTWORK_WEIGHT;

	/**
	 * 原产地
	 */
	private String ARTWORK_ORIGIN;

	/**
	 * 直径
	 */
	private String ARTWORK_DIAMETER;

	/**
	 * 发货地
	 */
	private String ARTWORK_LOCATION;

	/**
	 * 状态
	 */
	private int ARTWORK_STATUS;

	/**
	 * Unlike ARTWORK_SORT_ID, which is a String id, this field is an int and starts at 0 when
	 * never set. The code here gives it no further meaning.
	 */
	private int ARTWORK_SORT;

	/**
	 * Returns the id as stored. It stays null until setARTWORK_ID is called, since no constructor
	 * assigns it.
	 */
	public String getARTWORK_ID() {
		return ARTWORK_ID;
	}

	public void setARTWORK_ID(String aRTWORK_ID) {
		ARTWORK_ID = aRTWORK_ID;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getARTWORK_SORT_ID() {
		return ARTWORK_SORT_ID;
	}

	public void setARTWORK_SORT_ID(String aRTWORK_SORT_ID) {
		ARTWORK_SORT_ID = aRTWORK_SORT_ID;
	}

	public String getARTWORK_NAME() {
		return ARTWORK_NAME;
	}

	public void setARTWORK_NAME(String aRTWORK_NAME) {
		ARTWORK_NAME = aRTWORK_NAME;
	}

	public String getARTWORK_NORMS() {
		return ARTWORK_NORMS;
	}

	public void setARTWORK_NORMS(String aRTWORK_NORMS) {
		ARTWORK_NORMS = aRTWORK_NORMS;
	}

	public String getARTWORK_CONTENT() {
		return ARTWORK_CONTENT;
	}

	public void setARTWORK_CONTENT(String aRTWORK_CONTENT) {
		ARTWORK_CONTENT = aRTWORK_CONTENT;
	}

	public String getARTWORK_INTRO() {
		return ARTWORK_INTRO;
	}

	public void setARTWORK_INTRO(String aRTWORK_INTRO) {
		ARTWORK_INTRO = aRTWORK_INTRO;
	}

	/**
	 * Returns the float as stored, with no rounding. A price like 0.1f is only a binary
	 * approximation, so sums of several prices can drift by small fractions.
	 */
	public float getARTWORK_PRICE() {
		return ARTWORK_PRICE;
	}

	/**
	 * Any float is accepted, including negative values, NaN or infinity, since nothing here checks
	 * the range.
	 */
	public void setARTWORK_PRICE(float aRTWORK_PRICE) {
		ARTWORK_PRICE = aRTWORK_PRICE;
	}

	public String getARTWORK_NUMBER() {
		return ARTWORK_NUMBER;
	}

	public void setARTWORK_NUMBER(String aRTWORK_NUMBER) {
		ARTWORK_NUMBER = aRTWORK_NUMBER;
	}

	public String getARTWORK_TEXTURE() {
		return ARTWORK_TEXTURE;
	}

	public void setARTWORK_TEXTURE(String aRTWORK_TEXTURE) {
		ARTWORK_TEXTURE = aRTWORK_TEXTURE;
	}

	public String getARTWORK_WEIGHT() {
		return ARTWORK_WEIGHT;
	}

	public void setARTWORK_WEIGHT(String aRTWORK_WEIGHT) {
		ARTWORK_WEIGHT = aRTWORK_WEIGHT;
	}

	public String getARTWORK_ORIGIN() {
		return ARTWORK_ORIGIN;
	}

	public void setARTWORK_ORIGIN(String aRTWORK_ORIGIN) {
		ARTWORK_ORIGIN = aRTWORK_ORIGIN;
	}

	public String getARTWORK_DIAMETER() {
		return ARTWORK_DIAMETER;
	}

	public void setARTWORK_DIAMETER(String aRTWORK_DIAMETER) {
		ARTWORK_DIAMETER = aRTWORK_DIAMETER;
	}

	public String getARTWORK_LOCATION() {
		return ARTWORK_LOCATION;
	}

	public void setARTWORK_LOCATION(String aRTWORK_LOCATION) {
		ARTWORK_LOCATION = aRTWORK_LOCATION;
	}

	/**
	 * Defaults to 0 on a new object, so a status that was never set cannot be told apart from an
	 * explicit 0.
	 */
	public int getARTWORK_STATUS() {
		return ARTWORK_STATUS;
	}

	public void setARTWORK_STATUS(int aRTWORK_STATUS) {
		ARTWORK_STATUS = aRTWORK_STATUS;
	}

	public int getARTWORK_SORT() {
		return ARTWORK_SORT;
	}

	public void setARTWORK_SORT(int aRTWORK_SORT) {
		ARTWORK_SORT = aRTWORK_SORT;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation. Unset Strings appear as "null", and the unset
		// numbers as ARTWORK_PRICE=0.0 and ARTWORK_STATUS=0.
		return "ArtWork [ARTWORK_ID=" + ARTWORK_ID + ", MEMBER_ID=" + MEMBER_ID + ", ARTWORK_SORT_ID="
				+ ARTWORK_SORT_ID + ", ARTWORK_NAME=" + ARTWORK_NAME + ", ARTWORK_NORMS=" + ARTWORK_NORMS
				+ ", ARTWORK_CONTENT=" + ARTWORK_CONTENT + ", ARTWORK_INTRO=" + ARTWORK_INTRO + ", ARTWORK_PRICE="
				+ ARTWORK_PRICE + ", ARTWORK_NUMBER=" + ARTWORK_NUMBER + ", ARTWORK_TEXTURE=" + ARTWORK_TEXTURE
				+ ", ARTWORK_WEIGHT=" + ARTWORK_WEIGHT + ", ARTWORK_ORIGIN=" + ARTWORK_ORIGIN + ", ARTWORK_DIAMETER="
				+ ARTWORK_DIAMETER + ", ARTWORK_LOCATION=" + ARTWORK_LOCATION + ", ARTWORK_STATUS=" + ARTWORK_STATUS
				+ ", ARTWORK_SORT=" + ARTWORK_SORT + "]";
	}

}
