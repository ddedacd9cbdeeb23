/*
 * Shows a pull-to-refresh list of cooperation entries fetched from the server, with a search,
 * three sort options and links to pick an address or publish a new entry. The query is held in
 * three fields, keyWord, type and serviceList, which the sort and search clicks set before calling
 * cooperationList(0). That method sends them with an offset and, on success, either replaces or
 * extends the list that the adapter displays. The isloadmore flag, set by the refresh listener
 * before each request, chooses between replacing and appending, and the batch size decides whether
 * pull-up stays enabled.
 */
package com.zenvirio.shopApp.mui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.cooperation.PublishCooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.SelectShopServiceActivity2;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.adapter.CooperationListAdapter;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class UI_four extends BaseUi implements View.OnClickListener {
	public static final String noNetwork = "网络连接失败";
	private BaseActivity context;
	public ZTBaseUi mainUi1P;
	PullToRefreshListView cooperation_list;
	ImageView leftimage, rightimage, search_iv;
	EditText search_et;
	TextView sort_distance_tv, sort_service_tv, sort_time_tv;

	/**
	 * True while the pending request is a pull-up; onSuccess reads it to append instead of
	 * replace, then resets it from the batch size.
	 */
	boolean isloadmore;
	CooperationListAdapter cooperationAdapter;

	/**
	 * Rows shown by cooperationAdapter; each change to it is followed by notifyDataSetChanged.
	 */
	List<Object> list = new ArrayList<Object>();
	/**
	 * Search text sent with every request; it stays null until a non-empty search is made, and the
	 * sort clicks leave it in place.
	 */
	String keyWord;
	/**
	 * Sort mode sent with each request: 1 goes with the distance sort, 2 with the service sort,
	 * and 3 with both the time sort and a search.
	 */
	int type = 1;
	/**
	 * Selected services sent with each request; the distance sort, the time sort and a search
	 * clear it, and setService replaces it.
	 */
	ArrayList serviceList = new ArrayList();

	public UI_four(BaseActivity context) {
		super(context);
		initView(context);
	}

	public UI_four(BaseActivity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(BaseActivity context) {
		this.context = context;
		mainUi1P = ZTBaseUi.get(context, R.layout.ui_four);
		cooperation_list = (PullToRefreshListView) mainUi1P
				.getView(R.id.cooperation_list);
		leftimage = (ImageView) mainUi1P.getView(R.id.leftimage);
		rightimage = (ImageView) mainUi1P.getView(R.id.rightimage);
		search_iv = (ImageView) mainUi1P.getView(R.id.search_iv);
		search_et = (EditText) mainUi1P.getView(R.id.search_et);
		sort_distance_tv = (TextView) mainUi1P.getView(R.id.sort_distance_tv);
		sort_service_tv = (TextView) mainUi1P.getView(R.id.sort_service_tv);
		sort_time_tv = (TextView) mainUi1P.getView(R.id.sort_time_tv);

		// The adapter is given the same list that onSuccess later clears and refills.
		cooperationAdapter = new CooperationListAdapter(context);
		cooperationAdapter.setList(list);
		cooperation_list.setAdapter(cooperationAdapter);

		// 位置点击事件
		leftimage.setOnClickListener(this);
		// 添加点击事件
		rightimage.setOnClickListener(this);
		// 搜索点击
		search_iv.setOnClickListener(this);
		// 按距离排序
		sort_distance_tv.setOnClickListener(this);
		// 按服务项排序
		sort_service_tv.setOnClickListener(this);
		// 按最新时间排序
		sort_time_tv.setOnClickListener(this);
		cooperation_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from offset 0 and replaces the list.
						isloadmore = false;
						cooperationList(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up passes the number of rows already shown as the page argument,
						// for example 40 after two full batches, and appends the result.
						isloadmore = true;
						cooperationList(list.size());
					}
				});
	}

	// 获取合作列表
	public void cooperationList(int page) {
		// A request from offset 0 always replaces the list, even when a search or sort click comes
		// after a pull-up that left isloadmore true.
		if (page == 0) {
			isloadmore = false;
		}
		context.showLoading();
		HttpRequestManager.getInstance(context).cooperationList(page, keyWord,
				type, serviceList, new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						// The loading and refresh indicators are closed before the result is
						// parsed, so they also end when the batch is empty.
						context.cancelLoading();
						cooperation_list.onRefreshComplete();
						// The response's "list" array is turned back into CooperationInfoBean
						// objects through its JSON string.
						List<CooperationInfoBean> ll = JSONObject
								.parseArray(
										result.getJSONArray("list")
												.toString(),
										CooperationInfoBean.class);
						if (ll != null && ll.size() > 0) {
							if (isloadmore){
								list.addAll(ll);
							}else{
								list.clear();
								list.addAll(ll);
							}
							// A batch shorter than 20 rows, for example 12, means there are no
							// more pages, so pull-up is switched off with PULL_FROM_START; 20 or
							// more rows keeps BOTH and marks the next pull as a load-more.
							if (ll.size() < 20) {
								isloadmore = false;
								cooperation_list
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								isloadmore = true;
								cooperation_list
										.setMode(PullToRefreshBase.Mode.BOTH);
							}
							cooperationAdapter.notifyDataSetChanged();
						}else{
							// An empty batch on a pull-down clears the list, while on a pull-up it
							// leaves the rows as they are; pull-up is disabled in both cases.
							if (isloadmore){
								list.addAll(ll);
							}else{
								list.clear();
								list.addAll(ll);
							}
							cooperationAdapter
									.notifyDataSetChanged();
							isloadmore = false;
							cooperation_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

					@Override
					public void onFailure(String result) {
						// On failure the list keeps its rows and the failure text is shown as a
						// toast.
						cooperation_list.onRefreshComplete();
						context.cancelLoading();
						UI_four.this.toast(result);
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftimage) {
			// 选择地址
			Intent intent = new Intent(context, SelectAddressActivity.class);
			// The address and publish screens are opened for a result under
			// REFRESH_COOPERATION_GPS and REFRESH_COOPERATION_LIST; this view does not reload the
			// list itself when they are opened.
			startActivityForResultByAniamtion(intent,
					CodeGlobal.REFRESH_COOPERATION_GPS);
		} else if (v.getId() == R.id.rightimage) {
			// 添加合作
			Intent intent = new Intent(context,
					PublishCooperationInfoActivity.class);
			startActivityForResultByAniamtion(intent,
					CodeGlobal.REFRESH_COOPERATION_LIST);
		} else if (v.getId() == R.id.search_iv) {
			// 搜索
			if (TextUtils.isEmpty(search_et.getText().toString())) {
				toast("请输入搜索关键字");
				keyWord = null;
			} else {
				keyWord = search_et.getText().toString();
				type = 3;
				serviceList.clear();
				cooperationList(0);
			}
		} else if (v.getId() == R.id.sort_distance_tv) {
			// 距离排序
			type = 1;
			serviceList.clear();
			// The selected sort label gets maincolor and the other two get c2; the same pattern
			// repeats in each sort branch and in setService.
			sort_distance_tv
					.setTextColor(getResources().getColor(R.color.maincolor));
			sort_service_tv.setTextColor(getResources().getColor(R.color.c2));
			sort_time_tv.setTextColor(getResources().getColor(R.color.c2));
			cooperationList(0);
		} else if (v.getId() == R.id.sort_service_tv) {
			// 服务项排序
			type = 2;
 
			// The service sort only sets type 2 here and opens the picker with extra "type" 1
			// under REFRESH_COOPERATION_SERVICE; the list reloads later, when setService is
			// called.
			Intent intent = new Intent(context,
					SelectShopServiceActivity2.class);
			intent.putExtra("type", 1);
			startActivityForResultByAniamtion(intent,
					CodeGlobal.REFRESH_COOPERATION_SERVICE);

		} else if (v.getId() == R.id.sort_time_tv) {
			// 时间
			type = 3;
			serviceList.clear();
			sort_distance_tv.setTextColor(getResources().getColor(R.color.c2));
			sort_service_tv.setTextColor(getResources().getColor(R.color.c2));
			sort_time_tv
					.setTextColor(getResources().getColor(R.color.maincolor));
			cooperationList(0);
		}
	}

	/**
	 * Makes the given services the current filter, highlights the service label and reloads from
	 * offset 0. type is not changed here; the click on the service label is what sets it to 2.
	 */
	public void setService(ArrayList list) {
		serviceList.clear();
		serviceList = list;
		sort_distance_tv.setTextColor(getResources().getColor(R.color.c2));
		sort_service_tv
				.setTextColor(getResources().getColor(R.color.maincolor));
		sort_time_tv.setTextColor(getResources().getColor(R.color.c2));
		cooperationList(0);
	}
}
