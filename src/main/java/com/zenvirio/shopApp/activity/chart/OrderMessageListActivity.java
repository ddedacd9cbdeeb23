/*
 * Loads trade messages from the server in pages of 100 and shows them in a list that fetches the
 * next page when pulled from the end. getOrderMessage sends the id of the last message held, or an
 * empty id for the first page. Its callback appends or replaces rows according to isloadmore, then
 * marks each received message in App.db. A page shorter than 100, or an empty one, switches
 * pulling off, which ends paging. Tapping a row opens the cooperation detail for its job id.
 */
package com.zenvirio.shopApp.activity.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.adapter.SystemHistoryListAdapter;
import com.zenvirio.shopApp.bean.OrderMessageBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易消息列表
 *
 */
public class OrderMessageListActivity extends BaseActivity {
	PullToRefreshListView listView;
	SystemHistoryListAdapter systemHistoryListAdapter;
	List list = new ArrayList();
	/**
	 * False until the first pull, so the initial request replaces the list rather than appending
	 * to it.
	 */
	boolean isloadmore;
	int type = 1;// 0是系统消息 1是交易消息

	@Override
	public int setLayout() {
		return R.layout.activity_chart_history_list;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("交易消息");
		listView = getView(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		systemHistoryListAdapter = new SystemHistoryListAdapter(this);
		systemHistoryListAdapter.setList(list);
		listView.setAdapter(systemHistoryListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderMessageListActivity.this, CooperationInfoActivity.class);
				// Positions include the pull-to-refresh header row, hence the minus one.
				intent.putExtra("id", ((OrderMessageBean) list.get(position - 1))
						.getJob_id());
				startActivityByAniamtion(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isloadmore = true;
				// nothing loaded yet (e.g. the first request failed): start from the beginning
				if (list.isEmpty()) {
					getOrderMessage("");
					return;
				}
				// Passes the id of the last message held as the paging cursor for the next
				// request.
				getOrderMessage(((OrderMessageBean) list.get(list.size() - 1)).getId());

			}
		});
		getOrderMessage("");

	}

	@Override
	public void getDatas() {

	}

	public void getOrderMessage(String mid) {
		showLoading();
		HttpRequestManager.getInstance(this).orderMessage(mid, 100, new ResultCallBack() {

			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				List<OrderMessageBean> ll = JSON.parseArray(result
						.getJSONArray("data").toString(), OrderMessageBean.class);
				// Ends the pull animation before the result is applied, whether or not rows came
				// back.
				listView.onRefreshComplete();

				if (ll != null && ll.size() > 0) {
					if (isloadmore) {
						list.addAll(ll);

					} else {
						list.clear();
						list.addAll(ll);
					}
					systemHistoryListAdapter.setList(list);
					listView.setAdapter(systemHistoryListAdapter);
					// A full page of 100 means more may follow, so pulling stays on; a page of 40
					// rows, say, is taken as the last one and pulling is switched off.
					if (ll.size() < 100) {
						isloadmore = false;
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						isloadmore = true;
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					// Only the page just received is marked, not the whole list.
					updateSystemMessage(ll);
				} else {
					// An empty page leaves the shown rows as they were and stops further paging.
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}

			@Override
			public void onFailure(String result) {
				cancelLoading();
				listView.onRefreshComplete();
				toast(result);
			}
		});
	}

	/**
	 * The parameter hides the list field; entries that are not OrderMessageBean are skipped.
	 */
	public void updateSystemMessage(List list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Object object = list.get(i);
				if (object instanceof OrderMessageBean)
					App.db.updateSystemMessage(
							((OrderMessageBean) object).getId(), "1", "1");
			}

		}
	}

}
