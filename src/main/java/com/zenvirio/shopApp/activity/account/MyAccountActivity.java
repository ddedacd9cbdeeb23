/*
 * Shows the account balance and a paged list of income or expense records, with tabs to switch
 * between the two. Every load goes through getMyAccountInfo, which sends the current tab and a
 * time cursor. The cursor is 0 for the first page and the last shown record's time for the next
 * one. Each load refreshes the balance cached in App and either replaces or extends income_list. A
 * page of fewer than 20 records turns pull-up off, and onResume and each tab switch reset the
 * cursor and list and reload from the first page. The withdraw button opens PayPasswordActivity
 * with type 2 only while the cached balance is above zero.
 */
package com.zenvirio.shopApp.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.adapter.MyAccountAdapter;
import com.zenvirio.shopApp.bean.MyAccountBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	TextView income_tv, pay_tv, left_line_tv, right_line_tv, take_money_tv;
	PullToRefreshListView listView;
	ImageView imageView_left, imageView_right;
	int selectIndex = 1;//1收入2支出	

	MyAccountAdapter myAccountAdapter;
	List<MyAccountBean> income_list = new ArrayList<MyAccountBean>();// 收入列表
	TextView blance_tv;
	/**
	 * When true, the next response is appended to income_list; when false, it replaces the list.
	 */
	boolean isloadmore;
	
	/**
	 * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the time
	 * of the last record already shown.
	 */
	Long time=0l;

	@Override
	public int setLayout() {
		return R.layout.activity_my_account;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		income_tv = getView(R.id.income_tv);
		pay_tv = getView(R.id.pay_tv);
		left_line_tv = getView(R.id.left_line_tv);
		right_line_tv = getView(R.id.right_line_tv);

		listView = getView(R.id.listview);

		take_money_tv = getView(R.id.take_money_tv);

		imageView_left = getView(R.id.imageView_left);
		imageView_right = getView(R.id.imageView_right);

		blance_tv = getView(R.id.blance_tv);

		myAccountAdapter = new MyAccountAdapter(MyAccountActivity.this);
		myAccountAdapter.setType(1);//收入
		myAccountAdapter.setList(income_list);
		listView.setAdapter(myAccountAdapter);

		imageView_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityByAniamtion();
			}
		});
		imageView_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityByAniamtion(AccountSettingActivity.class);
			}
		});
		income_tv.setOnClickListener(this);
		pay_tv.setOnClickListener(this);
		take_money_tv.setOnClickListener(this);
		// The balance is kept in hundredths, so a stored 100 shows as 1.00.
		blance_tv.setText(String.format("%.2f", App.getInstance().getBlance() * Config1.money_scale));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isloadmore = false;
				// Pull-down always starts again from the first page.
				time=0l;
				getMyAccountInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isloadmore = true;
				// BOTH mode is set only after a page of 20 or more items and dropped when a tab
				// switch clears the list, so the list holds at least one item when pull-up fires.
				time = income_list.get(income_list.size() - 1).getTime();
				getMyAccountInfo();
			}
		});
	}

	@Override
	public void getDatas() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.income_tv) {
			selectIndex = 1;
			isloadmore = false;
			time=0l;
			income_list.clear();//清空列表
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			income_tv.setTextColor(getResources().getColor(R.color.c1));
			pay_tv.setTextColor(getResources().getColor(R.color.c2));
			left_line_tv.setBackgroundColor(getResources().getColor(R.color.c1));
			right_line_tv.setBackgroundColor(Color.parseColor("#ffffff"));
			getMyAccountInfo();
		} else if (v.getId() == R.id.pay_tv) {
			selectIndex = 2;
			isloadmore = false;
			time=0l;
			income_list.clear();//清空列表
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			income_tv.setTextColor(getResources().getColor(R.color.c2));
			pay_tv.setTextColor(getResources().getColor(R.color.c1));
			left_line_tv.setBackgroundColor(Color.parseColor("#ffffff"));
			right_line_tv.setBackgroundColor(getResources().getColor(R.color.c1));
			getMyAccountInfo();
		} else if (v.getId() == R.id.take_money_tv) {
			// Uses the balance cached in App, which each successful load updates.
			if (App.getInstance().getBlance() > 0) {
				Intent intent = new Intent(MyAccountActivity.this,
						PayPasswordActivity.class);
				intent.putExtra("type", 2);
				startActivityForResultByAniamtion(intent,
						CodeGlobal.REFRESH_DATA);
			} else {
				toast("余额需大于零才能提现");
			}
		}
	}

	/**
	 * 获取我的账户信息
	 */
	public void getMyAccountInfo() {
		// The adapter is given the tab before the response arrives, so it matches selectIndex for
		// the rows that follow.
		myAccountAdapter.setType(selectIndex);
		showLoading();

		HttpRequestManager.getInstance(MyAccountActivity.this).myAccount(time,
				selectIndex, new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						cancelLoading();
						listView.onRefreshComplete();
 
						// The balance arrives as a string; a missing or empty value leaves both
						// the display and the cached balance unchanged.
						if (!TextUtils.isEmpty(result.getString("balance"))) {
							blance_tv
									.setText(String.format("%.2f", Long.parseLong(result
											.getString("balance"))
											* Config1.money_scale));
							App.getInstance().setBlance(
									Long.parseLong(result.getString("balance")));
						}

						List<MyAccountBean> ll = JSONObject.parseArray(result
								.getJSONArray("list").toString(),
								MyAccountBean.class);

						if (isloadmore) {
							income_list.addAll(ll);
						} else {
							// Clearing empties the old list object, which the adapter still holds
							// until setList below, before income_list is pointed at ll.
							income_list.clear();
							income_list = ll;
						}
						// The adapter is set again in both branches because a replacing load makes
						// income_list a new list object.
						if (ll != null && ll.size() > 0) {
							myAccountAdapter.setList(income_list);
							listView.setAdapter(myAccountAdapter);
							// A short page means there is no further page. For example, 12 records
							// leave only pull-down, while 20 records enable pull-up with the
							// cursor taken from the twentieth record.
							if (ll.size() < 20) {
								isloadmore = false;
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								isloadmore = true;
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							
							// An empty page still rebinds the adapter, so a cleared list shows as
							// empty.
							myAccountAdapter.setList(income_list);
							listView.setAdapter(myAccountAdapter);
							
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

					@Override
					public void onFailure(String result) {
						cancelLoading();
						toast(result);
						listView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isloadmore = false;
		time=0l;
		income_list.clear();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		getMyAccountInfo();
	}

}
