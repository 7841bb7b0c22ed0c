/*
 * Holds one order as a mutable bean. Nearly every field is a String, prices and quantities
 * included, while the delivery time is a Date and a list of Member objects can be attached. No
 * method parses or computes anything, so the total price is whatever the caller set, not a value
 * derived from unit price, amount and freight. toString covers every field except the member list.
 */
package com.lansalor.entity;

import java.util.Date;
import java.util.List;

/**
 * 订单
 */
public class Indent {

	/**
	 * 订单编号
	 */
	private String INDENT_ID;

	/**
	 * 添加时间
	 */
	private String INDENT_ADDTIME;

	/**
	 * 订单号
	 */
	private String INDENT_NUMBER;

	/**
	 * 单价
	 */
	private String INDENT_UNIVALENCE;

	/**
	 * 数量
	 */
	private String INDENT_AMOUNT;

	/**
	 * 总价
	 */
	private String INDENT_TOTAL_PRICES;

	/**
	 * 运费
	 */
	private String INDENT_FREIGHT;

	/**
	 * 收货地址
	 */
	private String INDENT_ADDRESS;

	/**
	 * 收货人
	 */
	private String INDENT_CONSIGNEE;

	/**
	 * 联系电话
	 */
	private String INDENT_PHONE;

	/**
	 * 邮政编码
	 */
	private String INDENT_POSTCODE;

	/**
	 * 订单状态
	 */
	private String INDENT_STATUS;

	/**
	 * 是否删除
	 */
	private String INDENT_IS_DELETE;

	/**
	 * 快递时间
	 */
	private Date INDENT_DELIVERY;

	/**
	 * 快递单号
	 */
	private String INDENT_EXPRESS_NUMBER;

	/**
	 * 快递
	 */
	private String INDENT_EXPRESS;

	/**
	 * 订单会员信息
	 */
	private List<Member> members;

	public String getINDENT_ID() {
		return INDENT_ID;
	}

	public void setINDENT_ID(String iNDENT_ID) {
		INDENT_ID = iNDENT_ID;
	}

	/**
	 * The added time is kept as a String while INDENT_DELIVERY uses Date, so the two need
	 * different handling when compared or formatted.
	 */
	public String getINDENT_ADDTIME() {
		return INDENT_ADDTIME;
	}

	public void setINDENT_ADDTIME(String iNDENT_ADDTIME) {
		INDENT_ADDTIME = iNDENT_ADDTIME;
	}

	public String getINDENT_NUMBER() {
		return INDENT_NUMBER;
	}

	public void setINDENT_NUMBER(String iNDENT_NUMBER) {
		INDENT_NUMBER = iNDENT_NUMBER;
	}

	/**
	 * Unit price, amount, total and freight are all Strings. Adding them with + concatenates text,
	 * so "10" + "2" gives "102", not 12.
	 */
	public String getINDENT_UNIVALENCE() {
		return INDENT_UNIVALENCE;
	}

	public void setINDENT_UNIVALENCE(String iNDENT_UNIVALENCE) {
		INDENT_UNIVALENCE = iNDENT_UNIVALENCE;
	}

	public String getINDENT_AMOUNT() {
		return INDENT_AMOUNT;
	}

	public void setINDENT_AMOUNT(String iNDENT_AMOUNT) {
		INDENT_AMOUNT = iNDENT_AMOUNT;
	}

	public String getINDENT_TOTAL_PRICES() {
		return INDENT_TOTAL_PRICES;
	}

	/**
	 * The value is stored as given. A value such as "25" is not checked against unit price times
	 * amount plus freight.
	 */
	public void setINDENT_TOTAL_PRICES(String iNDENT_TOTAL_PRICES) {
		INDENT_TOTAL_PRICES = iNDENT_TOTAL_PRICES;
	}

	public String getINDENT_FREIGHT() {
		return INDENT_FREIGHT;
	}

	public void setINDENT_FREIGHT(String iNDENT_FREIGHT) {
		INDENT_FREIGHT = iNDENT_FREIGHT;
	}

	public String getINDENT_ADDRESS() {
		return INDENT_ADDRESS;
	}

	public void setINDENT_ADDRESS(String iNDENT_ADDRESS) {
		INDENT_ADDRESS = iNDENT_ADDRESS;
	}

	public String getINDENT_CONSIGNEE() {
		return INDENT_CONSIGNEE;
	}

	public void setINDENT_CONSIGNEE(String iNDENT_CONSIGNEE) {
		INDENT_CONSIGNEE = iNDENT_CONSIGNEE;
	}

	public String getINDENT_PHONE() {
		return INDENT_PHONE;
	}

	public void setINDENT_PHONE(String iNDENT_PHONE) {
		INDENT_PHONE = iNDENT_PHONE;
	}

	public String getINDENT_POSTCODE() {
		return INDENT_POSTCODE;
	}

	public void setINDENT_POSTCODE(String iNDENT_POSTCODE) {
		INDENT_POSTCODE = iNDENT_POSTCODE;
	}

	public String getINDENT_STATUS() {
		return INDENT_STATUS;
	}

	/**
	 * Status is a String here, while ArtWork, Auth and Cart hold theirs as int. Comparisons on it
	 * must use equals rather than ==.
	 */
	public void setINDENT_STATUS(String iNDENT_STATUS) {
		INDENT_STATUS = iNDENT_STATUS;
	}

	public String getINDENT_IS_DELETE() {
		return INDENT_IS_DELETE;
	}

	/**
	 * The delete flag is also a String. Setting it changes only this field, and nothing in this
	 * class hides or removes the order.
	 */
	public void setINDENT_IS_DELETE(String iNDENT_IS_DELETE) {
		INDENT_IS_DELETE = iNDENT_IS_DELETE;
	}

	/**
	 * Returns the stored Date itself, so mutating the result changes this order's delivery time.
	 */
	public Date getINDENT_DELIVERY() {
		return INDENT_DELIVERY;
	}

	public void setINDENT_DELIVERY(Date iNDENT_DELIVERY) {
		INDENT_DELIVERY = iNDENT_DELIVERY;
	}

	public String getINDENT_EXPRESS_NUMBER() {
		return INDENT_EXPRESS_NUMBER;
	}

	public void setINDENT_EXPRESS_NUMBER(String iNDENT_EXPRESS_NUMBER) {
		INDENT_EXPRESS_NUMBER = iNDENT_EXPRESS_NUMBER;
	}

	public String getINDENT_EXPRESS() {
		return INDENT_EXPRESS;
	}

	public void setINDENT_EXPRESS(String iNDENT_EXPRESS) {
		INDENT_EXPRESS = iNDENT_EXPRESS;
	}

	/**
	 * Returns the list held by this order, not a copy. It is null until setMembers is called.
	 */
	public List<Member> getMembers() {
		return members;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setMembers(List<Member> members) {
		this.members = members;
	}

	@Override
	public String toString() {
		return "Indent [INDENT_ID=" + INDENT_ID + ", INDENT_ADDTIME=" + INDENT_ADDTIME + ", INDENT_NUMBER="
				+ INDENT_NUMBER + ", INDENT_UNIVALENCE=" + INDENT_UNIVALENCE + ", INDENT_AMOUNT=" + INDENT_AMOUNT
				+ ", INDENT_TOTAL_PRICES=" + INDENT_TOTAL_PRICES + ", INDENT_FREIGHT=" + INDENT_FREIGHT
				+ ", INDENT_ADDRESS=" + INDENT_ADDRESS + ", INDENT_CONSIGNEE=" + INDENT_CONSIGNEE + ", INDENT_PHONE="
				+ INDENT_PHONE + ", INDENT_POSTCODE=" + INDENT_POSTCODE + ", INDENT_STATUS=" + INDENT_STATUS
				+ ", INDENT_IS_DELETE=" + INDENT_IS_DELETE + ", INDENT_DELIVERY=" + INDENT_DELIVERY
				+ ", INDENT_EXPRESS_NUMBER=" + INDENT_EXPRESS_NUMBER + ", INDENT_EXPRESS=" + INDENT_EXPRESS + "]";
	}

}
