/*
 * Static wrapper around one xUtils BitmapUtils instance that displays network images, with both
 * caches turned off and a loading drawable shown on start and on failure. init must run before
 * either displayImage overload, otherwise the static field is still null.
 */
package com.zenvirio.shopApp.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.zenvirio.shopApp.R;

public class XutilsImageLoader {
    private static BitmapUtils xutilsimageLoader;

    public static void init(Context context) {
        xutilsimageLoader = new BitmapUtils(context);
        xutilsimageLoader.configDefaultLoadingImage(R.drawable.loading);
        xutilsimageLoader.configDefaultLoadFailedImage(R.drawable.loading);
        xutilsimageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        xutilsimageLoader.configMemoryCacheEnabled(false);//不使用内存缓存
        xutilsimageLoader.configDiskCacheEnabled(false);//不使用磁盘缓存
        // 2 * 1000 = 2000 ms for connecting; up to 20 threads may download at once.
        xutilsimageLoader.configDefaultConnectTimeout(2 * 1000);//设置连接超时时间
        xutilsimageLoader.configThreadPoolSize(20);//设置线程池大小
    }


    public static void displayImage(ImageView imageView, String url) {
        xutilsimageLoader.display(imageView, url);
    }

    public static void displayImage(ImageView imageView, String url, BitmapLoadCallBack callBack) {
        xutilsimageLoader.display(imageView, url, callBack);
    }


}
