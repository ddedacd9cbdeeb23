/*
 * Static helpers for display and device tasks: splitting strings without empty parts, turning
 * Unix-seconds timestamps into relative or formatted text, dialing a number, reading the app's
 * version, and hashing to lowercase hex MD5.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvirio.shopApp.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PublicMethod {

    /**
     * sp is a regular expression, so characters like | or . must be escaped; e.g. "a,,b," split on
     * "," gives [a, b].
     */
    public static ArrayList<String> getDataInfo(String message, String sp) {
        ArrayList<String> tempList = new ArrayList<>();
        String[] ss = message.split(sp);
        for (int i = 0; i < ss.length; i++) {
            if (!TextUtils.isEmpty(ss[i])) {
                tempList.add(ss[i]);
            }
        }
        return tempList;
    }

    public static String getTimeMessage(String time) {
        String message = null;
        // time is Unix seconds as text; e.g. 90 minutes ago gives day 0, hour 1 and so "1小时前",
        // while 30 seconds ago or a future time gives "刚刚". Each getter reads the clock and parses
        // again.
        if (getDay(time) >= 1) {
            message = getDate(time);
        } else if (getHour(time) >= 1) {
            message = getHour(time) + "小时前";
        } else if (getMinute(time) >= 1) {
            message = getMinute(time) + "分钟前";
        } else {
            message = "刚刚";
        }
        return message;
    }

    public static String getDate(String time) {//可根据需要自行截取数据显示、
        // HH is the 24-hour hour, so 14:30 prints as 14:30.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // new Long parses decimal text and throws NumberFormatException otherwise; seconds are
        // scaled to milliseconds and formatted in the default time zone.
        long lt = new Long(time);
        Date date = new Date(lt * 1000);
        return format.format(date);
    }



    public static String getDate2(String time) {//可根据需要自行截取数据显示、
        String res="";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Same as getDate, but a bad string is printed and an empty string returned.
            long lt = new Long(time);
            Date date = new Date(lt * 1000);
            res = format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    //    获得距今的分钟数
    public static long getMinute(String time) {
        long currentTime = System.currentTimeMillis();
        long oldTime = Long.parseLong(time) * 1000;
        // Integer division truncates, so 119 seconds ago gives 1 minute.
        return (currentTime - oldTime) / (1000 * 60);
    }

    //    获得距今的小时数
    public static long getHour(String time) {
        long currentTime = System.currentTimeMillis();
        long oldTime = Long.parseLong(time) * 1000;
        return (currentTime - oldTime) / (1000 * 60 * 60);
    }

    //    获得距今的天数
    public static long getDay(String time) {
        long currentTime = System.currentTimeMillis();
        long oldTime = Long.parseLong(time) * 1000;
        // 1000*60*60*24 is 86,400,000, which still fits in an int.
        return (currentTime - oldTime) / (1000 * 60 * 60 * 24);
    }


    /*
    直接拨打电话
     */
    public static void sendCall(BaseActivity activity, String tel) {
        Intent intent = new Intent();
        // ACTION_CALL places the call without a dialer screen and needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        activity.startActivity(intent);
    }

    public static String getVersionCode(Context context) {
        String s = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Any failure falls back to "1".
            s = info.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
            s = "1";
        }
        return s;
    }

    public static String getVersionName(Context context) {
        String s = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Concatenation turns a null versionName into the text "null"; failures fall back to
            // "1.0.1".
            s = info.versionName + "";
        } catch (Exception e) {
            e.printStackTrace();
            s = "1.0.1";
        }
        return s;
    }

    //生成 32位小写md5
    public static String md5(final String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, e.g. 0x0a prints as "0a", keeping the result at
            // 32 characters; a null string throws NullPointerException.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }



}
