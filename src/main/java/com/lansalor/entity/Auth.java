/*
 * Holds one member verification record: its own id, the member's id, three String fields for the
 * identity images and an int status. All of them are set and read through plain accessors.
 */
package com.lansalor.entity;

/**
 * 会员认证实体类
 */
public class Auth {
	/**
	 * 认证编号
	 */
	private String AUTH_ID;

	/**
	 * 会员编号
	 */
	private String MEMBER_ID;

	/**
	 * 身份证正面
	 */
	private String IDENTITY_POSITIVE;

	/**
	 * 身份证反面
	 */
	private String IDENTITY_REVERSE;

	/**
	 * 手持证件照
	 */
	private String GESTURE_IMG;

	/**
	 * 认证状态
	 */
	private int AUTH_STATUS;

	public String getAUTH_ID() {
		return AUTH_ID;
	}

	public void setAUTH_ID(String aUTH_ID) {
		AUTH_ID = aUTH_ID;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	/**
	 * Returns the String exactly as set. No format is checked for any of the three image fields.
	 */
	public String getIDENTITY_POSITIVE() {
		return IDENTITY_POSITIVE;
	}

	public void setIDENTITY_POSITIVE(String iDENTITY_POSITIVE) {
		IDENTITY_POSITIVE = iDENTITY_POSITIVE;
	}

	public String getIDENTITY_REVERSE() {
		return IDENTITY_REVERSE;
	}

	public void setIDENTITY_REVERSE(String iDENTITY_REVERSE) {
		IDENTITY_REVERSE = iDENTITY_REVERSE;
	}

	public String getGESTURE_IMG() {
		return GESTURE_IMG;
	}

	public void setGESTURE_IMG(String gESTURE_IMG) {
		GESTURE_IMG = gESTURE_IMG;
	}

	/**
	 * An int that defaults to 0, so a new Auth reads as status 0 until setAUTH_STATUS is called.
	 * Which numbers mean what is decided outside this class.
	 */
	public int getAUTH_STATUS() {
		return AUTH_STATUS;
	}

	public void setAUTH_STATUS(int aUTH_STATUS) {
		AUTH_STATUS = aUTH_STATUS;
	}

	@Override
	public String toString() {
		return "Auth [AUTH_ID=" + AUTH_ID + ", MEMBER_ID=" + MEMBER_ID + ", IDENTITY_POSITIVE=" + IDENTITY_POSITIVE
				+ ", IDENTITY_REVERSE=" + IDENTITY_REVERSE + ", GESTURE_IMG=" + GESTURE_IMG + ", AUTH_STATUS="
				+ AUTH_STATUS + "]";
	}

}
