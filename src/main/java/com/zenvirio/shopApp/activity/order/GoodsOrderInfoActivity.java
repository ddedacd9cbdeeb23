/*
 * Loads one goods order by the "order_id" extra and fills in its image, name, quantity, total
 * price in yuan, consignee, address, order number and time. The action button depends on the
 * fetched bean: status "1" with paystatus "0" opens the payment screen; status "1" with any other
 * paystatus opens the anonymous review screen; any other status disables the button. Both screens
 * are opened with REFRESH_GOODS_ORDER_LIST, and a RESULT_CANCELED return re-fetches the order.
 */
package com.zenvirio.shopApp.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.prise.PriseGoodsActivity;
import com.zenvirio.shopApp.bean.OrderInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.ShowPhoneDialog;

public class GoodsOrderInfoActivity extends BaseActivity {

	@Override
	public int setLayout() {
		return R.layout.activity_goods_order_info;
	}
	TextView user_name_tv,user_mobile_tv,user_address_tv,goods_name_tv,amount_tv,
			allprice_tv,order_no_tv,order_time_tv,goto_pay_tv;
	ImageView goods_iv;
	String order_id,goodsName,payMoney,id;
	/**
	 * Starts as an empty bean and is replaced wholesale on each successful fetch.
	 */
	OrderInfoBean orderInfoBean = new OrderInfoBean();
	String amount = "1";
	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("订单详情");
		order_id = getIntent().getStringExtra("order_id");
		goto_pay_tv = getView(R.id.goto_pay_tv);
		goods_iv = getView(R.id.goods_iv);
		goods_name_tv = getView(R.id.goods_name_tv);
		amount_tv = getView(R.id.amount_tv);
		allprice_tv = getView(R.id.allprice_tv);
		user_name_tv = getView(R.id.user_name_tv);
		user_mobile_tv = getView(R.id.user_mobile_tv);
		user_address_tv = getView(R.id.user_address_tv);
		order_no_tv = getView(R.id.order_no_tv);
		order_time_tv = getView(R.id.order_time_tv);
		setRightImage(R.drawable.question, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPhoneDialog.showPhoneDialog(GoodsOrderInfoActivity.this);
			}
		});
		goto_pay_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status and pay status are compared as strings, so the server's values must be
				// exactly "1" and "0".
				if (orderInfoBean.getStatus().equals( "1")) {
					if (orderInfoBean.getPaystatus().equals("0")) {
						Intent intent = new Intent(context, PayGoodsOrderActivity.class);
						intent.putExtra("order_id", order_id);
						intent.putExtra("goods_name", orderInfoBean.getName());
						// "money" carries the order total in cents, and "amount" carries the item
						// count.
						intent.putExtra("money", orderInfoBean.getAmount());
						intent.putExtra("amount",orderInfoBean.getNum());
						context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GOODS_ORDER_LIST);
					} else {
						Intent intent = new Intent(context, PriseGoodsActivity.class);
						intent.putExtra("order_id", order_id);
						intent.putExtra("goods_id",orderInfoBean.getPid());
						context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GOODS_ORDER_LIST);
					}
				} else {
					// Also disabled here in case the button is tapped while status is not "1".
					goto_pay_tv.setEnabled(false);
					goto_pay_tv.setClickable(false);
				}
			}
		});
		getOrderInfo();
	}
	
	@Override
	public void getDatas() {
		
	}
	
	public void getOrderInfo(){
		showLoading();
		HttpRequestManager.getInstance(this).goodsOrderInfo(order_id, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				// The response is converted back to JSON text and mapped onto OrderInfoBean by
				// field name.
				orderInfoBean = JSON.parseObject(result.toString(), OrderInfoBean.class);
				setOrderInfo();
			}
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
	
	public void setOrderInfo(){
		MImageLoader.displayImage(orderInfoBean.getCover(), goods_iv);
		goods_name_tv.setText(orderInfoBean.getName());
		amount_tv.setText(orderInfoBean.getNum());
		// The amount is in cents. For example, 1250 shows as 12.50.
		allprice_tv.setText(String.format("%.2f", Integer.parseInt(orderInfoBean.getAmount()) * Config1.money_scale));
		user_name_tv.setText(orderInfoBean.getConsignee());
		user_mobile_tv.setText(orderInfoBean.getConsignee_mobile());
		order_no_tv.setText(orderInfoBean.getOrder_sn());
		order_time_tv.setText(PublicMethod.getDate(orderInfoBean.getAddtime()));
		// The parts are joined with no separators, so the province, city, region and street run
		// together.
		String address = orderInfoBean.getConsignee_province() + orderInfoBean.getConsignee_city() + orderInfoBean.getConsignee_region() + orderInfoBean.getConsignee_address();
		user_address_tv.setText(address);
		if (orderInfoBean.getStatus().equals("1")) {
			if (!orderInfoBean.getPaystatus().equals( "0")) {
				// A paid order relabels the button as anonymous review, matching the branch the
				// click handler takes.
				goto_pay_tv.setText("匿名评价");
			}
		} else {
			goto_pay_tv.setEnabled(false);
			goto_pay_tv.setClickable(false);
		}

	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED triggers a reload; both child screens share the same request code,
		// so either one returning refreshes this page.
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case CodeGlobal.REFRESH_GOODS_ORDER_LIST:
				getOrderInfo();
				break;
			default:
				break;
			}
		}
	}
}
