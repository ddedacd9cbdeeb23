/*
 * Holder for a message as returned by the server, with a nested UserInfo for each of the two
 * parties. Its data_type uses the same codes as type in ChartInfoBean, which stores the parties as
 * flat s_ and r_ fields instead.
 */
package com.zenvirio.shopApp.bean;

/**
 * /getmsg 返回的一条消息，sinfo 为发送者，rinfo 为接收者。
 */
public class ChartServiceInfoBean {
	private String id;
	private String content;
	/**
	 * The same codes as the chat list: 1 for text, 2 for image, 3 for voice.
	 */
	private int data_type;
	private String addtime;
	/**
	 * sinfo holds the sender and rinfo the receiver; either may be null if it was never set.
	 */
	private UserInfo sinfo;
	private UserInfo rinfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getData_type() {
		return data_type;
	}

	public void setData_type(int data_type) {
		this.data_type = data_type;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public UserInfo getSinfo() {
		return sinfo;
	}

	public void setSinfo(UserInfo sinfo) {
		this.sinfo = sinfo;
	}

	public UserInfo getRinfo() {
		return rinfo;
	}

	public void setRinfo(UserInfo rinfo) {
		this.rinfo = rinfo;
	}

	/** 消息双方的用户信息 */
	public static class UserInfo {
		private String uid;
		private String name;
		private String avatar;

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
	}
}
