/*
 * Confirm-order screen for one product. It reads the product id, name and unit price in cents from
 * the intent, and lets the user step the quantity up or down but never below 1, redrawing the
 * total each time. Submitting sends one-element id and quantity lists to the order request. On
 * success it opens PayGoodsOrderActivity with the returned order id and amount and closes itself;
 * on failure it shows the server message as a toast.
 */
package com.zenvirio.shopApp.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;

/**
 * 确认订单：选择数量下单，成功后进入支付页面
 */
public class CreateGoodsOrderActivity extends BaseActivity {
	TextView goods_name_tv, pay_money_tv, submit_tv, amount_tv;
	ImageView add_amount_iv, reduce_amount_iv;
	String goodsId, goodsName, money;
	/**
	 * Quantity chosen by the user. It starts at 1 and is sent as text in the buy-count list.
	 */
	int amount = 1;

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
		goods_name_tv = getView(R.id.goods_name_tv);
		pay_money_tv = getView(R.id.pay_money_tv);
		submit_tv = getView(R.id.submit_tv);
		amount_tv = getView(R.id.amount_tv);
		add_amount_iv = getView(R.id.add_amount_iv);
		reduce_amount_iv = getView(R.id.reduce_amount_iv);
		goods_name_tv.setText(goodsName);
		showAmount();
		add_amount_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				amount++;
				showAmount();
			}
		});
		reduce_amount_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the quantity at 1 or more; tapping minus at 1 changes nothing and does not
				// redraw.
				if (amount > 1) {
					amount--;
					showAmount();
				}
			}
		});
		submit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrder();
			}
		});
	}

	/** 数量和合计（单价 × 数量） */
	public void showAmount() {
		amount_tv.setText(String.valueOf(amount));
		// Total = unit price in cents × quantity × Config1.money_scale, shown with two decimals.
		// Example: money "1250" and amount 3 give 3750 before scaling. parseLong throws if the
		// money extra is missing or not an integer.
		pay_money_tv.setText(String.format("%.2f", Long.parseLong(money) * amount * Config1.money_scale));
	}

	@Override
	public void getDatas() {

	}

	public void createOrder() {
		// The order request takes parallel lists of product ids and buy counts matched by index;
		// here each list holds one entry.
		ArrayList<String> productids = new ArrayList<String>();
		productids.add(goodsId);
		ArrayList<String> buynums = new ArrayList<String>();
		buynums.add(String.valueOf(amount));
		// Both callbacks dismiss the loading indicator, so it is cleared whether the request
		// succeeds or fails.
		showLoading();
		HttpRequestManager.getInstance(this).createOrder(productids, buynums, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				Intent intent = new Intent(CreateGoodsOrderActivity.this, PayGoodsOrderActivity.class);
				intent.putExtra("order_id", result.getString("id"));
				intent.putExtra("goods_name", goodsName);
				// The payment screen gets the server's order amount field, not the total computed
				// in showAmount.
				intent.putExtra("money", result.getString("amount"));
				intent.putExtra("amount", String.valueOf(amount));
				startActivityByAniamtion(intent);
				// finish removes the confirm screen, so going back from payment skips it.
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
