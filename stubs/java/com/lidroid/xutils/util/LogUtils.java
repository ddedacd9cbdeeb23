// Replacement for xUtils' LogUtils: only the members this app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String content) {
        Log.e("LogUtils", content);
    }
}
