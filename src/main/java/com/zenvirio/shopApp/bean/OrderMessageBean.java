/*
 * Holds one trade message: its own id, the job_id it refers to, the text and a time, all strings.
 */
package com.zenvirio.shopApp.bean;

/**
 * 交易消息（/gettrademsg），job_id 为需求 id。
 */
public class OrderMessageBean {
	private String id;
	private String job_id;
	private String content;
	/**
	 * addtime is kept as given, so ordering messages by time needs parsing it.
	 */
	private String addtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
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
