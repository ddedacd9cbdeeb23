/*
 * Registers itself in the app-wide activity list when its views are set up, and calls toast when
 * data is requested.
 */
package com.zenvirio.shopApp.activity.address;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;

public class AddressListActivity extends BaseActivity{

	@Override
	public int setLayout() {
		return 0;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		
	}

	@Override
	public void getDatas() {
		toast("");
	}

	
}
