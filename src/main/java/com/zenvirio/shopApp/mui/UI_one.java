/*
 * Builds the mall home page: a titled, pull-to-refresh grid of goods loaded from the server in
 * batches. initView sets the title, gives the adapter the list, opens a goods detail screen when
 * an item is tapped, and starts the first load, so constructing the page alone sends a request.
 * getGoods fetches from an offset, and the isloadmore flag set by the refresh listener decides
 * whether the batch replaces or extends the list. A separate method builds an update prompt
 * dialog.
 */
package com.zenvirio.shopApp.mui;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.activity.goods.GoodsInfoActivity;
import com.zenvirio.shopApp.adapter.GoodsListAdapter;
import com.zenvirio.shopApp.bean.GoodsListBean;
import com.zenvirio.shopApp.custom.CustomTitle;
import com.zenvirio.shopApp.dialog.CustomDialog;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class UI_one extends BaseUi {
	public static final String noNetwork = "网络连接失败";
	private BaseActivity context;
	public ZTBaseUi mainUi1;
	PullToRefreshGridView gridview;

	GoodsListAdapter goodsListAdapter;
	/**
	 * Set true by a pull-up or by a full batch; while it is false, onSuccess clears the list
	 * before adding the new batch.
	 */
	boolean isloadmore;

	List<GoodsListBean> list = new ArrayList<GoodsListBean>();

	/**
	 * Both constructors store the MainUi as context before initView runs, because initView reads
	 * it.
	 */
	public UI_one(MainUi context) {
		super(context);
		this.context = context;
		initView();
	}

	public UI_one(MainUi context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		mainUi1 = ZTBaseUi.get(context, R.layout.ui_one);
		// 设置标题
		setTitleView();
		// 初始化控件
		gridview = (PullToRefreshGridView) mainUi1.getView(R.id.gridview);
		// Both pull directions start enabled; the first short or empty batch narrows this to
		// pull-down only.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		goodsListAdapter = new GoodsListAdapter(context);
		goodsListAdapter.setList(list);
		gridview.setAdapter(goodsListAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent = new Intent(context, GoodsInfoActivity.class);
				// position indexes the same list that the adapter shows, so the tapped item's id
				// is sent as the "goodsid" extra.
				intent.putExtra("goodsid", list.get(position).getId());
				startActivityByAniamtion(intent);
			}
		});
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isloadmore = false;
				getGoods(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isloadmore = true;
				// The offset is the number of goods already shown, for example 20 after one full
				// batch.
				getGoods(list.size());
			}
		});
		// The first load runs with isloadmore at its default of false, so it replaces the list.
		getGoods(0);
	}

	// 加载数据
	public void getGoods(int page) {
		context.showLoading();
		HttpRequestManager.getInstance(context).goodsList(page,
				new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						context.cancelLoading();
						gridview.onRefreshComplete();
						List<GoodsListBean> ll = JSONObject
								.parseArray(
										result.getJSONArray("list")
												.toString(),
										GoodsListBean.class);
						 
						// When this is not a pull-up, the list is cleared before the batch is
						// appended, so a refresh shows only the new rows.
						if (!isloadmore){
							list.clear();
						}
						list.addAll(ll);
						if (ll != null && ll.size() > 0) {
							// Fewer than 20 rows marks the last page: 7 rows, for example, switch
							// the grid to pull-down only, while 20 keep both directions and set
							// isloadmore for the next pull.
							if (ll.size() < 20){
								isloadmore = false;
								gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								isloadmore = true;
								gridview.setMode(PullToRefreshBase.Mode.BOTH);
							}
							goodsListAdapter.notifyDataSetChanged();
						}else{
							// An empty batch also switches off pull-up; a cleared list is redrawn.
							gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							goodsListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(String result) {
						context.cancelLoading();
						// On failure the grid keeps its rows and the failure text is shown as a
						// toast.
						gridview.onRefreshComplete();
						UI_one.this.toast(result);
					}
				});
	}

	/**
	 * The title view is found as ctitle in this layout and stored in the title field, which this
	 * class does not declare.
	 */
	public void setTitleView() {
		title = (CustomTitle) mainUi1.getView(R.id.ctitle);
		title.setTitle("商城");
	}

	/**
	 * Builds and shows an update prompt with two buttons, and each button only dismisses the
	 * dialog.
	 */
	public void ShowUpdateAPKDialog() {
		CustomDialog.Builder customDialog = new CustomDialog.Builder(context);
		customDialog.setMessage("亲，有新版本需要更新了！");
		customDialog.setTitle("更新提示");
		customDialog.setPositiveButton("更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customDialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customDialog.create().show();
	}
}
