/*
 * Holds a second store verification form: store name, contact person, mobile, code, a store link
 * and three image strings. Every field is a string with no checks, and a fresh instance has all
 * fields null.
 */
package com.zenvirio.shopApp.bean;

/**
 * 淘宝店认证资料。
 */
public class TaoBaoAuthBean {
	private String store_name;
	private String linkman;
	private String mobile;
	private String code;
	private String store_link;
	/**
	 * The three image fields are separate strings, one image each, and each must be set on its
	 * own.
	 */
	private String idcard_front_img;
	private String idcard_back_img;
	private String user_idcard_img;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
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

	public String getStore_link() {
		return store_link;
	}

	public void setStore_link(String store_link) {
		this.store_link = store_link;
	}

	public String getIdcard_front_img() {
		return idcard_front_img;
	}

	public void setIdcard_front_img(String idcard_front_img) {
		this.idcard_front_img = idcard_front_img;
	}

	public String getIdcard_back_img() {
		return idcard_back_img;
	}

	public void setIdcard_back_img(String idcard_back_img) {
		this.idcard_back_img = idcard_back_img;
	}

	public String getUser_idcard_img() {
		return user_idcard_img;
	}

	public void setUser_idcard_img(String user_idcard_img) {
		this.user_idcard_img = user_idcard_img;
	}
}
