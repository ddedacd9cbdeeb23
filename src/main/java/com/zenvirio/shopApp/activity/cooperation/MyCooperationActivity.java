/*
 * Lists the user's cooperations in two tabs that share one pull-to-refresh list. selectIndex 1
 * fetches the published list and 2 fetches the applied list. A tab click restyles the headers and
 * underlines, then refetches that tab; a pull-down and onActivityResult refetch whichever tab
 * selectIndex names. Each successful fetch parses the "list" array into CooperationInfoBean
 * objects, gives them to that tab's adapter and installs that adapter on the list. The visible
 * adapter therefore changes only when data arrives.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.MyGrabCooperationListAdapter;
import com.zenvirio.shopApp.adapter.MyPublishCooperationListAdapter;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class MyCooperationActivity extends BaseActivity implements View.OnClickListener {

    TextView my_publish_tv, my_grab_tv, left_line_tv, right_line_tv;
    PullToRefreshListView listView;

    /**
     * 1 means the published tab and 2 the applied tab; every reload path treats any value other
     * than 1 as the applied tab.
     */
    int selectIndex = 1;

    List publish_list = new ArrayList();
    List grab_list = new ArrayList();

    MyPublishCooperationListAdapter myPublishCooperationListAdapter;
    MyGrabCooperationListAdapter myGrabCooperationListAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_my_cooperation;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("我的合作");

        my_publish_tv = getView(R.id.my_publish_tv);
        my_grab_tv = getView(R.id.my_grab_tv);
        left_line_tv = getView(R.id.left_line_tv);
        right_line_tv = getView(R.id.right_line_tv);
        listView = getView(R.id.listview);

        // Both adapters are built once and reused; only the one currently set on listView is
        // shown.
        myPublishCooperationListAdapter = new MyPublishCooperationListAdapter(this);
        myGrabCooperationListAdapter = new MyGrabCooperationListAdapter(this);

        my_publish_tv.setOnClickListener(this);
        my_grab_tv.setOnClickListener(this);
        // OnRefreshListener2 requires both callbacks; pull-up is left empty, so only pull-down
        // reloads.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selectIndex == 1)
                    getMyPublishList();
                else
                    getMyApplyList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The first load is the published tab, matching selectIndex's initial value of 1.
        getMyPublishList();
    }

    @Override
    public void getDatas() {

    }


    @Override
    public void onClick(View v) {
        // The selected header and its underline take maincolor, while the other header takes the
        // normal text color and its underline turns white; the fetch runs after this restyle, so
        // the tab already looks selected while loading.
        if (v.getId() == R.id.my_publish_tv) {
            selectIndex = 1;
            my_publish_tv.setTextColor(getResources().getColor(R.color.maincolor));
            my_grab_tv.setTextColor(getResources().getColor(R.color.main_text_color));
            left_line_tv.setBackgroundColor(getResources().getColor(R.color.maincolor));
            right_line_tv.setBackgroundColor(Color.parseColor("#ffffff"));
            getMyPublishList();
        } else if (v.getId() == R.id.my_grab_tv) {
            selectIndex = 2;
            my_publish_tv.setTextColor(getResources().getColor(R.color.main_text_color));
            my_grab_tv.setTextColor(getResources().getColor(R.color.maincolor));
            left_line_tv.setBackgroundColor(Color.parseColor("#ffffff"));
            right_line_tv.setBackgroundColor(getResources().getColor(R.color.maincolor));
            getMyApplyList();
        }
    }

    public void getMyPublishList() {
        showLoading();
        HttpRequestManager.getInstance(this).myCooperationList(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // onRefreshComplete runs on both paths so the pull indicator stops, even when a
                // click rather than a pull started the load.
                listView.onRefreshComplete();
                // Reads the response's "list" array, and the parsed list replaces the field before
                // the adapter receives it.
                publish_list = JSONObject.parseArray(result.getJSONArray("list").toString(), CooperationInfoBean.class);
                myPublishCooperationListAdapter.setList(publish_list);
                // Setting the adapter here, instead of once in initViews, is what switches the
                // visible list between tabs.
                listView.setAdapter(myPublishCooperationListAdapter);
            }

            @Override
            public void onFailure(String result) {
                listView.onRefreshComplete();
                cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * Same flow as getMyPublishList, but with the applied-cooperations request, grab_list and the
     * grab adapter.
     */
    public void getMyApplyList() {
        showLoading();
        HttpRequestManager.getInstance(this).myApplyCooperationList(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                listView.onRefreshComplete();
                grab_list = JSONObject.parseArray(result.getJSONArray("list").toString(), CooperationInfoBean.class);
                myGrabCooperationListAdapter.setList(grab_list);
                listView.setAdapter(myGrabCooperationListAdapter);
            }

            @Override
            public void onFailure(String result) {
                listView.onRefreshComplete();
                cancelLoading();
                toast(result);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child closed with back also returns RESULT_CANCELED, so it triggers this reload as well.
        if (resultCode == RESULT_CANCELED && requestCode == CodeGlobal.REFRESH_DATA) {
            if (selectIndex == 1) {
                getMyPublishList();
            } else {
                getMyApplyList();
            }
        }
        // super runs after the reload check, whatever the codes are.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
