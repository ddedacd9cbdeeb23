/*
 * Pairs a service item name with the category it belongs to; being Serializable, an instance can
 * be put whole into an Intent or Bundle extra.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;

/**
 * 服务项选择：name 为服务项，cate 为所属分类。
 */
public class SelectServiccBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String cate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}
}
