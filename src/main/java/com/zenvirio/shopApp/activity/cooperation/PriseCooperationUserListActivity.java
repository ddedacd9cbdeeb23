/*
 * Shows the users who applied for one cooperation, whose id and money value come from the intent.
 * The list loads once on open and again only when a child started with
 * CodeGlobal.REFRESH_CHART_LIST returns RESULT_CANCELED; pull-to-refresh is disabled. The adapter
 * holds a reference to the same list field, which is cleared and refilled in place. Before each
 * redraw the adapter also receives id, money, paystatus and status through setData.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.PrisecooperationUserListAdapter;
import com.zenvirio.shopApp.bean.BaseUserInfoBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class PriseCooperationUserListActivity extends BaseActivity {

    PullToRefreshListView listView;
    PrisecooperationUserListAdapter prisecooperationUserListAdapter;

    List<Object> list = new ArrayList<>();

    String id, money;

    /**
     * Stays -1 until the first successful response, which replaces it with the server's paystatus.
     */
    int paystatus = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_discuss_list;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("抢单的人");

        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");

        listView = getView(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        prisecooperationUserListAdapter = new PrisecooperationUserListAdapter(this);
        // The adapter receives this list object once, so later loads must change it in place;
        // reassigning the field would leave the adapter showing the old list.
        prisecooperationUserListAdapter.setList(list);
        listView.setAdapter(prisecooperationUserListAdapter);
        applyCooperationUserList();
    }

    @Override
    public void getDatas() {

    }


    public void applyCooperationUserList() {
        showLoading();
        HttpRequestManager.getInstance(this).applyCooperationUserList(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // fastjson's getIntValue yields 0 when the key is absent.
                paystatus = result.getIntValue("paystatus");
                int status = result.getIntValue("status");
                list.clear();
                list.addAll(JSONObject.parseArray(result.getJSONArray("list").toString(), BaseUserInfoBean.class));
                // setData runs before notifyDataSetChanged, so the rows redraw with the new
                // paystatus and status alongside the new users.
                prisecooperationUserListAdapter.setData(id, money, paystatus, status);
                prisecooperationUserListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the child reloads the list too.
        if (resultCode == RESULT_CANCELED && requestCode == CodeGlobal.REFRESH_CHART_LIST) {
            applyCooperationUserList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
