package com.zenvirio.shopApp.dialog;

import java.util.List;

/**
 * One province, city or area from assets/city.json. A province holds its cities in city, a city
 * its areas in area.
 */
public class Cityinfo {
	private String name;
	private String code;
	private List<Cityinfo> city;
	private List<Cityinfo> area;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Cityinfo> getCity() {
		return city;
	}

	public void setCity(List<Cityinfo> city) {
		this.city = city;
	}

	public List<Cityinfo> getArea() {
		return area;
	}

	public void setArea(List<Cityinfo> area) {
		this.area = area;
	}
}
