/*
 * Serializable delivery-address record holding an id, recipient name, phone, code, detail text,
 * city, owning member id and a boolean flag. It has only plain getters and setters, and isStatus
 * reads the flag.
 */
package com.lansalor.entity;

import java.io.Serializable;

/**
 * 收货地址, status = 是否默认地址
 */
public class MyAddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String code;
	private String detail;
	private String city;
	private String member_id;
	/**
	 * A new object starts with false.
	 */
	private boolean status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
