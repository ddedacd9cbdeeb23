/*
 * Holds store verification data: the store name and address parts, merchant and license details, a
 * chain flag, contact person and mobile, code, store type, two image strings, an audit reason and
 * a list of main business entries. All scalars are strings and nothing is validated here, so empty
 * or null values pass through unchanged.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;

/**
 * 门店认证资料（/storeauthinfo 的 store_info、/storeauthapply）。
 */
public class ShopAuthBean {
	private String store_name;
	/**
	 * The address is split into province, city, district, address and area strings; none is
	 * derived from another, so each must be set on its own.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private String area;
	private String merchant_name;
	private String license_num;
	/**
	 * is_chain is a string rather than a boolean, so test it by comparing text.
	 */
	private String is_chain;
	private String linkman;
	private String mobile;
	private String code;
	private String store_type;
	private String store_cover;
	/**
	 * store_cover and license_img each hold a single image string, unlike the list-valued
	 * main_business.
	 */
	private String license_img;
	private String store_audit_reason;
	/**
	 * main_business is stored and returned as the same ArrayList, so adding to the returned list
	 * changes this bean.
	 */
	private ArrayList<String> main_business;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getLicense_num() {
		return license_num;
	}

	public void setLicense_num(String license_num) {
		this.license_num = license_num;
	}

	public String getIs_chain() {
		return is_chain;
	}

	public void setIs_chain(String is_chain) {
		this.is_chain = is_chain;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public String getStore_cover() {
		return store_cover;
	}

	public void setStore_cover(String store_cover) {
		this.store_cover = store_cover;
	}

	public String getLicense_img() {
		return license_img;
	}

	public void setLicense_img(String license_img) {
		this.license_img = license_img;
	}

	public String getStore_audit_reason() {
		return store_audit_reason;
	}

	public void setStore_audit_reason(String store_audit_reason) {
		this.store_audit_reason = store_audit_reason;
	}

	public ArrayList<String> getMain_business() {
		return main_business;
	}

	public void setMain_business(ArrayList<String> main_business) {
		this.main_business = main_business;
	}
}
