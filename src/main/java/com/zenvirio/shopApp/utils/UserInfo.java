/*
 * Saves the login name, password and remember flag in a preferences file of their own, separate
 * from the one SharedPreferencesUtils uses, so SharedPreferencesUtils.clear leaves these keys in
 * place. Each write commits at once.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;

/**
 * 登录账号的本地记录
 */
public class UserInfo {

	private static final String NAME = "userInfo";

	public static void setUserName(Context context, String userName) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("userName", userName).commit();
	}

	public static void setPassword(Context context, String password) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("password", password).commit();
	}

	public static void setRemember(Context context, boolean remember) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("remember", remember).commit();
	}
}
