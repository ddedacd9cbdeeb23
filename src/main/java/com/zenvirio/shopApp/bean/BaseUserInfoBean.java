package com.zenvirio.shopApp.bean;

/**
 * 需求的申请人（/needapplylist）。status：0 申请中，1 已选为合作者，2 已完成。
 */
public class BaseUserInfoBean {
	private String id;
	private String name;
	private String avatar;
	private String distance;
	private int status;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
