/*
 * Uploads each PhotoUrlBean's local file with an HTTP PUT, one at a time in list order, on a
 * single background thread. After each file it posts onUploadCompleted(index, url) or
 * onError(index) to the main looper, so listeners may touch views.
 */
package com.zenvirio.shopApp.OSS;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.http.Config1;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 上传本地文件到图片服务器：Config1.OSS_IP + folder + 文件名，按顺序逐个 PUT，结果在主线程回调；某个失败后不再上传后面的文件
 */
public class UpLoadImageToOSS {
    private List<PhotoUrlBean> list;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpLoadImageToOSS(Context context, List<PhotoUrlBean> list) {
        this.list = list;
    }

    public void asyncPutObjectFromLocalFileList(final BaseManager.OnUploadOOSImageResultListener listener) {
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final int index = i;
                    // Blocks until the response code arrives, so the next file starts only after
                    // this one finishes.
                    final String url = putObject(list.get(i));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null) {
                                listener.onUploadCompleted(index, url);
                            } else {
                                listener.onError(index);
                            }
                        }
                    });
                    if (url == null) {
                        // The error callback is already posted; returning here means later indexes
                        // get no callback at all.
                        return;
                    }
                }
            }
        }.start();
    }

    /**
     * 成功返回文件地址，失败返回 null
     */
    private String putObject(PhotoUrlBean bean) {
        File file = new File(bean.getPhotourl());
        // No separator is added: folder "img/" with file "a.jpg" gives OSS_IP + "img/a.jpg".
        String url = Config1.OSS_IP + bean.getFolder() + file.getName();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            // Streams the body without buffering it; the int cast limits this to files under 2 GB.
            conn.setFixedLengthStreamingMode((int) file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            // Any 2xx status counts as success; other statuses and every exception, such as a
            // missing file, give null.
            return code >= 200 && code < 300 ? url : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
