/*
 * Shows the square feed of dynamic posts in a pull-to-refresh list, paging by post tid. initView
 * inflates the layout, wires the title's add button to the publish screen and hooks pull-down and
 * pull-up to initData. initData asks HttpRequestManager for the page after a tid and, on success,
 * either replaces or appends to list depending on isloadmore, then sets the list mode. Pull-up
 * stays enabled only while the list holds at least 30 items and the last page was not empty.
 * isloadmore is the flag shared by the refresh handlers, the add button and the result handler.
 */
package com.zenvirio.shopApp.mui;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.activity.dynamic.PublishDynamicInfoActivity;
import com.zenvirio.shopApp.adapter.DynamicListAdpter;
import com.zenvirio.shopApp.bean.DynamicBean1;
import com.zenvirio.shopApp.custom.CustomTitle;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class UI_three extends BaseUi {

    DynamicListAdpter dynamicListAdpter;
    PullToRefreshListView dynamic_listView;
    List<DynamicBean1> list = new ArrayList<DynamicBean1>();
    BaseActivity context;
    MainUi mui;
    /**
     * True when the next result should be appended; initData sets it after a non-empty result
     * leaves 30 or more items, and pull-down, the add button and short or empty results clear it.
     */
    boolean isloadmore;
    public ZTBaseUi mainUi1;

    public UI_three(BaseActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    public UI_three(BaseActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UI_three(BaseActivity context, MainUi mui) {
        super(context);
        this.context = context;
        this.mui = mui;
        initView();
    }

    private void initView() {
        mainUi1 = ZTBaseUi.get(context, R.layout.ui_three);
        title = (CustomTitle) mainUi1.getView(R.id.ctitle);
        title.setTitle("广场");
        title.setRightImage(R.drawable.add, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cleared so that a reload after publishing replaces the feed instead of appending
                // to it.
                isloadmore = false;
                Intent intent = new Intent(context, PublishDynamicInfoActivity.class);
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DYNAMIC_LIST);
            }
        });
        dynamic_listView = (PullToRefreshListView) mainUi1.getView(R.id.dynamic_listView);
        // Only pull-down is allowed until a first full page arrives, since pull-up reads the last
        // item of list.
        dynamic_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        dynamicListAdpter = new DynamicListAdpter(context, 1);

        dynamic_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isloadmore = false;
                // "0" asks for the first page, and clearing isloadmore first makes the result
                // replace list.
                initData("0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load the page after the last loaded item
                initData(list.get(list.size() - 1).getTid());
            }
        });
    }

    public void initData(String tid) {
        // The loading overlay and the refresh spinner are ended in both callbacks, so a failed
        // request does not leave them showing.
        context.showLoading();
        HttpRequestManager.getInstance(context).dynamicList(tid, new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                dynamic_listView.onRefreshComplete();
                // ll holds only this page's items, parsed from the response's list array.
                List<DynamicBean1> ll = JSONObject.parseArray(result.getJSONArray("list").toString(), DynamicBean1.class);
                if (isloadmore) {
                    list.addAll(ll);
                } else {
                    list.clear();
                    // From here list is the new page's list object itself, which the adapter
                    // receives next.
                    list = ll;
                }
                if (ll != null && ll.size() > 0) {
                    dynamicListAdpter.setList(list);
                    // An appended page only redraws, so the list keeps its scroll position.
                    if (isloadmore) {
                        dynamicListAdpter.notifyDataSetChanged();
                    } else {
                        dynamic_listView.setAdapter(dynamicListAdpter);
                    }
                    // Example: a first page of 30 gives size 30, so pull-up opens; a later page of
                    // 12 makes it 42 and pull-up stays open; only an empty page, in the else
                    // branch, closes it again. A first page of 20 leaves pull-up off.
                    if (list.size() < 30) {
                        isloadmore = false;
                        dynamic_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        isloadmore = true;
                        dynamic_listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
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
}
