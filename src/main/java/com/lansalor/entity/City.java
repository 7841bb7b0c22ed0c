/*
 * Serializable value object for one region entry: a region id plus a name and a code for each of
 * province, city and district. All seven are strings with plain accessors and no checks, so any of
 * them may be null.
 */
package com.lansalor.entity;

import java.io.Serializable;

public class City implements Serializable {

	/**
	 * Kept at 1 so serialized copies stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String regionId;
	private String province;
	private String provinceCode;
	private String city;
	private String cityCode;
	private String district;
	private String districtCode;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

}
