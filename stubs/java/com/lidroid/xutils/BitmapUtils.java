// Replacement for xUtils' BitmapUtils: loads a bitmap from a URL or file off the main thread, no cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int connectTimeout = 15000;
    private int threadPoolSize = 3;
    private ExecutorService executor;
    /** The last uri asked for each view, so a recycled row shows only its newest image. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** There is no memory cache. */
    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        return this;
    }

    /** There is no disk cache. */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, null);
    }

    /** Without a callback the bitmap (or the failed image) is set on the ImageView. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        pending.put(container, uri);
        // With a callback no loading image is shown here, while the library hands the loading
        // drawable to the callback's setDrawable, which by default puts it on the view.
        if (callBack == null && loadingImage != 0) {
            ((ImageView) container).setImageResource(loadingImage);
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pending.get(container))) {
                            return;
                        }
                        pending.remove(container);
                        if (callBack != null) {
                            if (bitmap != null) {
                                callBack.onLoadCompleted(container, uri, bitmap);
                            } else {
                                callBack.onLoadFailed(container, uri,
                                        loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null);
                            }
                        } else if (bitmap != null) {
                            ((ImageView) container).setImageBitmap(bitmap);
                        } else if (loadFailedImage != 0) {
                            ((ImageView) container).setImageResource(loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "BitmapUtils");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return executor;
    }

    private Bitmap load(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(connectTimeout * 5);
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            // The image is decoded at full size, while the library samples it down to its
            // configured maximum size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = bitmapConfig;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
