/*
 * One wallet record: time, remark and amount.
 */
package com.zenvirio.shopApp.bean;

/**
 * 钱包收支记录。amount 为分。
 */
public class MyAccountBean {
	/**
	 * time is a boxed Long, null until set, and unboxing it then throws NullPointerException;
	 * amount is a primitive long that defaults to 0.
	 */
	private Long time;
	private String remark;
	private long amount;

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}
