/*
 * Sends an implicit broadcast whose action is the given code, optionally carrying a ChartInfoBean
 * under the extra key "data".
 */
package com.zenvirio.shopApp.service;

import android.content.Context;
import android.content.Intent;

import com.zenvirio.shopApp.bean.ChartInfoBean;

public class SendBroadCast {

    public static void sendBroad(Context context, String code, ChartInfoBean chartInfoBean) {
        Intent i = new Intent(code);
        i.putExtra("data", chartInfoBean);
        context.sendBroadcast(i);
    }

    public static void sendBroad(Context context, String code) {
        Intent i = new Intent(code);
        context.sendBroadcast(i);
    }

}
