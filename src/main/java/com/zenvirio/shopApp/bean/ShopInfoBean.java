/*
 * Holds a store's detail: uid, name, address, coordinates, photos, opening hours, service phone
 * and its service categories as ShopServiceBean entries. It is Serializable so it can be passed
 * whole, and ShopServiceBean is Serializable too. Coordinates and times are strings that callers
 * parse themselves.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情（/storeinfo、/storeedit）。
 */
public class ShopInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets a form serialized before a field change still load, with
	 * fields absent from that form left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String name;
	private String address;
	/**
	 * lat and lng are strings; Double.parseDouble turns them into numbers and throws
	 * NumberFormatException on non-numeric text.
	 */
	private String lat;
	private String lng;
	private ArrayList<String> photos;
	/**
	 * The opening time is spread over four strings, start hour and minute and end hour and minute,
	 * so a caller builds the shown range from all four.
	 */
	private String start_hour_time;
	private String start_minute_time;
	private String end_hour_time;
	private String end_minute_time;
	private String service_phone;
	/**
	 * Declared as List, so serializing this bean succeeds only if the list object actually stored
	 * is itself Serializable, as ArrayList is.
	 */
	private List<ShopServiceBean> cateskill;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public String getStart_hour_time() {
		return start_hour_time;
	}

	public void setStart_hour_time(String start_hour_time) {
		this.start_hour_time = start_hour_time;
	}

	public String getStart_minute_time() {
		return start_minute_time;
	}

	public void setStart_minute_time(String start_minute_time) {
		this.start_minute_time = start_minute_time;
	}

	public String getEnd_hour_time() {
		return end_hour_time;
	}

	public void setEnd_hour_time(String end_hour_time) {
		this.end_hour_time = end_hour_time;
	}

	public String getEnd_minute_time() {
		return end_minute_time;
	}

	public void setEnd_minute_time(String end_minute_time) {
		this.end_minute_time = end_minute_time;
	}

	public String getService_phone() {
		return service_phone;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public List<ShopServiceBean> getCateskill() {
		return cateskill;
	}

	public void setCateskill(List<ShopServiceBean> cateskill) {
		this.cateskill = cateskill;
	}
}
