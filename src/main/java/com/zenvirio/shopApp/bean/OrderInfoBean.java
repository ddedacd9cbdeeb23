/*
 * Adds an order number and a consignee block to every field inherited from OrderListBean, so an
 * instance can be passed wherever an OrderListBean is expected. The consignee is split into name,
 * mobile, province, city, region and street address strings.
 */
package com.zenvirio.shopApp.bean;

/**
 * 商品订单详情（/orderinfo）：订单列表的字段加上订单号和收货人。
 */
public class OrderInfoBean extends OrderListBean {
	private String order_sn;
	/**
	 * These six consignee field names match the ones in UserInfoBean, so values can be copied
	 * between the two beans one getter and setter pair at a time.
	 */
	private String consignee;
	private String consignee_mobile;
	private String consignee_province;
	private String consignee_city;
	private String consignee_region;
	private String consignee_address;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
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
