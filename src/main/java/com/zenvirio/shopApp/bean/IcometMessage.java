/*
 * Carries one string, content, through a single getter and setter pair.
 */
package com.zenvirio.shopApp.bean;

/**
 * comet 推送内容，content 为新消息 id。
 */
public class IcometMessage {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
