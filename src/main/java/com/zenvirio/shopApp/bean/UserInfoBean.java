/*
 * Holds the current user's account data: uid and token, name, mobile and avatar, two invitation
 * fields, two store statuses, bank card and pay password flags, and a default consignee block.
 * Some status fields are ints and one is a string, so the way each is compared depends on the
 * field.
 */
package com.zenvirio.shopApp.bean;

/**
 * 当前用户（/register、/editcard）及 /cardinfo 的用户资料，App.getUserInfo() 与 getUserAddressInfo() 都返回它。
 */
public class UserInfoBean {
	/**
	 * While uid is null, ChartDBHelper's owner lookup falls back to an empty string.
	 */
	private String uid;
	private String token;
	private String name;
	private String mobile;
	private String avatar;
	private String inviter;
	private String invitation_code;
	/**
	 * store_status is an int, so 0 also means unset, while taobao_store_status is a string tested
	 * by text; the two are not compared the same way.
	 */
	private int store_status;
	private String taobao_store_status;
	/**
	 * has_bind_bankcard and has_set_paypwd are int flags that default to 0, so an instance never
	 * filled in reads as neither set.
	 */
	private int has_bind_bankcard;
	private int has_set_paypwd;
	/**
	 * The six consignee fields share their names with OrderInfoBean's, so a default address can be
	 * copied onto an order field by field.
	 */
	private String consignee;
	private String consignee_mobile;
	private String consignee_province;
	private String consignee_city;
	private String consignee_region;
	private String consignee_address;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}

	public int getStore_status() {
		return store_status;
	}

	public void setStore_status(int store_status) {
		this.store_status = store_status;
	}

	public String getTaobao_store_status() {
		return taobao_store_status;
	}

	public void setTaobao_store_status(String taobao_store_status) {
		this.taobao_store_status = taobao_store_status;
	}

	public int getHas_bind_bankcard() {
		return has_bind_bankcard;
	}

	public void setHas_bind_bankcard(int has_bind_bankcard) {
		this.has_bind_bankcard = has_bind_bankcard;
	}

	public int getHas_set_paypwd() {
		return has_set_paypwd;
	}

	public void setHas_set_paypwd(int has_set_paypwd) {
		this.has_set_paypwd = has_set_paypwd;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsignee_mobile() {
		return consignee_mobile;
	}

	public void setConsignee_mobile(String consignee_mobile) {
		this.consignee_mobile = consignee_mobile;
	}

	public String getConsignee_province() {
		return consignee_province;
	}

	public void setConsignee_province(String consignee_province) {
		this.consignee_province = consignee_province;
	}

	public String getConsignee_city() {
		return consignee_city;
	}

	public void setConsignee_city(String consignee_city) {
		this.consignee_city = consignee_city;
	}

	public String getConsignee_region() {
		return consignee_region;
	}

	public void setConsignee_region(String consignee_region) {
		this.consignee_region = consignee_region;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}
}
