/*
 * Serializable holder for a cooperation need, used for both list and detail data, so it can be put
 * whole into an intent extra. Most values, including money, coordinates, distance and status, are
 * kept as strings. The counters and has_ flags are ints that default to 0 when not set.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合作需求（列表与详情）。money 为分。
 */
public class CooperationInfoBean implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String creatoruid;
	private String name;
	private String nickname;
	private String avatar;
	private String title;
	private String desc;
	private String cate;
	private String item;
	/**
	 * Amount in cents, stored as text. It must be parsed and scaled for display; for example
	 * "1500" is 15.00.
	 */
	private String money;
	private String address;
	private String city;
	/**
	 * Coordinates as strings, in the form AddressActivity reads back with Double.parseDouble from
	 * its lat and lng extras.
	 */
	private String lat;
	private String lng;
	private String distance;
	private String addtime;
	/**
	 * status is text here but an int in BaseUserInfoBean, so compare it as a string.
	 */
	private String status;
	/**
	 * List of photo URLs; it is null when never set, so check it before iterating.
	 */
	private ArrayList<String> photos;
	private int approval_num;
	private int apply_num;
	/**
	 * The has_ fields are int flags that are 0 when not set.
	 */
	private int has_approval;
	private int has_comment;
	private int has_refund_apply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatoruid() {
		return creatoruid;
	}

	public void setCreatoruid(String creatoruid) {
		this.creatoruid = creatoruid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public int getApproval_num() {
		return approval_num;
	}

	public void setApproval_num(int approval_num) {
		this.approval_num = approval_num;
	}

	public int getApply_num() {
		return apply_num;
	}

	public void setApply_num(int apply_num) {
		this.apply_num = apply_num;
	}

	public int getHas_approval() {
		return has_approval;
	}

	public void setHas_approval(int has_approval) {
		this.has_approval = has_approval;
	}

	public int getHas_comment() {
		return has_comment;
	}

	public void setHas_comment(int has_comment) {
		this.has_comment = has_comment;
	}

	public int getHas_refund_apply() {
		return has_refund_apply;
	}

	public void setHas_refund_apply(int has_refund_apply) {
		this.has_refund_apply = has_refund_apply;
	}
}
