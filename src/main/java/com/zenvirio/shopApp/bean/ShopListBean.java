/*
 * Holds one store row: uid, name, a list of cover images, a distance text, a score, an order count
 * and an address. All scalars, score and order_num included, are strings as given.
 */
package com.zenvirio.shopApp.bean;

import java.util.List;

/**
 * 门店列表（/storelist）。
 */
public class ShopListBean {
	private String uid;
	private String name;
	/**
	 * cover is a list here, while GoodsListBean keeps a single cover string, so code that shows
	 * one image takes an element and must handle an empty or null list.
	 */
	private List<String> cover;
	private String distancetip;
	private String score;
	private String order_num;
	private String address;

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

	public List<String> getCover() {
		return cover;
	}

	public void setCover(List<String> cover) {
		this.cover = cover;
	}

	public String getDistancetip() {
		return distancetip;
	}

	public void setDistancetip(String distancetip) {
		this.distancetip = distancetip;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
