/*
 * Plain holder for one applicant record, with getters and setters and no logic. distance is kept
 * as text and status as an int code.
 */
package com.zenvirio.shopApp.bean;

/**
 * 需求的申请人（/needapplylist）。id 是申请记录，uid 是申请人。status：0 申请中，1 已选为合作者，2 已完成。
 */
public class BaseUserInfoBean {
	private String id;
	private String uid;
	private String name;
	private String avatar;
	private String distance;
	/**
	 * Defaults to 0 when never set, which reads as the first status code.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
