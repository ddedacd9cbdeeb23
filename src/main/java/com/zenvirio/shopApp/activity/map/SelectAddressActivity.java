/*
 * Lets the user pick an address on a map or by keyword and returns it to the calling screen. A
 * one-shot location fix centres the map at zoom 17. Each finished camera move is reverse-geocoded,
 * and the resulting address text is fed to a POI keyword search, as is every edit of the search
 * box. PoiListener refills the shared data list that backs the adapter, and each new search clears
 * selectIndex. Tapping a row toggles its checked flag, and the right-hand title action returns the
 * selected row's coordinates, address and title as result extras before closing.
 */
package com.zenvirio.shopApp.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.PoiAddressListAdapter;
import com.zenvirio.shopApp.bean.PoiAddressBean;
import com.zenvirio.shopApp.utils.LogUtils;
import com.zenvirio.shopApp.utils.NetworkUtil;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity implements LocationSource, AMapLocationListener {
	MapView mapView;
	AMap aMap;
	private EditText address_ed;
	private ListView address_listview;//列表
	private PoiAddressListAdapter mAdapter;
	ImageView loaction_iv;
	
	AMapLocationClient mlocationClient;
	public AMapLocationClientOption mLocationOption = null;
	OnLocationChangedListener mListener;
	/**
	 * Null until the first successful location fix; the locate button does nothing before then.
	 */
	Double geoLat;
	Double geoLng;
	/**
	 * Set from the map centre on each finished camera move, then overwritten with the chosen row's
	 * coordinates when the result is returned.
	 */
	double work_lat;//填写或选择位置后返回的经纬度
	double work_lng;
	
	ArrayList<PoiAddressBean> data = new ArrayList<PoiAddressBean>();
	/**
	 * Position of the checked row in data, or -1 for none; every search clears it because the rows
	 * are about to be replaced.
	 */
	int selectIndex = -1;
	
	@Override
	public int setLayout() {
		return R.layout.activity_select_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.activityList.add(this);
		mapView= (MapView)findViewById(R.id.map);

		loaction_iv=getView(R.id.loaction_iv);

		// The MapView needs onCreate before getMap and setUpMap, and its resume, pause, save and
		// destroy calls are forwarded from the activity's own lifecycle below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		setUpMap();
		locate();
		loaction_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recentres on the last fix at zoom 17; that move also ends in
				// onCameraChangeFinish and refreshes the nearby list.
				if (geoLat!=null&&geoLng!=null){
					aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(geoLat, geoLng)));
				}
			}
		});
	}
	
	@Override
	public void initViews() {
		setBack();
		showTitle("位置信息");
		setRightText("使用", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectIndex==-1){
					toast("请选择要使用的地址");
				}else{
					// The returned address is the row's text (province, city, district and
					// snippet) followed by its title.
					String address=mAdapter.getSelectPoiAddressBean(selectIndex).getText()+mAdapter.getSelectPoiAddressBean(selectIndex).getTitle();
					final String title=mAdapter.getSelectPoiAddressBean(selectIndex).getTitle();
					work_lat=mAdapter.getSelectPoiAddressBean(selectIndex).getLatitude();
					work_lng=mAdapter.getSelectPoiAddressBean(selectIndex).getLongitude();
					Intent intent = new Intent();
					intent.putExtra("lat",work_lat);
					intent.putExtra("lng",work_lng);
					intent.putExtra("address",address);
					intent.putExtra("title",title);
					// The caller reads the extras on RESULT_CANCELED, not RESULT_OK.
					setResult(RESULT_CANCELED, intent);
					finishActivityByAniamtion();
				}
			}
		});
		address_ed = getView(R.id.address_ed);
		address_listview = getView(R.id.address_listview);
		mAdapter = new PoiAddressListAdapter(this);
		mAdapter.setData(data);
		address_listview.setAdapter(mAdapter);
		address_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Each change of the box starts a new keyword search with no city limit; no
				// loading dialog is opened here, though onPoiSearched closes any that is showing.
				new PoiListener().onSearch(arg0.toString(), "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the checked row unchecks it and clears selectIndex; tapping another row
				// runs initChecked first, then marks that row and records its position.
				if (mAdapter.map.get(position)){
					mAdapter.initChecked();
					mAdapter.map.put(position, false);
					selectIndex=-1;
				}else {
					mAdapter.initChecked();
					mAdapter.map.put(position, true);
					selectIndex=position;
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void getDatas() {

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setTrafficEnabled(false);
		aMap.setLocationSource(this);
		// The map's own location layer stays off; the camera is moved by hand in onLocationChanged
		// instead.
		aMap.setMyLocationEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// Every finished move, including the one made after a location fix,
				// reverse-geocodes the new centre, so the list follows the map.
				work_lng=cameraPosition.target.longitude;
				work_lat=cameraPosition.target.latitude;
				getAddress(new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude));
			}
		});
	}

	public void getAddress(LatLonPoint lp) {
		showLoading();
		GeocodeSearch geocoderSearch=new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// 1000 is the success code. The loading dialog opened above stays up until the POI
				// search answers; only a failure here closes it directly.
				if (rCode == 1000) {
					// The keyword joins province, district and formatted address, and it is
					// searched with no city limit.
					String formatAddress = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getFormatAddress();
					Log.e("formatAddress", "formatAddress:" + formatAddress);
					Log.e("formatAddress", "rCode:" + rCode);
					new PoiListener().onSearch(formatAddress, "");
				} else {
					cancelLoading();
				}
			}
		});
		
		// Looks for an address within 200 metres of the point; the answer arrives asynchronously
		// in the listener set above.
		RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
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
		if (mlocationClient!=null){
			// The location client is destroyed only if a fix has not already stopped and cleared
			// it.
			mlocationClient.onDestroy();
		}
	}

	/**
	 * Without a network no client is created. A client still running is stopped first. The 2000
	 * ms interval rarely matters because the client is stopped after the first result.
	 */
	public void locate(){
		if (!NetworkUtil.isNetWorking(getApplicationContext())) {
			toast("网络连接失败无法定位");
		}else{
			stopLocation();
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(2000);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
			mlocationClient.setLocationListener(this);
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation(){
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		locate();
	}

	@Override
	public void deactivate() {
		// Clearing mListener stops fixes from being passed to the map; the client is stopped and
		// released as in stopLocation.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Any fix with a non-zero error code is dropped. On success the fix goes to the map's
		// listener if active and is kept for the locate button; its city is stored in App.city and
		// the map is centred at zoom 17, which ends in a camera-finish and so a nearby-address
		// search.
		if (amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				if (mListener != null) {
					mListener.onLocationChanged(amapLocation);
				}
				geoLat = amapLocation.getLatitude();
				geoLng = amapLocation.getLongitude();
				App.city = amapLocation.getCity();
				aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(geoLat, geoLng)));
				LogUtils.i("========", amapLocation.getCity());
				stopLocation();
			} else {
				LogUtils.i("========", "失败");
				stopLocation();
			}
		}
	}

	/**
	 * POI搜索回调
	 *
	 */
	public class PoiListener implements PoiSearch.OnPoiSearchListener {

		private PoiSearch mSearch;

		private PoiListener() {
		}

		/**
		 * Each call builds a new PoiSearch with an empty type and the given city; selectIndex is
		 * cleared now, but the rows change only when the answer arrives.
		 */
		public void onSearch(String key, String city) {
			selectIndex=-1;

			PoiSearch.Query query = new PoiSearch.Query(key, "", city);// 第一个参数表示所要搜索的地点关键字，第二个参数表示poi搜索类型。第三个参数表示poi的城市区号。
			mSearch = new PoiSearch(SelectAddressActivity.this, query);
			mSearch.setOnPoiSearchListener(this);
			mSearch.searchPOIAsyn();// 异步搜索
		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int rcode) {
		}

		@Override
		public void onPoiSearched(PoiResult poiResult, int rcode) {
			cancelLoading();
			// On success data is cleared and refilled in place, and the adapter already holds that
			// list, so setData and notifyDataSetChanged redraw it. Any other code or a null result
			// keeps the old rows and shows a toast.
			if (rcode == 1000 && poiResult != null) {
				ArrayList<PoiItem> items = poiResult.getPois();
				data.clear();
				for (PoiItem item : items) {
					LatLonPoint llp = item.getLatLonPoint();
					double lon = llp.getLongitude();
					double lat = llp.getLatitude();
					String title = item.getTitle();
					// The row text joins province, city, district and snippet; the title is stored
					// separately and appended when the address is returned.
					String text = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
					data.add(new PoiAddressBean(lon,lat,title,text));
				}
				mAdapter.setData(data);
				mAdapter.notifyDataSetChanged();
			} else {
				toast("没有获取到当前位置信息");
			}
		}
	}
}
