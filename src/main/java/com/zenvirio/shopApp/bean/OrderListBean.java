/*
 * Holds one order row: ids, product name and cover, quantity, amount, a time and two status
 * strings. Every field is a String, num and amount included, so arithmetic on them needs parsing
 * first. OrderInfoBean extends this class and inherits all nine fields.
 */
package com.zenvirio.shopApp.bean;

/**
 * 商品订单列表（/orderlist）。status "1" 为正常；paystatus "1" 为已支付。
 */
public class OrderListBean {
	private String id;
	private String pid;
	private String name;
	private String cover;
	private String num;
	private String amount;
	private String addtime;
	/**
	 * status and paystatus are strings, so test them with "1".equals(...) rather than ==, which
	 * compares references; putting the literal first also avoids a NullPointerException when the
	 * field was never set.
	 */
	private String status;
	private String paystatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
}
