/*
 * Shows one location on an AMap 2D map. onCreate parses the "lat" and "lng" string extras into a
 * LatLng, centres the camera on it at zoom 16 and adds a single marker there. Each lifecycle
 * callback calls super and then forwards to the shared mapView, so the map's state keeps pace with
 * the activity.
 */
package com.zenvirio.shopApp.activity.map;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

/**
 * 在地图上显示 lat/lng（字符串）给出的位置
 */
public class AddressActivity extends BaseActivity {
	MapView mapView;
	AMap aMap;

	@Override
	public int setLayout() {
		return R.layout.activity_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MapView 需要 savedInstanceState，所以在 onCreate 里而不是 initViews 里初始化
		mapView = getView(R.id.map);
		// The map view gets the saved state and is created before getMap is called on it; getMap
		// is used right after this call.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// Double.parseDouble throws NumberFormatException on a non-numeric extra and
		// NullPointerException on a missing one, so both extras must be decimal strings such as
		// "39.9" and "116.4".
		LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
				Double.parseDouble(getIntent().getStringExtra("lng")));
		// Zoom level 16 is applied together with the target in one camera move, so the map never
		// shows the default view first.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		aMap.addMarker(new MarkerOptions().position(latLng));
	}

	@Override
	public void initViews() {
		// Adds this screen to the app-wide activity list that other screens also register in.
		App.activityList.add(this);
		setBack();
		showTitle("位置");
	}

	@Override
	public void getDatas() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
