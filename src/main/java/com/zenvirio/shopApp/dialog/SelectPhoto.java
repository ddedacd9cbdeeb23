/*
 * Shows a bottom sheet of photo choices and provides the steps that follow once an image is picked
 * or taken. initPhotoPop reports the tapped option by index; the caller then starts the gallery or
 * the camera with a request code and receives the result in its onActivityResult. From there, a
 * content or file URI is turned into a path, the EXIF orientation gives the angle to rotate by,
 * the file is decoded at 16 or 32 bits per pixel, and the result can be written back as JPEG.
 * Every helper is static and keeps no state, and IO failures in reading EXIF, decoding and saving
 * are printed rather than thrown.
 */
package com.zenvirio.shopApp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.listener.SelectIndexListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片：底部弹窗、相册/拍照、读取、旋转、保存
 */
public class SelectPhoto {

    /**
     * 底部弹窗：one 回调 1，two 回调 2，cancel 回调 3，showLook 为 true 时多一项“查看大图”回调 4
     */
    public static void initPhotoPop(Context context, String one, String two, String cancel, boolean showLook, final SelectIndexListener listener) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.select_photo_pop, null);
        // A minimum width far wider than any screen stretches the sheet to the full width the
        // window allows.
        layout.setMinimumWidth(10000);
        TextView look = (TextView) layout.findViewById(R.id.look_tv);
        TextView first = (TextView) layout.findViewById(R.id.first_tv);
        TextView second = (TextView) layout.findViewById(R.id.second_tv);
        TextView cancelTv = (TextView) layout.findViewById(R.id.cancel_tv);
        first.setText(one);
        second.setText(two);
        cancelTv.setText(cancel);
        // The look row is hidden, not removed, so its index 4 listener stays attached but cannot
        // be clicked while hidden.
        look.setVisibility(showLook ? View.VISIBLE : View.GONE);
        // Indices are fixed by each row's position in the sheet, not by the texts passed in.
        setIndex(dlg, first, 1, listener);
        setIndex(dlg, second, 2, listener);
        setIndex(dlg, cancelTv, 3, listener);
        setIndex(dlg, look, 4, listener);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Bottom gravity anchors the window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        // This applies the changed attributes to the window before the content is set and the
        // dialog is shown.
        dlg.onWindowAttributesChanged(lp);
        // Tapping outside closes the sheet without calling the listener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    private static void setIndex(final Dialog dlg, View view, final int index, final SelectIndexListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can open another dialog or screen without
                // this one still showing; the listener must not be null.
                dlg.dismiss();
                listener.selectButtonIndex(index);
            }
        });
    }

    //从相册选取
    public static void selectFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    //拍照，照片写入 file
    public static void selectFromTake(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full picture to file, so the caller reads
        // the image from that file rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    //file:// 或 content:// 转为文件路径
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // This asks the media provider for the DATA column; the path stays null when the
            // cursor is null, has no row, or lacks the column, and also for any other scheme.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    //读取照片旋转角度
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, mirrored or missing
            // orientations all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the rotated bounds, so a 90-degree turn of a 400x300
        // bitmap gives 300x400, and the true flag smooths the resampling.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    public static Bitmap readFileInputStream565(String path) {
        // RGB_565 keeps no alpha and uses 2 bytes per pixel against 4 for ARGB_8888, which halves
        // the memory.
        return readFileInputStream(path, Bitmap.Config.RGB_565);
    }

    public static Bitmap readFileInputStream888(String path) {
        return readFileInputStream(path, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap readFileInputStream(String path, Bitmap.Config config) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The config is only a preference, and the decoder may choose another.
        opt.inPreferredConfig = config;
        try {
            FileInputStream is = new FileInputStream(path);
            // decodeStream also returns null when the file is not an image it can decode.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //保存为 JPEG
    public static void saveBitmap(String path, Bitmap bm) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // The quality is 90 out of 100, any existing file at path is overwritten, and JPEG
            // keeps no alpha channel.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
