/*
 * Display holder for one review entry: the reviewer's name and picture, the text and time, a star
 * count kept as a string, an optional list of image URLs and a single content image. It has no
 * logic; each field is read and written through its own getter and setter.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;

/**
 * 界面用的评价条目。priseAcount 为星级整数字符串。
 */
public class DiscussBean {
	private String userName;
	private String userImage;
	private String content;
	private String time;
	/**
	 * Star count as an integer string such as "4". Integer.parseInt on it throws for null or
	 * non-digit text.
	 */
	private String priseAcount;
	/**
	 * Image URLs attached to the review; null when never set.
	 */
	private ArrayList<String> imageList;
	private String contentImage;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPriseAcount() {
		return priseAcount;
	}

	public void setPriseAcount(String priseAcount) {
		this.priseAcount = priseAcount;
	}

	public ArrayList<String> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}

	public String getContentImage() {
		return contentImage;
	}

	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}
}
