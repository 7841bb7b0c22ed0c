/*
 * Holds one cart record for a member: the cart id, the added time as a java.util.Date, an int
 * status and the member id. It has plain accessors and a toString.
 */
package com.lansalor.entity;

import java.util.Date;

/**
 * 购物车实体
 */
public class Cart {

	/**
	 * 购物车编号
	 */
	private String CART_ID;

	/**
	 * 添加时间
	 */
	private Date CART_ADDTIME;

	/**
	 * 购物车状态
	 */
	private int CART_STATUS;

	/**
	 * 购入会员编号
	 */
	private String MEMBER_ID;

	public String getCART_ID() {
		return CART_ID;
	}

	public void setCART_ID(String cART_ID) {
		CART_ID = cART_ID;
	}

	/**
	 * Returns the same Date object that is stored, not a copy. Changing it through the returned
	 * reference also changes this cart's time.
	 */
	public Date getCART_ADDTIME() {
		return CART_ADDTIME;
	}

	public void setCART_ADDTIME(Date cART_ADDTIME) {
		CART_ADDTIME = cART_ADDTIME;
	}

	public int getCART_STATUS() {
		return CART_STATUS;
	}

	public void setCART_STATUS(int cART_STATUS) {
		CART_STATUS = cART_STATUS;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	@Override
	public String toString() {
		return "Cart [CART_ID=" + CART_ID + ", CART_ADDTIME=" + CART_ADDTIME + ", CART_STATUS=" + CART_STATUS
				+ ", MEMBER_ID=" + MEMBER_ID + "]";
	}

}
