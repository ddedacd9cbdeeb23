/*
 * Shows a two-button confirmation dialog styled with R.style.newdialog; the cancel button only
 * closes it, and the confirm button acts on the type code. Type 1 is logout: it broadcasts
 * App.NM_STATE with state "out" and clears the saved user name and password. Any other type just
 * closes the dialog.
 */
package com.zenvirio.shopApp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.R;

public class DialogUtil {

    public static void showDialog(String title, String message, final Context context, int type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.newdialog);

        // Copied into a final local so the anonymous click listener can read it.
        final int t = type;

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (t) {
                case 1:
                    // 退出登录时发送广播
                    Intent intent = new Intent(App.NM_STATE);
                    intent.putExtra("state", "out");
                    context.sendBroadcast(intent);
                    // Saved credentials are cleared to null, while the remember flag is set to
                    // true.
                    UserInfo.setUserName(context, null);
                    UserInfo.setPassword(context, null);
                    UserInfo.setRemember(context, true);
                default:
                    break;
                }
            }

        });
        Dialog dialog = builder.create();
        dialog.show();
    }

}
