/*
 * Stores and reads text files in the app's cache directory, with JSON wrappers: saveJsonCache
 * serializes a fastjson object through saveCache, and getJsonCache reads through loadCache and
 * parses. One instance is kept in a static field, built on the first getManage call with that
 * call's Context. Errors are logged and reported as false or null rather than thrown.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取json文件的缓存管理类
 */
public class CacheManage {

    private final static String TAG = "CacheManage";
    private static CacheManage manage;
    private Context mContext;

    private CacheManage(Context context) {
        this.mContext = context;
    }

    public static CacheManage getManage(Context context) {
        if (manage == null) {
            manage = new CacheManage(context);
        }
        return manage;
    }

    /**
     * 保存文件cacheManage
     */
    public boolean saveCache(String filename, String content) {
        boolean res = true;
        File fileDir = mContext.getCacheDir();
        // The name is resolved inside getCacheDir, and an existing file of that name is
        // overwritten.
        File file = new File(fileDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, the same one baos.toString uses when
            // loadCache reads it back.
            fos.write(content.getBytes());
            fos.close();
        } catch (IOException e) {
            res = false;
            LogUtils.i(TAG, e.getMessage());
        }
        return res;
    }

    public boolean saveJsonCache(String filename, JSONObject t) {

        return saveCache(filename, t.toJSONString());
    }

    public JSONObject getJsonCache(String filename) {
        JSONObject jsonObject = new JSONObject();
        // The file is read twice, once to test and once to parse; a missing or unreadable file
        // yields null, not an empty object.
        if (loadCache(filename) != null) {

            return JSONObject.parseObject(loadCache(filename));
        }
        else {
            return null;
        }

    }

    /**
     * 加载文件
     */
    public String loadCache(String filename) {
        String res = null;
        File fileDir = mContext.getCacheDir();
        File file = new File(fileDir, filename);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            baos.close();
            fis.close();
            res = baos.toString();
        } catch (IOException e) {
            LogUtils.i(TAG, e.getMessage());
        }
        return res;
    }
}
