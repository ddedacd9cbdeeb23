/*
 * Lists the orders fetched from the server in a pull-to-refresh list, and tapping one opens the
 * detail screen for that order's id. getOrderList is the only loading path: it runs at startup, on
 * pull-down, and when the detail screen returns. Each successful load replaces the list field and
 * attaches the adapter again. The click handler reads that same field, so it always indexes the
 * latest result.
 */
package com.zenvirio.shopApp.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.GoodsOrderListAdapter;
import com.zenvirio.shopApp.bean.OrderListBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.ShowPhoneDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity{
    PullToRefreshListView listView ;
    GoodsOrderListAdapter goodsOrderListAdapter ;
    /**
     * Replaced, not appended, on every successful load; the item click handler indexes into
     * whichever list is current.
     */
    List<OrderListBean> list = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("我的订单");
        setRightImage(R.drawable.question, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPhoneDialog.showPhoneDialog(MyOrderListActivity.this);
            }
        });
        listView = getView(R.id.listview);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh below is left
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        goodsOrderListAdapter = new GoodsOrderListAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyOrderListActivity.this,GoodsOrderInfoActivity.class);
                // The subtraction relies on one row sitting ahead of the orders in the list view,
                // such as the pull-to-refresh header; the first order arrives as i = 1 and reads
                // list.get(0).
                intent.putExtra("order_id",list.get(i-1).getId());
                // Started for a result so that onActivityResult can reload the list when the
                // detail screen comes back.
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GOODS_ORDER_LIST);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        getOrderList();

    }

    public void getOrderList(){
        showLoading();
        HttpRequestManager.getInstance(this).goodsOrderList(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Called on both success and failure so the pull-down spinner stops whichever way
                // the request ends.
                listView.onRefreshComplete();
                list = JSONObject.parseArray(result.getJSONArray("list").toString(),OrderListBean.class);
                goodsOrderListAdapter.setList(list);
                // The adapter is attached again after every load rather than once, so the first
                // response also shows up in the list.
                listView.setAdapter(goodsOrderListAdapter);
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                listView.onRefreshComplete();
                toast(result);
            }
        });
    }

    @Override
    public void getDatas() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This reloads on RESULT_CANCELED. That covers a plain back press and the
        // setResult(RESULT_CANCELED) the pay screen sends after paying.
        if(resultCode == RESULT_CANCELED && requestCode == CodeGlobal.REFRESH_GOODS_ORDER_LIST){
            getOrderList();
        }

    }
}
