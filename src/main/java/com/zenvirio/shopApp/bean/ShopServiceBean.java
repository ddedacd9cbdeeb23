/*
 * Groups one service category with its item names; ShopInfoBean keeps a list of these.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个服务分类及其服务项。
 */
public class ShopServiceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cate;
	/**
	 * ArrayList is Serializable, so the items go along when the bean is serialized.
	 */
	private ArrayList<String> items;

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
}
