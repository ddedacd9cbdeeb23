/*
 * Holds a page of reviews: an average star value and a list of ListBean entries. avg_star is a
 * primitive long and reads 0 until set, while each entry's star is a string. Each entry carries a
 * name and avatar, the text, a time string and two separate image lists.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品、店铺或个人的评价列表（/productcommentlist、/storecommentlist）。
 */
public class GoodsDiscussBean {
	private long avg_star;
	private List<ListBean> list;

	public long getAvg_star() {
		return avg_star;
	}

	public void setAvg_star(long avg_star) {
		this.avg_star = avg_star;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/** 一条评价；商品评价图片在 photo，店铺和个人评价在 photos */
	public static class ListBean {
		private String name;
		private String avatar;
		private String content;
		private String addtime;
		/**
		 * star is text although avg_star is numeric, so comparing one rating with the average
		 * means parsing this value first.
		 */
		private String star;
		private ArrayList<String> photo;
		private ArrayList<String> photos;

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

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public ArrayList<String> getPhoto() {
			return photo;
		}

		public void setPhoto(ArrayList<String> photo) {
			this.photo = photo;
		}

		public ArrayList<String> getPhotos() {
			return photos;
		}

		public void setPhotos(ArrayList<String> photos) {
			this.photos = photos;
		}
	}
}
