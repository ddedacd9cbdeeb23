/*
 * Builds image and recording paths under shopApp/picture and shopApp/video on external storage.
 * The constructor creates both folders, and the getters return new files named by the current
 * millisecond time.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePath {
    File file_shop;
    /**
     * The roots are fixed when the object is built, from the external storage directory at that
     * moment.
     */
    String image_root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shopApp/picture/";

    File file_video;
    String video_root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shopApp/video/";

    public FilePath(Context context) {
        File file_Handmade = new File(image_root);
        // A missing path is never a directory, so this always takes the first branch: delete finds
        // nothing and mkdirs creates the folder with its parents.
        if (!file_Handmade.exists()) {
            if (!file_Handmade.isDirectory()) {
                file_Handmade.delete();
                file_Handmade.mkdirs();
            }
            else {
                file_Handmade.mkdirs();
            }
        }

        File file_MYPSY = new File(video_root);
        if (!file_MYPSY.exists()) {
            if (!file_MYPSY.isDirectory()) {
                file_MYPSY.delete();
                file_MYPSY.mkdirs();
            }
            else {
                file_MYPSY.mkdirs();
            }
        }

    }

    public File getFile_shop() {
        // Each call makes a new name, such as 123_shop.jpg at time 123 ms; two calls in the same
        // millisecond get the same file.
        this.file_shop = new File(image_root, System.currentTimeMillis() + "_shop.jpg");
        return file_shop;
    }

    public File getFile_video() {
        this.file_video = new File(video_root, System.currentTimeMillis() + "_video.amr");
        return file_video;
    }

    public void setFile_shop(File file_shop) {
        this.file_shop = file_shop;
    }

    public String getFile_root() {
        return image_root;
    }

    public void setFile_root(String file_root) {
        // Only affects later getFile_shop calls; the new folder is not created here.
        this.image_root = file_root;
    }

    public void setFile_video(File file_video) {
        this.file_video = file_video;
    }

}
