/*
 * A Serializable bean for one waterfall item. It holds the artwork's and member's details as
 * strings, plus a settable height and a fixed width. Every setter stores the value as given, with
 * no check or conversion.
 */
package com.lansalor.waterfall;

import java.io.Serializable;

/**
 * @Description 瀑布流展示JavaBean
 *
 */
public class DuitangInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized objects readable after fields are added, and added
	 * fields then default to null or 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Prices, counts and statuses are all strings, so any numeric comparison or arithmetic needs
	 * parsing by the caller.
	 */
	private String art_material;
	private String art_size;
	private String art_price;
	private String memberLevel;
	private String memberApplyStatue;
	private String markStatus;
	private String fans_count;
	private String product_count;
	private String member_type;
	private String member_head;
	/**
	 * The only numeric field. It stays 0 until setHeight is called.
	 */
	private int height;
	private String art_path;
	private String art_pull;
	private String art_id;
	private String art_create_date;
	private String art_name;
	private String art_intor;
	private String member_id;
	private String member_name;
	private String price_status;

	/**
	 * Returns whatever string was set, or null if it was never assigned.
	 */
	public String getPrice_status() {
		return price_status;
	}

	public void setPrice_status(String price_status) {
		this.price_status = price_status;
	}

	public String getArt_material() {
		return art_material;
	}

	public void setArt_material(String art_material) {
		this.art_material = art_material;
	}

	public String getArt_size() {
		return art_size;
	}

	public void setArt_size(String art_size) {
		this.art_size = art_size;
	}

	public String getArt_price() {
		return art_price;
	}

	public void setArt_price(String art_price) {
		this.art_price = art_price;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getMemberApplyStatue() {
		return memberApplyStatue;
	}

	public void setMemberApplyStatue(String memberApplyStatue) {
		this.memberApplyStatue = memberApplyStatue;
	}

	public String getMarkStatus() {
		return markStatus;
	}

	public void setMarkStatus(String markStatus) {
		this.markStatus = markStatus;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getProduct_count() {
		return product_count;
	}

	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}

	public String getMember_type() {
		return member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = member_type;
	}

	public String getMember_head() {
		return member_head;
	}

	public void setMember_head(String member_head) {
		this.member_head = member_head;
	}

	/**
	 * art_pull and art_path are stored separately and independently, and neither setter touches
	 * the other field.
	 */
	public String getArt_pull() {
		return art_pull;
	}

	public void setArt_pull(String art_pull) {
		this.art_pull = art_pull;
	}

	public String getArt_path() {
		return art_path;
	}

	public void setArt_path(String art_path) {
		this.art_path = art_path;
	}

	public String getArt_id() {
		return art_id;
	}

	public void setArt_id(String art_id) {
		this.art_id = art_id;
	}

	public String getArt_create_date() {
		return art_create_date;
	}
	public void setArt_create_date(String art_create_date) {
		this.art_create_date = art_create_date;
	}
	
	/**
	 * No field backs the width and there is no setter, so every item reports 270 no matter what
	 * its height is.
	 */
	public int getWidth() {
		return 270;
	}
	
	public String getArt_name() {
		return art_name;
	}
	
	public void setArt_name(String art_name) {
		this.art_name = art_name;
	}
	
	public String getArt_intor() {
		return art_intor;
	}
	
	public void setArt_intor(String art_intor) {
		this.art_intor = art_intor;
	}
	
	public String getMember_id() {
		return member_id;
	}
	
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	
	public String getMember_name() {
		return member_name;
	}
	
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	
	/**
	 * Returns 0 for an item whose height was never set.
	 */
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * Leaves out art_material, art_size and price_status, so two items that differ only in those
	 * fields print the same.
	 */
	@Override
	public String toString() {
		return "DuitangInfo [height=" + height + ", art_path=" + art_path
				+ ", art_pull=" + art_pull + ", art_id=" + art_id
				+ ", art_name=" + art_name + ", art_intor=" + art_intor
				+ ", member_id=" + member_id + ", member_name=" + member_name
				+ ", member_type=" + member_type + ", member_head="
				+ member_head + ", art_price=" + art_price + ", fans_count="
				+ fans_count + ", product_count=" + product_count
				+ ", markStatus=" + markStatus + ", memberLevel=" + memberLevel
				+ ", memberApplyStatue=" + memberApplyStatue
				+ ", art_create_date=" + art_create_date + "]";
	}
}
