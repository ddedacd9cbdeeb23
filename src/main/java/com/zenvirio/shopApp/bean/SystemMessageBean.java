/*
 * Holds one system message: id, an int type, a target_id, text and a time.
 */
package com.zenvirio.shopApp.bean;

/**
 * 系统消息（/getsystemmsg）。type 1-3 的 target_id 为动态 tid，4-5 为需求 id。
 */
public class SystemMessageBean {
	private String id;
	/**
	 * type is an int compared with ==, while target_id stays a string whichever kind of id the
	 * type points to.
	 */
	private int type;
	private String target_id;
	private String content;
	private String addtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
