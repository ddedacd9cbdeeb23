/*
 * Serializable holder for one chat message stored on the device. ChartAdapter uses is_send to pick
 * the row side and type to pick text, image or voice display. ChartHistoryListAdapter reads the s_
 * fields for the conversation row and s_uid for the unread count.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;

/**
 * 本地保存的一条聊天消息。s_* 为对方，r_* 为自己；type 同 data_type。
 */
public class ChartInfoBean implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String message_id;
	/**
	 * Holds the text itself for type 1 and a file URL for image and voice messages. A voice URL
	 * carries its length in seconds as the second-to-last path part.
	 */
	private String message;
	private int type;
	private String add_time;
	/**
	 * The boolean getters are named is_read() and is_send(), not the usual isX bean form.
	 */
	private boolean is_read;
	private boolean is_send;
	private String uid;
	private String s_uid;
	private String s_name;
	private String s_avatar;
	private String r_uid;
	private String r_name;
	private String r_avatar;

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public boolean is_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public boolean is_send() {
		return is_send;
	}

	public void setIs_send(boolean is_send) {
		this.is_send = is_send;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getS_uid() {
		return s_uid;
	}

	public void setS_uid(String s_uid) {
		this.s_uid = s_uid;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_avatar() {
		return s_avatar;
	}

	public void setS_avatar(String s_avatar) {
		this.s_avatar = s_avatar;
	}

	public String getR_uid() {
		return r_uid;
	}

	public void setR_uid(String r_uid) {
		this.r_uid = r_uid;
	}

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
	}

	public String getR_avatar() {
		return r_avatar;
	}

	public void setR_avatar(String r_avatar) {
		this.r_avatar = r_avatar;
	}
}
