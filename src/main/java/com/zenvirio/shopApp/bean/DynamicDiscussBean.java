/*
 * Holds one person's entry, with uid, name, avatar, time and content as plain strings; each setter
 * stores its argument as given and each getter returns it, null until set.
 */
package com.zenvirio.shopApp.bean;

/**
 * 动态评论，也用于点赞、申请用户列表。
 */
public class DynamicDiscussBean {
	private String uid;
	private String name;
	private String avatar;
	/**
	 * time is kept as text, so any sorting or date arithmetic on it needs parsing first.
	 */
	private String time;
	private String content;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
