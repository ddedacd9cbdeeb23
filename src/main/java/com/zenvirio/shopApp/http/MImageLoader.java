package com.zenvirio.shopApp.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenvirio.shopApp.R;

import java.io.File;

public class MImageLoader {
    private static ImageLoader imageLoader;
    /**
     * Shared by getOption and getOption1. getOption overwrites it on every call, while getOption1
     * builds it only when it is still null. After init has run, getOption1 therefore returns the
     * loading1 options that getOption built.
     */
    private static DisplayImageOptions options;

    /**
     * Memory cache is 3 * 1024 * 1024 = 3,145,728 bytes and disk cache is 200 * 1024 * 1024 =
     * 209,715,200 bytes. LIFO order loads the most recently requested image first, which suits
     * fast-scrolling lists. The downloader timeouts work out to 50000 ms for connecting and 100000
     * ms for reading.
     */
    public static void init(Context context) {
        imageLoader = ImageLoader.getInstance();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(500, 500)
                .threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())

                .memoryCacheSize(3 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(new File(Environment.getExternalStorageDirectory() + "/xinghou/Cache"))).discCacheSize(200 * 1024 * 1024)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(context, 5 * 10 * 1000, 10 * 10 * 1000)) // connectTimeout
                // (50
                // s),
                // readTimeout
                // (100
                // s)
                .build();
        // Initialize ImageLoader with configuration.

        imageLoader.init(config);

        getOption();
    }

    public static void displayImage(String url, ImageView imageView) {

        try {
            if (imageView.getTag() != null) {
                if (!imageView.getTag().toString().equals(url)) {
                    if (url.startsWith("http")) {
                        imageLoader.displayImage(url, imageView, options);
                    } else {
                        imageLoader.displayImage("file://" + url, imageView, options);
                    }
                    imageView.setTag(url);
                }
            } else {
                if (url.startsWith("http")) {
                    imageLoader.displayImage(url, imageView, options);
                } else {
                    imageLoader.displayImage("file://" + url, imageView, options);
                }
                imageView.setTag(url);
            }
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Same prefix rule as displayImage, but it always requests the image and never reads or sets
     * the view's tag.
     */
    public static void displayImage3(String url, ImageView imageView) {
        try {
            if (url.startsWith("http")) {
                imageLoader.displayImage(url, imageView, options);
            } else {
                imageLoader.displayImage("file://" + url, imageView, options);
            }
        } catch (OutOfMemoryError e) {

        }
    }

    public static void displayImage2(String url, ImageView imageView, ImageLoadingListener listener) {
        imageLoader.displayImage(url, imageView, options, listener);
    }


    public static void displayImage1(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, getOption1());
    }


    // 显示丑图
    public static DisplayImageOptions getOption() {

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading1) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.loading1) // resource or
                // drawable
                .showImageOnFail(R.drawable.loading1) // resource or drawable
                .resetViewBeforeLoading(true)

                .delayBeforeLoading(500).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
        return options;
    }


    // 显示靓图
    public static DisplayImageOptions getOption1() {
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading) // resource or
                    // drawable
                    .showImageForEmptyUri(R.drawable.loading) // resource or
                    // drawable
                    .showImageOnFail(R.drawable.loading) // resource or drawable
                    .resetViewBeforeLoading(false)

                    .delayBeforeLoading(1000).cacheOnDisk(true).cacheInMemory(false).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                    .build();
        }
        return options;
    }

    /**
     * 同步加载图片，本地路径自动加上file://
     */
    public static Bitmap loadImageSync(String uri) {
        if (uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        return imageLoader.loadImageSync(uri);
    }

    /**
     * Only the memory cache is cleared; images cached on disk remain.
     */
    public static void clear() {

        imageLoader.clearMemoryCache();

    }
}
