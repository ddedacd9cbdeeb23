/*
 * Stores login, user, configuration and push data in one private preferences file, under fixed key
 * names. All reads and writes go through sp, so the Context that each public method takes is not
 * used to reach the file. Strings that were never set read back as null, and the first-login flag
 * reads back as 0. Every write commits synchronously before returning, and its boolean result is
 * dropped.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvirio.shopApp.App;

/**
 * 本地保存的用户、配置和推送信息
 */
public class SharedPreferencesUtils {

	private static final String NAME = "shopApp";

	// 所有数据都属于应用本身，所以总是用Application取SharedPreferences
	private static SharedPreferences sp(Context context) {
		return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit writes to disk on the calling thread before it returns.
		sp(context).edit().putString(key, value).commit();
	}

	private static String get(Context context, String key) {
		// A key that was never written reads as null.
		return sp(context).getString(key, null);
	}

	public static int getIsFristLogin(Context context) {
		// Returns 0 until setIsFristLogin has stored a value.
		return sp(context).getInt("isFristLogin", 0);
	}

	public static void setIsFristLogin(Context context, int value) {
		sp(context).edit().putInt("isFristLogin", value).commit();
	}

	public static String getLoginNumber(Context context) {
		return get(context, "loginNumber");
	}

	public static void setLoginNumber(Context context, String mobile) {
		put(context, "loginNumber", mobile);
	}

	public static String getPushGoodsId(Context context) {
		return get(context, "pushGoodsId");
	}

	public static void setPushGoodsId(Context context, String goodsId) {
		put(context, "pushGoodsId", goodsId);
	}

	public static void clearPushInfo(Context context) {
		// Removes only the goods id and leaves every other key in place.
		sp(context).edit().remove("pushGoodsId").commit();
	}

	public static void setOSS(Context context, String json) {
		put(context, "oss", json);
	}

	public static String getConfigure(Context context) {
		return get(context, "configure");
	}

	public static void setConfigure(Context context, String json) {
		put(context, "configure", json);
	}

	public static String getShopService(Context context) {
		return get(context, "shopService");
	}

	public static void setShopService(Context context, String json) {
		put(context, "shopService", json);
	}

	public static String getUserInfo(Context context) {
		return get(context, "userInfo");
	}

	public static void setUserInfo(Context context, String json) {
		put(context, "userInfo", json);
	}

	public static String getUserAddressInfo(Context context) {
		return get(context, "userAddressInfo");
	}

	public static void setUserAddressInfo(Context context, String json) {
		put(context, "userAddressInfo", json);
	}

	/**
	 * 退出登录时清除本地保存的用户信息（引导页是否看过保留）
	 */
	public static void clear(Context context) {
		// The flag is read before the clear so it can be written back in the same edit.
		int fristLogin = getIsFristLogin(context);
		// The editor applies clear before the puts regardless of call order, so the restored flag
		// survives the commit.
		sp(context).edit().clear().putInt("isFristLogin", fristLogin).commit();
	}
}
