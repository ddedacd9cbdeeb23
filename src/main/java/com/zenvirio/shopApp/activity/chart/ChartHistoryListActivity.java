/*
 * Shows the locally stored chat history as a list and opens a chat with the tapped row's user. The
 * rows come from App.db through getDatas. getDatas runs again when the inner receiver catches a
 * refresh broadcast, and when a chat opened from here returns with RESULT_CANCELED. The receiver
 * is registered in initViews and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.zenvirio.shopApp.activity.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.ChartHistoryListAdapter;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.http.Config1;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表
 *
 */
public class ChartHistoryListActivity extends BaseActivity {
	PullToRefreshListView listView;
	ChartHistoryListAdapter chartHistoryListAdapter;
	/**
	 * Replaced as a whole by each getDatas call, and the adapter is handed the same object, so
	 * taps index the list currently on screen.
	 */
	List<ChartInfoBean> list = new ArrayList<ChartInfoBean>();
	@Override
	public int setLayout() {
		return R.layout.activity_chart_history_list;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("聊天");
		listView=getView(R.id.listview);
		// Pull gestures are off; this list is reloaded by getDatas, not by pulling.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		chartHistoryListAdapter=new ChartHistoryListAdapter(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ChartHistoryListActivity.this, ChartActivity.class);
				intent.putExtra("type", 1);
				// The pull-to-refresh list counts its own header row in position, so the first
				// data row arrives as 1 and maps to index 0.
				intent.putExtra("userId", list.get(position-1).getS_uid());
				// This request code is what lets onActivityResult recognise the returning chat and
				// reload the history.
				startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_CHART_LIST);
			}
		});
		if (mReceiver == null)
			mReceiver = new InnerMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config1.BROADCAST_REFRESH);
		registerReceiver(mReceiver, filter);

	}

	@Override
	public void getDatas() {
		// Needs the adapter and list view created in initViews; the adapter is set again so the
		// fresh list is shown.
		list=App.db.getHistoryMessageList();
		chartHistoryListAdapter.setList(list);
		listView.setAdapter(chartHistoryListAdapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chat closed with back returns RESULT_CANCELED; other result codes do not reload.
		if (resultCode==RESULT_CANCELED) {
			if (requestCode==CodeGlobal.REFRESH_CHART_LIST) {
				getDatas();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private InnerMessageReceiver mReceiver;

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private class InnerMessageReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			getDatas();
		}
	}
}
