/*
 * Holds a refund request's detail: an avatar and name, two int status codes, an amount string, a
 * reason, a photo list and a target string.
 */
package com.zenvirio.shopApp.bean;

import java.util.List;

/**
 * 退款申请详情（/refundinfo）。
 */
public class RefundInfoBean {
	private String avatar;
	private String name;
	/**
	 * status and audit_status are primitives, so an unset value reads 0 and cannot be told apart
	 * from a real code of 0.
	 */
	private int status;
	private int audit_status;
	/**
	 * amount is a string, unlike the long amounts in MyAccountBean and GoodsListBean, so it must
	 * be parsed before any arithmetic.
	 */
	private String amount;
	private String reason;
	private List<String> photos;
	private String target;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
