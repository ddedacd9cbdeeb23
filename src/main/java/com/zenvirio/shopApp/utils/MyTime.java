/*
 * Formats the current time as a short, locale-aware date and time string via the platform
 * DateUtils, using the given context.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * 获取当前系统时间
 */
public class MyTime {

    public static String getCurrentTime(Context mContext) {
        return DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE);
    }

}
