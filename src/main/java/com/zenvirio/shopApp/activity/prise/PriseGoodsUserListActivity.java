/*
 * Shows the users tied to one item in a pull-to-refresh list. The "type" extra picks one of three
 * server requests, keyed by the "tid" extra for type 1 and the "id" extra for types 2 and 3.
 * initViews reads the extras, sets up the list and loads the first page, and each refresh gesture
 * goes through initTypeData to one request method. The three callbacks follow the same flow: parse
 * the "list" array, replace or append to the shared list depending on isloadmore, then set the
 * list mode, which decides whether pull-up paging is offered next.
 */
package com.zenvirio.shopApp.activity.prise;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.PriseUserListAdapter;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的人列表（点赞，抢单）
 */

public class PriseGoodsUserListActivity extends BaseActivity {

    /**
     * Read once from the intent; with 0 or any other value no request is made and the list stays
     * empty.
     */
    int type;//1动态点赞，2合作点赞，3抢单的人

    PullToRefreshListView listView;
    /**
     * Rows for the adapter; each first-page response replaces this reference, and its size is the
     * offset for the next page.
     */
    List<DynamicDiscussBean> list = new ArrayList<>();
    /**
     * Set by each response: true only when 20 or more rows are held, which tells the next response
     * to append instead of replace.
     */
    boolean isloadmore;
    PriseUserListAdapter priseUserListAdapter;

    /**
     * tid is filled only for type 1 and id only for types 2 and 3; the other stays null.
     */
    String tid;
    String id;

    @Override
    public int setLayout() {
        return R.layout.activity_discuss_list;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);

        setBack();
        showTitle("点赞的人");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tid = getIntent().getStringExtra("tid");
        } else if (type == 2) {
            id = getIntent().getStringExtra("id");

        } else if (type == 3) {
            // Type 3 overrides the title set just above.
            showTitle("抢单的人");
            id = getIntent().getStringExtra("id");
        }
        listView = getView(R.id.listview);
        // No pulling is possible until the first response sets a mode.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        priseUserListAdapter = new PriseUserListAdapter(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Paging is reset first so the callback replaces the list rather than appending
                // the first page again.
                isloadmore = false;
                initTypeData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The offset is the number of rows already held: with 20 rows loaded, the request
                // asks for skip 20. isloadmore is still true from the response that enabled
                // pull-up, so the new rows are appended.
                initTypeData(list.size());
            }
        });

        // isloadmore starts false, so this first page replaces the empty list.
        initTypeData(0);
    }

    /**
     * Routes to the request for the current type. Type 3 has no offset and ignores skip; its list
     * offers no pull-up.
     */
    public void initTypeData(int skip) {

        if (type == 1) {
            getDynamicPriseUserList(skip);
        } else if (type == 2) {
            getCooperationPriseUserList(skip);
        } else if (type == 3) {
            applyCooperationUserList();
        }
    }

    @Override
    public void getDatas() {

    }

    /**
     * 获取动态点赞的人列表
     */

    public void getDynamicPriseUserList(int skip) {

        showLoading();

        HttpRequestManager.getInstance(this).getDynamicPriseUserList(tid, skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // The refresh indicator is stopped before parsing, so it ends on every successful
                // response, empty or not.
                listView.onRefreshComplete();
                List<DynamicDiscussBean> ll = JSONObject.parseArray(result.getJSONArray("list").toString(), DynamicDiscussBean.class);
                if (isloadmore) {
                    list.addAll(ll);
                } else {

                    // The field is then pointed at the parsed list, so later appends go to that
                    // new object.
                    list.clear();
                    list = ll;
                }

                if (ll != null && ll.size() > 0) {

                    priseUserListAdapter.setList(list);
                    // The adapter is attached only once a non-empty page arrives; until then the
                    // list view has none.
                    listView.setAdapter(priseUserListAdapter);

                    // Example: a first page of 12 rows leaves only pull-down; a page of exactly 20
                    // turns on pull-up.
                    if (list.size() < 20) {
                        isloadmore = false;
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        isloadmore = true;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // An empty response also ends paging and leaves only pull-down enabled; rows
                    // shown before are cleared.
                    isloadmore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    priseUserListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
                // On failure the rows and mode stay as they were; only the loading state ends.
                toast(result);
                cancelLoading();
                listView.onRefreshComplete();
            }
        });
    }


    /**
     * 点赞的人列表
     */

    public void getCooperationPriseUserList(int skip) {

        showLoading();

        // Same flow as the dynamic request, but keyed by id instead of tid.
        HttpRequestManager.getInstance(this).getCooperationPriseUserList(id, skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                listView.onRefreshComplete();
                List<DynamicDiscussBean> ll = JSONObject.parseArray(result.getJSONArray("list").toString(), DynamicDiscussBean.class);
                if (isloadmore) {
                    list.addAll(ll);
                } else {

                    list.clear();
                    list = ll;
                }

                if (ll != null && ll.size() > 0) {

                    priseUserListAdapter.setList(list);
                    listView.setAdapter(priseUserListAdapter);

                    // The threshold is compared with all rows held after this response.
                    if (list.size() < 20) {
                        isloadmore = false;
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        isloadmore = true;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    isloadmore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    priseUserListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
                toast(result);
                cancelLoading();
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 申请合作的用户列表
     */

    public void applyCooperationUserList() {

        showLoading();
        // No skip is sent; each call fetches the whole applicant list.
        HttpRequestManager.getInstance(this).applyCooperationUserList(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {

                cancelLoading();
                listView.onRefreshComplete();

                List<DynamicDiscussBean> ll = JSONObject.parseArray(result.getJSONArray("list").toString(), DynamicDiscussBean.class);
                // isloadmore is never true for type 3, so this branch always replaces.
                if (isloadmore) {
                    list.addAll(ll);
                } else {

                    list.clear();
                    list = ll;
                }

                if (ll != null && ll.size() > 0) {
                    priseUserListAdapter.setList(list);
                    listView.setAdapter(priseUserListAdapter);

                    // The applicants come in one list with no offset, so there is no next page.
                    isloadmore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    isloadmore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    priseUserListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
                listView.onRefreshComplete();
                cancelLoading();
                toast(result);
            }
        });

    }

}
