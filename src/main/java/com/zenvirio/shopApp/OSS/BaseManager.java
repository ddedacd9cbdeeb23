/*
 * Groups two callback interfaces: per-position image upload success with a URL or an error, and a
 * browse yes/no result.
 */
package com.zenvirio.shopApp.OSS;

/**
 * 接口基类
 *
 */
public class BaseManager {
    public interface  OnUploadOOSImageResultListener{
        void onUploadCompleted(int position, String url);
        void onError(int position);
    }

    public interface  OnBrowseResponse{
        void onResult(boolean canBrowse);
    }
}
