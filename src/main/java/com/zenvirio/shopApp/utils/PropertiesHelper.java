/*
 * Reads values from properties files in the app's assets, loading each file once and caching the
 * parsed Properties by asset name for later lookups.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 用来读取properties文件的帮助类
 */
public class PropertiesHelper {

	private static Context sContext;

	private static Map<String, Properties> sdata = new LinkedHashMap<String, Properties>();

	private static PropertiesHelper sInstance;

	private PropertiesHelper() {

	}

	/**
	 * The context is stored only on the first call and kept in a static field for every later
	 * lookup.
	 */
	public static PropertiesHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PropertiesHelper();
			sContext = context;
		}
		return sInstance;
	}

	public String getProperty(String file, String key, String def) {
		if (sdata.containsKey(file)) {
			def = sdata.get(file).getProperty(key, def);
		} else {
			Properties p = new Properties();
			try {
				InputStream is = sContext.getAssets().open(file);
				p.load(is);
			} catch (IOException e) {
				Log.e("load property error", file, e);
				// A failed load returns def without caching, so the next call for that file tries
				// again.
				return def;
			}
			sdata.put(file, p);
			def = p.getProperty(key, def);
		}
		return def;
	}
}
