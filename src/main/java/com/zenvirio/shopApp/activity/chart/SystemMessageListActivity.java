/*
 * Loads system messages from the server and shows them in a list that fetches more when pulled
 * from the end. getSystemMessage sends the last held message's id when isloadmore is set and the
 * list is non-empty, and an empty id otherwise. The callback appends or replaces rows, decides
 * from the page size whether paging may continue, and marks each received message in App.db.
 * Tapping a row opens a detail screen chosen by the message's type.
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
import com.zenvirio.shopApp.activity.dynamic.DynamicInfoActivity;
import com.zenvirio.shopApp.adapter.SystemHistoryListAdapter;
import com.zenvirio.shopApp.bean.SystemMessageBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 *
 */
public class SystemMessageListActivity extends BaseActivity {
	PullToRefreshListView listView;
	SystemHistoryListAdapter systemHistoryListAdapter;
	List list = new ArrayList();
	/**
	 * Starts false, so the first request sends an empty id and replaces the list.
	 */
	boolean isloadmore;

	@Override
	public int setLayout() {
		return R.layout.activity_chart_history_list;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("系统消息");
		listView = getView(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		systemHistoryListAdapter = new SystemHistoryListAdapter(this);
		systemHistoryListAdapter.setList(list);
		listView.setAdapter(systemHistoryListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include the pull-to-refresh header row, so the data index is position
				// minus one.
				int type = ((SystemMessageBean) list.get(position - 1))
						.getType();
				// Any type outside 1 to 5 falls through the switch and the tap does nothing.
				switch (type) {
				case 1:
				case 2:
				case 3:
					Intent intent = new Intent(SystemMessageListActivity.this,
							DynamicInfoActivity.class);
					intent.putExtra("tid",
							((SystemMessageBean) list.get(position - 1))
									.getTarget_id());
					intent.putExtra("type", 1);
					startActivityByAniamtion(intent);
					break;
				case 4:
				case 5:
					Intent intent2 = new Intent(SystemMessageListActivity.this,
							CooperationInfoActivity.class);
					intent2.putExtra("id",
							((SystemMessageBean) list.get(position - 1))
									.getTarget_id());
					startActivityByAniamtion(intent2);
					break;
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up asks for the messages older than the last one shown and appends them.
				isloadmore = true;
				getSystemMessage();

			}
		});
		getSystemMessage();

	}

	@Override
	public void getDatas() {

	}

	public void getSystemMessage() {
		showLoading();
		// With an empty list, for example after a failed first request, even a pull sends an empty
		// id, so loading restarts from the beginning.
		HttpRequestManager.getInstance(this).getSystemMsg(isloadmore && list.size() > 0
				? ((SystemMessageBean) list.get(list.size() - 1)).getId() : "", new ResultCallBack() {

			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				List<SystemMessageBean> ll = JSON.parseArray(result
						.getJSONArray("data").toString(), SystemMessageBean.class);
				// Ends the pull animation before any rows are applied.
				listView.onRefreshComplete();

				if (ll != null && ll.size() > 0) {
					if (isloadmore) {
						list.addAll(ll);

					} else {
						list.clear();
						list.addAll(ll);
					}
					// 提交到页面
					systemHistoryListAdapter.setList(list);
					listView.setAdapter(systemHistoryListAdapter);
					// No page size is sent here, yet 100 is the threshold: a shorter page is taken
					// as the last one and pulling stops, while a page of exactly 100 keeps it on.
					if (ll.size() < 100) {
						isloadmore = false;
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						isloadmore = true;
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					updateSystemMessage(ll);
				} else {
					// An empty page keeps the current rows and stops paging.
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
	 * Marks only the page just received, skipping entries that are not SystemMessageBean; the
	 * second argument is "0" where the trade message list passes "1".
	 */
	public void updateSystemMessage(List list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Object object = list.get(i);
				if (object instanceof SystemMessageBean)
					App.db.updateSystemMessage(
							((SystemMessageBean) object).getId(), "0", "1");
			}

		}
	}

}
