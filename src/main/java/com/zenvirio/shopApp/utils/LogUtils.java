/*
 * Writes error logs under one fixed tag and info logs under the caller's own tag.
 */
package com.zenvirio.shopApp.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "shopApp";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.i(tag, String.valueOf(msg));
	}
}
