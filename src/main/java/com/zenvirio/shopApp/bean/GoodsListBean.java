/*
 * Holds one product for both list and detail views: id, name, cover image, two prices, a stock
 * count and two string lists, photo and desc. The numeric fields are primitives that read 0 until
 * set; the lists are stored and returned by reference and stay null until set.
 */
package com.zenvirio.shopApp.bean;

import java.util.ArrayList;

/**
 * 商品（列表与详情）。价格为分。
 */
public class GoodsListBean {
	private String id;
	private String name;
	private String cover;
	private long price;
	/**
	 * store_price is its own field; nothing here derives it from price or the other way round.
	 */
	private long store_price;
	private int stock;
	private ArrayList<String> photo;
	private ArrayList<String> desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getStore_price() {
		return store_price;
	}

	public void setStore_price(long store_price) {
		this.store_price = store_price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public ArrayList<String> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<String> photo) {
		this.photo = photo;
	}

	public ArrayList<String> getDesc() {
		return desc;
	}

	public void setDesc(ArrayList<String> desc) {
		this.desc = desc;
	}
}
