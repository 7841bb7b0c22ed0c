/*
 * Plain holder for a member's id, nickname, image and level, all strings, with upper-case field
 * names and getMEMBER_... accessors.
 */
package com.lansalor.entity;

/**
 * 会员信息
 */
public class Member {

	private String MEMBER_ID;
	private String MEMBER_NICKNAME;
	private String MEMBER_IMAGE;
	private String MEMBER_LEVEL;

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getMEMBER_NICKNAME() {
		return MEMBER_NICKNAME;
	}

	public void setMEMBER_NICKNAME(String mEMBER_NICKNAME) {
		MEMBER_NICKNAME = mEMBER_NICKNAME;
	}

	public String getMEMBER_IMAGE() {
		return MEMBER_IMAGE;
	}

	public void setMEMBER_IMAGE(String mEMBER_IMAGE) {
		MEMBER_IMAGE = mEMBER_IMAGE;
	}

	public String getMEMBER_LEVEL() {
		return MEMBER_LEVEL;
	}

	public void setMEMBER_LEVEL(String mEMBER_LEVEL) {
		MEMBER_LEVEL = mEMBER_LEVEL;
	}

}
