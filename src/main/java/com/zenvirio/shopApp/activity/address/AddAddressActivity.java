/*
 * Shows the address-editing layout with a back button and its title, and registers itself in the
 * app-wide activity list; onCreate and onPause only call their super methods.
 */
package com.zenvirio.shopApp.activity.address;

import android.os.Bundle;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

public class AddAddressActivity extends BaseActivity{

	@Override
	public int setLayout() {
		return R.layout.activity_add_address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initViews() {
		showTitle("编辑收货地址");
		setBack();
		App.activityList.add(this);
	}

	@Override
	public void getDatas() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
