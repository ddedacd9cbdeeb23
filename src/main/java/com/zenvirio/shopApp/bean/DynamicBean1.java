/*
 * Holder for one feed post: the author's uid, name, avatar and store name, the text and time, a
 * list of photo URLs, and the post's comments as nested Comment objects. Counters and the approval
 * flag are strings, unlike the int counters in CooperationInfoBean.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表（/feedlist、/myfeedlist）的一条动态。
 */
public class DynamicBean1 {
	private String tid;
	private String uid;
	private String name;
	private String avatar;
	private String store_name;
	private String content;
	private String addtime;
	/**
	 * approval_num, comment_num and has_approval are text, so parse them before doing arithmetic
	 * or numeric comparison; for example "12" becomes 12.
	 */
	private String approval_num;
	private String comment_num;
	private String has_approval;
	/**
	 * An ArrayList, so it can go straight into putStringArrayListExtra, as ChartAdapter does with
	 * its one-photo list.
	 */
	private ArrayList<String> photo;
	/**
	 * Comments carried with the post; null when never set.
	 */
	private List<Comment> comment_list;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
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

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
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

	public List<Comment> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<Comment> comment_list) {
		this.comment_list = comment_list;
	}

	/** 动态下的一条评论 */
	public static class Comment {
		/**
		 * A comment keeps only the commenter's name and the text, with no uid or avatar.
		 */
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
