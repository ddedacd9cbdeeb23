/*
 * Keeps process-wide state for the app: the singleton instance, the chat database helper, two
 * shared activity lists and the last known location. onCreate sets the instance, initialises the
 * image loader and database, then asks for one location fix. On success the listener copies
 * latitude, longitude, city and address into static fields. The getters read JSON strings through
 * SharedPreferencesUtils and parse them with fastjson. The login flag, balance and chart uid live
 * only in static memory and reset to false, 0 and null when the process restarts.
 */
package com.zenvirio.shopApp;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.zenvirio.shopApp.bean.ConfigureBen;
import com.zenvirio.shopApp.bean.ShopServiceBean;
import com.zenvirio.shopApp.bean.UserInfoBean;
import com.zenvirio.shopApp.db.ChartDBHelper;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

	private static App instance;

	public static ChartDBHelper db;

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<Activity> mActivitys = new ArrayList<Activity>();

	/**
	 * Stays at (0, 0), and city and address stay empty, until a location fix succeeds.
	 */
	public static LatLng latlng = new LatLng(0, 0);
	public static String city = "";
	public static String address = "";
	public static String pushid = "";
	public static String NM_STATE = "com.zenvirio.shopApp.NM_STATE";

	private static boolean isLogin;
	private static long blance;
	private static String chart_uid;

	public static App getInstance() {
		// Assigned in onCreate, so it is null if read before the Application has been created.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		MImageLoader.init(this);
		db = new ChartDBHelper(this);
		final AMapLocationClient locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location.getErrorCode() == 0) {
					latlng = new LatLng(location.getLatitude(), location.getLongitude());
					city = location.getCity();
					address = location.getAddress();
				}
				// Destroying the client inside its first callback makes this a single fix; a
				// nonzero error code leaves the earlier values in place.
				locationClient.onDestroy();
			}
		});
		locationClient.startLocation();
	}

	public UserInfoBean getUserInfo() {
		return parse(SharedPreferencesUtils.getUserInfo(this), UserInfoBean.class);
	}

	public UserInfoBean getUserAddressInfo() {
		return parse(SharedPreferencesUtils.getUserAddressInfo(this), UserInfoBean.class);
	}

	public ConfigureBen getConfigureInfo() {
		return parse(SharedPreferencesUtils.getConfigure(this), ConfigureBen.class);
	}

	public List<ShopServiceBean> getShopServiceList() {
		String json = SharedPreferencesUtils.getShopService(this);
		// Unlike parse, an empty stored value gives an empty list rather than null.
		return TextUtils.isEmpty(json) ? new ArrayList<ShopServiceBean>() : JSON.parseArray(json, ShopServiceBean.class);
	}

	private static <T> T parse(String json, Class<T> type) {
		// Null or empty JSON gives null, so callers of getUserInfo, getUserAddressInfo and
		// getConfigureInfo must handle null when nothing was stored.
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, type);
	}

	public static LatLng get_latlng() {
		return latlng;
	}

	public static boolean isLogin() {
		return isLogin;
	}

	public static void setIsLogin(boolean login) {
		isLogin = login;
	}

	public static long getBlance() {
		return blance;
	}

	public static void setBlance(long balance) {
		blance = balance;
	}

	public static String getChart_uid() {
		return chart_uid;
	}

	public static void setChart_uid(String uid) {
		chart_uid = uid;
	}
}
