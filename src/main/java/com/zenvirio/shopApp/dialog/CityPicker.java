/*
 * Shows three linked ScrollerNumberPicker wheels for province, city and area, filled from the
 * city.json asset. Each constructor parses the asset into a tree of Cityinfo entries, with
 * provinces holding cities and cities holding areas. onFinishInflate then inflates the wheels,
 * fills them from the first province and its first city, and sets listeners: a finished province
 * scroll refills the city and area wheels, and a finished city scroll refills the area wheel. The
 * getters map wheel positions back into province_list, so wheel order must match list order.
 */
package com.zenvirio.shopApp.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker extends LinearLayout {
	// 省的picker
	private ScrollerNumberPicker provincePicker;
	// 市的picker
	private ScrollerNumberPicker cityPicker;
	// 地区的picker
	private ScrollerNumberPicker areaPicker;

	private Context context;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	private String city_string;
	private String city_code_string;
	private int DEFAULT = 0;

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}

	/**
	 * 获取城市数据
	 */
	private void getaddressinfo() {
		JSONParser util = new JSONParser();
		String area_str = FileUtil.readAssets(context, "city.json");
		province_list = util.getJSONParserResult(area_str, "province");
	}

	/**
	 * Keeps the list order, so wheel position i names entry i and getSelected can index straight
	 * into province_list and its sublists.
	 */
	private ArrayList<String> getDateString(List<Cityinfo> info) {
		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; j < info.size(); j++) {
			list.add(info.get(j).getName());
		}
		return list;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);

		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		areaPicker = (ScrollerNumberPicker) findViewById(R.id.area);
		// Needs at least one province whose first city exists; the parser returns an empty list
		// when the JSON fails early, and get(DEFAULT) would then throw.
		provincePicker.setData(getDateString(province_list));

		int count = 0;
		for (Cityinfo cityinfo : province_list) {
			count++;
		}
		provincePicker.setDefault(DEFAULT);
		cityPicker.setData(getDateString(province_list.get(DEFAULT).getCity()));

		cityPicker.setDefault(0);
		areaPicker.setData(getDateString(province_list.get(DEFAULT).getCity()
				.get(DEFAULT).getArea()));

		areaPicker.setDefault(0);
		provincePicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
					@Override
					public void selecting(int id, String text) {
					}

					@Override
					public void endSelect(int id, String text) {
						// Cities reset to the first entry, and the area list is then looked up
						// with the city index read after that reset.
						cityPicker
								.setData(getDateString(province_list.get(
										provincePicker.getSelected()).getCity()));
						cityPicker.setDefault(0);
						areaPicker.setData(getDateString(province_list.get(
								provincePicker.getSelected()).getCity().get(
								cityPicker.getSelected()).getArea()));
						areaPicker.setDefault(0);
					}

				});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				areaPicker.setData(getDateString(province_list.get(
						provincePicker.getSelected()).getCity().get(
						cityPicker.getSelected()).getArea()));
				areaPicker.setDefault(0);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	/**
	 * Returns the city-level entry, whose area list is still attached, not the selected area.
	 */
	public Cityinfo getCityInfo() {
		return province_list.get(provincePicker.getSelected()).getCity()
				.get(cityPicker.getSelected());
	}

	/**
	 * With the wheels on entries named P, C and A this returns P-C-A.
	 */
	public String getCity_string() {
		return provincePicker.getSelectedText() + "-"
				+ cityPicker.getSelectedText() + "-"
				+ areaPicker.getSelectedText();
	}

	public static class JSONParser {

		/**
		 * Expects an object whose KEY holds an array of items with name, postcode and a city
		 * array, each city again with name, postcode and an area array. A province is added only
		 * after all its cities parse, so on a JSONException the result holds just the provinces
		 * finished before the error.
		 */
		public List<Cityinfo> getJSONParserResult(String JSONString, String KEY) {
			List<Cityinfo> list = new ArrayList<Cityinfo>();
			try {
				JSONObject jsonObject = new JSONObject(JSONString);
				JSONArray jsonArray = new JSONArray(jsonObject.getString(KEY));
				for (int i = 0; i < jsonArray.length(); i++) {
					Cityinfo provinceinfo = new Cityinfo();
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					provinceinfo.setName(jsonobject.getString("name"));
					provinceinfo.setCode(jsonobject.getString("postcode"));
					JSONArray childArry = new JSONArray(
							jsonobject.getString("city"));
					List<Cityinfo> citylist = new ArrayList<Cityinfo>();
					for (int j = 0; j < childArry.length(); j++) {
						Cityinfo cityinfo = new Cityinfo();
						JSONObject child_obj = childArry.getJSONObject(j);
						cityinfo.setName(child_obj.getString("name"));
						cityinfo.setCode(child_obj.getString("postcode"));
						// optString gives an empty string, not null, for a missing key, so this
						// test always passes and every city needs an area array; without one
						// getString throws and parsing stops.
						if (child_obj.optString("area") != null) {
							JSONArray areachildArry = new JSONArray(
									child_obj.getString("area"));
							List<Cityinfo> areainfo_List = new ArrayList<Cityinfo>();
							for (int k = 0; k < areachildArry.length(); k++) {
								Cityinfo areainfo = new Cityinfo();
								JSONObject area_obj = areachildArry
										.getJSONObject(k);
								areainfo.setName(area_obj.getString("name"));
								areainfo.setCode(area_obj
										.getString("postcode"));
								areainfo_List.add(areainfo);
							}
							cityinfo.setArea(areainfo_List);
							citylist.add(cityinfo);
						}
					}
					provinceinfo.setCity(citylist);
					list.add(provinceinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return list;
		}
	}
}
