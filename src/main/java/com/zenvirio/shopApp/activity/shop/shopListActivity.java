/*
 * Shows a screen with the goods list layout, a back control and a fixed title; it requests no
 * data.
 */
package com.zenvirio.shopApp.activity.shop;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

public class shopListActivity extends BaseActivity {

	@Override
	public int setLayout() {
		return R.layout.activity_goods_list;
	}

	@Override
	public void initViews() {
		setBack();
		showTitle("商品列表");

	}

	@Override
	public void getDatas() {

	}

}
