/*
 * Runs a started Android service that keeps polling a chat server for new messages. onStartCommand
 * starts a background thread running getData, which reads a subscription entry to get a starting
 * message id into chartId. getChartMessage then fetches messages from that id, turns each into a
 * ChartInfoBean, stores it in App.db and sends broadcasts. After three seconds it calls
 * startDownLoad again, while every failure or empty reply restarts at once. The static instance
 * set in onCreate is the Context for all requests and broadcasts, so onCreate must run before any
 * fetch.
 */
package com.zenvirio.shopApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.bean.ChartServiceInfoBean;
import com.zenvirio.shopApp.bean.IcometMessage;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.HttpEngine;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.http.ResultCallBack2;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.List;
import java.util.Timer;

public class ChartService extends Service {
    /**
     * Set in onCreate and passed as the Context to HttpEngine, HttpRequestManager and
     * SendBroadCast by every fetch method here.
     */
    private static ChartService instance;
    
    /**
     * Message-id cursor shared between the calls: getData sets it to the subscription value minus
     * one and getMaxChartMessage sets it to the newest id. getChartMessage sends it as the start
     * of its request.
     */
    long chartId;
    Timer timer;

    public static ChartService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {

        // Assigned before super.onCreate, so getInstance returns this service as soon as creation
        // begins.
        instance = this;
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtils.e("=============Service");
        // Each start command begins one more poll chain, alongside any chain already running.
        startDownLoad();
        return super.onStartCommand(intent, flags, startId);
    }

    public void startDownLoad() {
        // The request starts from a new thread, so onStartCommand returns without waiting, and
        // every later retry in this class comes back through here on a fresh thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();

    }
    public void getData(){
        // The cname parameter carries the login token, so user info must already be loaded; seq is
        // fixed at 1.
        String url = "https://api.shop.example:8100/sub?cname=" + App.getInstance().getUserInfo().getToken()+"&seq=1";
        
        HttpEngine.getInstance(instance).doGet(url, new ResultCallBack2() {
			@Override
			public void onSuccess(String result) {
				
				// The reply must be a JSON array; only its first element is read.
				List<IcometMessage>list = JSON.parseArray(result, IcometMessage.class);
				if (list != null && list.size() > 0) {
					if (!TextUtils.isEmpty(list.get(0).getContent())) {
						// The content must be a decimal number; for example "120" gives chartId
						// 119, so the list request starts one below the announced value.
						chartId = Long.parseLong(list.get(0).getContent()) - 1;
						getChartMessage();
					}else {
		                // An empty content, an empty list or a failed request all restart the
		                // cycle immediately, with no delay.
		                startDownLoad();
                    }
				}else {
	                  startDownLoad();
				}
			}
			@Override
			public void onFailure(String result) {
				startDownLoad();
			}
		});
    }

    public void getChartMessage() {
        // Passes the cursor with the fixed arguments "", "1" and 0; the reply is expected to hold
        // its records under "data".
        HttpRequestManager.getInstance(instance).getChartList(chartId, "", "1", 0, new ResultCallBack() {
    
            @Override
            public void onSuccess(JSONObject result) {
                List<ChartServiceInfoBean>ll = JSONObject.parseArray(result.getJSONArray("data").toString(),
                        ChartServiceInfoBean.class);
                if (ll != null && ll.size() > 0) {
                    for (int i = 0; i < ll.size(); i++) {
                        // Each server record becomes a local bean that starts unread and belongs
                        // to the logged-in user.
                        ChartInfoBean chartInfoBean = new ChartInfoBean();
                        chartInfoBean.setMessage_id(ll.get(i).getId());
                        chartInfoBean.setMessage(ll.get(i).getContent());
                        chartInfoBean.setType(ll.get(i).getData_type());
                        chartInfoBean.setAdd_time(ll.get(i).getAddtime());

                        chartInfoBean.setIs_read(false);
                        chartInfoBean.setUid(App.getInstance().getUserInfo().getUid());
                        // In both branches the S_ fields get the other party and the R_ fields the
                        // logged-in user, while is_send records whether the user wrote it. If
                        // neither uid matches, the party fields stay unset.
                        if (ll.get(i).getSinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                            chartInfoBean.setIs_send(true);
                            chartInfoBean.setS_uid(ll.get(i).getRinfo().getUid());
                            chartInfoBean.setS_name(ll.get(i).getRinfo().getName());
                            chartInfoBean.setS_avatar(ll.get(i).getRinfo().getAvatar());
                            chartInfoBean.setR_uid(ll.get(i).getSinfo().getUid());
                            chartInfoBean.setR_name(ll.get(i).getSinfo().getName());
                            chartInfoBean.setR_avatar(ll.get(i).getSinfo().getAvatar());

                        }
                        else if (ll.get(i).getRinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                            chartInfoBean.setIs_send(false);
                            chartInfoBean.setS_uid(ll.get(i).getSinfo().getUid());
                            chartInfoBean.setS_name(ll.get(i).getSinfo().getName());
                            chartInfoBean.setS_avatar(ll.get(i).getSinfo().getAvatar());
                            chartInfoBean.setR_uid(ll.get(i).getRinfo().getUid());
                            chartInfoBean.setR_name(ll.get(i).getRinfo().getName());
                            chartInfoBean.setR_avatar(ll.get(i).getRinfo().getAvatar());

                        }
                        LogUtils.e("chartMessage=========" + chartInfoBean.getMessage());
                        // 处于在与其对话的ui状态
                        if (App.getChart_uid() != null) {
                            // When a screen is showing a chat, a message received from that
                            // partner is marked read before storing. The bean is broadcast
                            // whenever any chat uid is set, even if it is from someone else.
                            if (!chartInfoBean.is_send()) {
                                if (App.getChart_uid().equals(chartInfoBean.getS_uid())) {
                                    chartInfoBean.setIs_read(true);
                                }
                            }
                            SendBroadCast.sendBroad(instance, Config1.BROADCAST_CODE, chartInfoBean);
                        }
                        // Every message is written through both database calls and followed by two
                        // refresh broadcasts, so receivers fire once per message.
                        App.db.addHistoryMessageList(chartInfoBean);
                        App.db.addHistoryMessage(chartInfoBean);
                        SendBroadCast.sendBroad(instance, Config1.BROADCAST_REFRESH);
                        SendBroadCast.sendBroad(instance, Config1.BROADCAST_REFRESH_UNREAD);
                    }
                }

                // The next cycle is scheduled three seconds later even when the list was empty;
                // only a failed request restarts without delay.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        startDownLoad();
                    }
                }, 3000);

            }

            @Override
            public void onFailure(String result) {
                startDownLoad();
            }
        });

    }

    public void getMaxChartMessage() {
        // Asks with Long.MAX_VALUE and mode "2"; only the last record in the reply is used.
        HttpRequestManager.getInstance(instance).getChartList(Long.MAX_VALUE, "", "2", 0, new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                List<ChartServiceInfoBean>ll = JSONObject.parseArray(result.getJSONArray("data").toString(),
                        ChartServiceInfoBean.class);
                if (ll != null && ll.size() > 0) {

                    // The last record's id becomes the new cursor for later getChartMessage calls.
                    chartId = Long.parseLong(ll.get(ll.size()-1).getId());
                    ChartInfoBean chartInfoBean = new ChartInfoBean();
                    chartInfoBean.setMessage_id(ll.get(ll.size()-1).getId());
                    chartInfoBean.setMessage(ll.get(ll.size()-1).getContent());
                    chartInfoBean.setType(ll.get(ll.size()-1).getData_type());
                    chartInfoBean.setAdd_time(ll.get(ll.size()-1).getAddtime());
                    // This record is stored already read, written only through addHistoryMessage,
                    // and announced by no broadcast.
                    chartInfoBean.setIs_read(true);
                    chartInfoBean.setUid(App.getInstance().getUserInfo().getUid());
                    if (ll.get(ll.size()-1).getSinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                        chartInfoBean.setIs_send(true);
                        chartInfoBean.setS_uid(ll.get(ll.size()-1).getRinfo().getUid());
                        chartInfoBean.setS_name(ll.get(ll.size()-1).getRinfo().getName());
                        chartInfoBean.setS_avatar(ll.get(ll.size()-1).getRinfo().getAvatar());
                        chartInfoBean.setR_uid(ll.get(ll.size()-1).getSinfo().getUid());
                        chartInfoBean.setR_name(ll.get(ll.size()-1).getSinfo().getName());
                        chartInfoBean.setR_avatar(ll.get(ll.size()-1).getSinfo().getAvatar());

                    }
                    else if (ll.get(ll.size()-1).getRinfo().getUid().equals(App.getInstance().getUserInfo().getUid())) {
                        chartInfoBean.setIs_send(false);
                        chartInfoBean.setS_uid(ll.get(ll.size()-1).getSinfo().getUid());
                        chartInfoBean.setS_name(ll.get(ll.size()-1).getSinfo().getName());
                        chartInfoBean.setS_avatar(ll.get(ll.size()-1).getSinfo().getAvatar());
                        chartInfoBean.setR_uid(ll.get(ll.size()-1).getRinfo().getUid());
                        chartInfoBean.setR_name(ll.get(ll.size()-1).getRinfo().getName());
                        chartInfoBean.setR_avatar(ll.get(ll.size()-1).getRinfo().getAvatar());

                    }

                    App.db.addHistoryMessage(chartInfoBean);

                }

                // Polling resumes after two seconds on success; onFailure does nothing, so a
                // failed request here starts no new cycle.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        startDownLoad();
                    }
                }, 2000);
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

}
