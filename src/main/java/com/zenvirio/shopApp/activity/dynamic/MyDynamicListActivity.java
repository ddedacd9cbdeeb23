/*
 * Shows the current user's own posts in a pull-to-refresh list that pages by offset. Pulling down
 * resets skip to 0 and replaces the list. Pulling up sets skip to the loaded count and appends.
 * After each response, the refresh mode turns pull-up on or off depending on whether 20 or more
 * posts are loaded.
 */
package com.zenvirio.shopApp.activity.dynamic;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.DynamicListAdpter;
import com.zenvirio.shopApp.bean.DynamicBean1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态列表
 */
public class MyDynamicListActivity extends BaseActivity {
    PullToRefreshListView dynamic_listView;
    DynamicListAdpter dynamicListAdpter;
    List<DynamicBean1> list = new ArrayList<>();
    /**
     * Chosen by the pull direction; the response handler uses it to decide between appending and
     * replacing.
     */
    boolean isloadmore;// 是否加载更多
    /**
     * Offset sent to myDynamicList: 0 on refresh, or the number of posts already loaded on
     * load-more.
     */
    int skip = 0;
    @Override
    public int setLayout() {
        return R.layout.activity_my_dynamic_list;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("我的广场");

        dynamic_listView = getView(R.id.dynamic_listView);
        dynamicListAdpter = new DynamicListAdpter(context,2);
        dynamic_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isloadmore = false;
                skip = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isloadmore = true;
                // With 20 posts loaded, the next request asks for items from offset 20.
                skip = list.size();
                initData();
            }
        });
        initData();
    }

    public void initData() {
        context.showLoading();
        HttpRequestManager.getInstance(context).myDynamicList(skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                // Called on both outcomes so the pull indicator always stops.
                dynamic_listView.onRefreshComplete();
                List<DynamicBean1> ll = JSONObject.parseArray(result.getJSONArray("list").toString(), DynamicBean1.class);
                if (isloadmore) {
                    list.addAll(ll);
                } else {
                    list.clear();
                    // On refresh the parsed page becomes the list itself, replacing the earlier
                    // contents.
                    list = ll;
                }
                if (ll!=null&&ll.size() > 0) {
                    dynamicListAdpter.setList(list);
                    dynamic_listView.setAdapter(dynamicListAdpter);
                    // 设置刷新模式
                    if (list.size() < 20) {
                        isloadmore = false;
                        dynamic_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        isloadmore = true;
                        dynamic_listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // An empty page turns off pull-up without changing what the adapter shows.
                    isloadmore = false;
                    dynamic_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                dynamic_listView.onRefreshComplete();
                toast(result);
            }
        });
    }

    @Override
    public void getDatas() {

    }
}
