/*
 * Handles JPush broadcasts by their action: it stores the registration id in App, turns received
 * notifications into unread-count refresh broadcasts, and on a tapped notification picks a target
 * screen from the JSON extra. Each onReceive call first saves the context and notification manager
 * in fields, and the helper methods read those fields, so they depend on onReceive having run
 * first. A tapped notification starts its target directly only when the user is logged in;
 * otherwise it starts HelloActivity2 instead.
 */
package com.zenvirio.shopApp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Notification;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zenvirio.shopApp.activity.HelloActivity2;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.chart.OrderMessageListActivity;
import com.zenvirio.shopApp.activity.chart.SystemMessageListActivity;
import com.zenvirio.shopApp.activity.goods.GoodsInfoActivity;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.service.SendBroadCast;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * Jpush的接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	NotificationManager notificationMgr;

	Context context;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Each branch compares the constant with equals against the action, so a null action
		// matches no branch and the broadcast is ignored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// Kept only in the static App field here; nothing in this method persists it.
			App.pushid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);//pushid

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String exter = bundle.getString(JPushInterface.EXTRA_EXTRA);
			saveMessage(message);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
			String datastr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("===========" + datastr);

			try {
				JSONObject jb = new JSONObject(datastr);
				// optInt returns 0 when type is missing or not numeric, so no branch matches and
				// nothing is broadcast; an extra that is not valid JSON throws and is caught
				// below.
				int type = jb.optInt("type");
				if (type == 1) {//聊天消息

				} else if (type == 2) {//系统消息
					SendBroadCast.sendBroad(context, Config1.BROADCAST_REFRESH_UNREAD0);
				} else if (type == 3) {//订单消息
					SendBroadCast.sendBroad(context, Config1.BROADCAST_REFRESH_UNREAD1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] \u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
			String datastr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println("===========" + datastr);
			// Default target: any type other than 1 to 4, including a missing type read as 0,
			// opens MainUi.
			Intent it = new Intent(context, MainUi.class);

			try {
				JSONObject jb = new JSONObject(datastr);
				int type = jb.optInt("type");
				String goodid = null;
				if (type == 1) {//聊天消息
					// getJSONObject throws when from is absent, which jumps to the catch and opens
					// HelloActivity2 instead of the chat.
					JSONObject fromjson = jb.getJSONObject("from");
					String uid = fromjson.optString("uid");
					it = new Intent(context, ChartActivity.class);
					it.putExtra("type", 10);
					it.putExtra("userId", uid);

				} else if (type == 2) {//系统消息
					it = new Intent(context, SystemMessageListActivity.class);

				} else if (type == 3) {//订单消息
					it = new Intent(context, OrderMessageListActivity.class);
				} else if (type == 4) {
					goodid = jb.optString("pid");
					it = new Intent(context, GoodsInfoActivity.class);
					it.putExtra("goodsid", goodid);

				}
				// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP
				// brings an existing instance of the target forward and removes the activities
				// above it.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				if (App.isLogin()) {//已经登录
					context.startActivity(it);

				} else {
					// For a logged-out user only the product id survives, saved for later; the
					// chat, system or order target is discarded.
					if (type == 4) {
						SharedPreferencesUtils.setPushGoodsId(context, goodid);
					}
					Intent intent1 = new Intent();
					intent1.setClass(context, HelloActivity2.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent1);

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON failure falls back to the same start screen that a logged-out user
				// gets.
				Intent intent1 = new Intent();
				intent1.setClass(context, HelloActivity2.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent1);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {

		}
	}

	private void saveMessage(String ss) {
		Intent intent1 = new Intent(context, MainUi.class);

		try {
			JSONObject dd = new JSONObject(ss);


		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Builds an auto-cancelling notification that vibrates and opens the given intent when tapped.
	 * It relies on context and notificationMgr having been set by onReceive.
	 */
	private void NotificationMessage(String title, String content, Intent intent) {// 通知消息
		int requestCode = 1;
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, intent, 0);
		Notification.Builder mBuilder = new Notification.Builder(
				context);
		mBuilder.setContentTitle(title).setContentText(content)// 标题和内容
				.setContentIntent(pendingIntent)// 关联PendingIntent
				.setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.logo);

		// Both the notify id and the request code are fixed, so a later call replaces the
		// notification already shown.
		int notifyID = 1000;
		notificationMgr.notify(notifyID, mBuilder.build());// 显示通知
	}
}
