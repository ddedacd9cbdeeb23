/*
 * Shows a dialog with the service number from Config1 and, on the positive button, opens the
 * dialer with that same number filled in.
 */
package com.zenvirio.shopApp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.Config1;

/**
 * 客服电话弹窗
 */
public class ShowPhoneDialog {

    public static void showPhoneDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.newdialog);
        builder.setTitle("联系客服");
        builder.setMessage(Config1.goods_order_phone);
        // A null listener means the button simply closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only fills in the dialer and places no call, so no call permission
                // is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Config1.goods_order_phone));
                context.startActivity(intent);
            }
        });
        builder.create().show();
    }
}
