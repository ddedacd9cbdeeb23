/*
 * Holds one map search result and is read-only after construction: the constructor sets all four
 * fields and there are no setters.
 */
package com.zenvirio.shopApp.bean;

/**
 * 地图周边搜索的一个地点：经纬度、名称 title 与省市区加街道的 text。
 */
public class PoiAddressBean {
	private double longitude;
	private double latitude;
	private String title;
	private String text;

	/**
	 * Longitude comes before latitude; both are double, so swapped arguments compile without any
	 * warning.
	 */
	public PoiAddressBean(double longitude, double latitude, String title, String text) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
		this.text = text;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
