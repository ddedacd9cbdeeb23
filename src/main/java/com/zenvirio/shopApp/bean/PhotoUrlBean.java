/*
 * Holds one image entry with photourl, a uid, width, height and a folder string, all stored
 * without checks and null until set.
 */
package com.zenvirio.shopApp.bean;

/**
 * 待上传的图片：本地路径或已上传的地址，以及上传目录。
 */
public class PhotoUrlBean {
	private String photourl;
	private String uid;
	/**
	 * width and height are strings, so layout code must parse them into numbers.
	 */
	private String width;
	private String height;
	private String folder;

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}
}
