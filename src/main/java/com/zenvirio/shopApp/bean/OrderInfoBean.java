package com.zenvirio.shopApp.bean;

/**
 * 商品订单详情（/orderinfo）。
 */
public class OrderInfoBean {
	private String pid;
	private String name;
	private String cover;
	private String num;
	private String amount;
	private String addtime;
	private String status;
	private String paystatus;
	private String order_sn;
	private String consignee;
	private String consignee_mobile;
	private String consignee_province;
	private String consignee_city;
	private String consignee_region;
	private String consignee_address;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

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
