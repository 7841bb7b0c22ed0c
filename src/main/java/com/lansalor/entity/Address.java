/*
 * Holds one address record as a mutable bean made of five String fields. Each field has a getter
 * and setter pair, and toString lists them all on one line.
 */
package com.lansalor.entity;

/**
 * Fields start as null, and the setters store whatever they are given, null or empty included. Any
 * check on format, such as postal code length, has to happen in the caller.
 */
public class Address {

	/**
	 * 地址编号
	 */
	private String ADDRESS_ID;

	/**
	 * 会员编号
	 */
	private String MEMBER_ID;

	/**
	 * 联系人
	 */
	private String ADDRESS_LINKMAN;

	/**
	 * 邮政编码
	 */
	private String ADDRESS_POSTALCODE;

	/**
	 * 详细地址
	 */
	private String ADDRESS_DETAIL;

	public String getADDRESS_ID() {
		return ADDRESS_ID;
	}

	public void setADDRESS_ID(String aDDRESS_ID) {
		ADDRESS_ID = aDDRESS_ID;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getADDRESS_LINKMAN() {
		return ADDRESS_LINKMAN;
	}

	public void setADDRESS_LINKMAN(String aDDRESS_LINKMAN) {
		ADDRESS_LINKMAN = aDDRESS_LINKMAN;
	}

	public String getADDRESS_POSTALCODE() {
		return ADDRESS_POSTALCODE;
	}

	public void setADDRESS_POSTALCODE(String aDDRESS_POSTALCODE) {
		ADDRESS_POSTALCODE = aDDRESS_POSTALCODE;
	}

	public String getADDRESS_DETAIL() {
		return ADDRESS_DETAIL;
	}

	public void setADDRESS_DETAIL(String aDDRESS_DETAIL) {
		ADDRESS_DETAIL = aDDRESS_DETAIL;
	}

	@Override
	public String toString() {
		return "Address [ADDRESS_ID=" + ADDRESS_ID + ", MEMBER_ID=" + MEMBER_ID + ", ADDRESS_LINKMAN="
				+ ADDRESS_LINKMAN + ", ADDRESS_POSTALCODE=" + ADDRESS_POSTALCODE + ", ADDRESS_DETAIL=" + ADDRESS_DETAIL
				+ "]";
	}

}
