/*
 * Takes a whole-number withdrawal amount, validates it locally and submits it with the pay
 * password handed over by the password screen in the "pass" extra. The shown balance is the app's
 * balance times Config1.money_scale, printed with two decimals.
 */
package com.zenvirio.shopApp.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

public class TakeMoneyActivity extends BaseActivity {
	EditText apply_money_et;

	TextView blance_tv,save_tv;
	String pass;
	@Override
	public int setLayout() {
		return R.layout.activity_take_money;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("提现");
		pass=getIntent().getStringExtra("pass");
		blance_tv=getView(R.id.blance_tv);
		apply_money_et=getView(R.id.apply_money_et);
		save_tv=getView(R.id.save_tv);
		// For example, a product of 12.5 is shown as 12.50.
		blance_tv.setText(String.format("%.2f", App.getBlance()*Config1.money_scale));
		save_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					applyMoney();
			}
		});
	}

	@Override
	public void getDatas() {
		
	}
	
	public void applyMoney(){
		if (TextUtils.isEmpty(apply_money_et.getText().toString())) {
			toast("请输入提现金额");
		}else if (!apply_money_et.getText().toString().matches("\\d{1,9}")) {
			toast("请输入正确的金额");
		}else if (Integer.parseInt(apply_money_et.getText().toString())<1) {
			toast("提现金额最少为1");
		}else {
			showLoading();
			HttpRequestManager.getInstance(this).applyMoney(pass, Integer.parseInt(apply_money_et.getText().toString()),new ResultCallBack() {
				
				@Override
				public void onSuccess(JSONObject result) {
					cancelLoading();
					// RESULT_CANCELED reports a completed withdrawal to the caller.
					setResult(RESULT_CANCELED);
					finishActivityByAniamtion();
				}
				
				@Override
				public void onFailure(String result) {
					cancelLoading();
					toast(result);
				}
			});
				
		}
	}
	
}
