package com.zenvirio.shopApp.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;

/**
 * 确认订单：下单（数量 1）成功后进入支付页面
 */
public class CreateGoodsOrderActivity extends BaseActivity {
	TextView goods_name_tv, pay_money_tv, submit_tv;
	String goodsId, goodsName, money;

	@Override
	public int setLayout() {
		return R.layout.activity_create_order;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("确认订单");
		goodsId = getIntent().getStringExtra("goodsId");
		goodsName = getIntent().getStringExtra("goodsName");
		// money 为分
		money = getIntent().getStringExtra("money");
		goods_name_tv = (TextView) getView(R.id.goods_name_tv);
		pay_money_tv = (TextView) getView(R.id.pay_money_tv);
		submit_tv = (TextView) getView(R.id.submit_tv);
		goods_name_tv.setText(goodsName);
		pay_money_tv.setText(String.valueOf(Long.parseLong(money) * 0.01));
		submit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrder();
			}
		});
	}

	@Override
	public void getDatas() {

	}

	public void createOrder() {
		ArrayList<String> productids = new ArrayList<String>();
		productids.add(goodsId);
		ArrayList<String> buynums = new ArrayList<String>();
		buynums.add("1");
		showLoading();
		HttpRequestManager.getInstance(this).createOrder(productids, buynums, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				Intent intent = new Intent(CreateGoodsOrderActivity.this, PayGoodsOrderActivity.class);
				intent.putExtra("order_id", result.getString("id"));
				intent.putExtra("goods_name", goodsName);
				intent.putExtra("money", money);
				intent.putExtra("amount", "1");
				startActivityByAniamtion(intent);
				finish();
			}

			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
}
