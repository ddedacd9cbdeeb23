/*
 * Holds one post's detail: who created it and where, when, its text, two counters, photo URLs and
 * the users who approved it. Every scalar value is a string, including the counts and the
 * has_approval flag, so callers parse them or compare them with equals. Each PriseUser entry in
 * approval_list carries only a uid and an avatar. Setters keep the list references they are given
 * and getters hand back those same lists, with no copying.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情（/topicinfo）。
 */
public class DynamicInfoBean {
	private String creator;
	private String creator_uid;
	private String creator_avatar;
	private String store_name;
	private String location;
	private String addtime;
	private String content;
	/**
	 * approval_num and comment_num are strings, so changing a shown count means parsing, adjusting
	 * and writing back a new string; nothing here keeps approval_num in step with the size of
	 * approval_list.
	 */
	private String approval_num;
	private String comment_num;
	/**
	 * has_approval is a string rather than a boolean, so it is tested by comparing its text.
	 */
	private String has_approval;
	private ArrayList<String> photo;
	private List<PriseUser> approval_list;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator_uid() {
		return creator_uid;
	}

	public void setCreator_uid(String creator_uid) {
		this.creator_uid = creator_uid;
	}

	public String getCreator_avatar() {
		return creator_avatar;
	}

	public void setCreator_avatar(String creator_avatar) {
		this.creator_avatar = creator_avatar;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApproval_num() {
		return approval_num;
	}

	public void setApproval_num(String approval_num) {
		this.approval_num = approval_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getHas_approval() {
		return has_approval;
	}

	public void setHas_approval(String has_approval) {
		this.has_approval = has_approval;
	}

	public ArrayList<String> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<String> photo) {
		this.photo = photo;
	}

	public List<PriseUser> getApproval_list() {
		return approval_list;
	}

	public void setApproval_list(List<PriseUser> approval_list) {
		this.approval_list = approval_list;
	}

	/** 点赞用户 */
	public static class PriseUser {
		private String uid;
		private String avatar;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
