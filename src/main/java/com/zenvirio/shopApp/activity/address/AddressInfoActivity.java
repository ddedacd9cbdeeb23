/*
 * Edits the consignee name, phone, city and street address, prefilled from the app's stored
 * address, and sends them to the server as one UserInfoBean. The city is chosen in a dialog and
 * kept as one text in province-city-region form joined by hyphens, which checkData splits back
 * into three parts. On success the server's reply is saved to shared preferences and the caller
 * gets RESULT_OK.
 */
package com.zenvirio.shopApp.activity.address;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.UserInfoBean;
import com.zenvirio.shopApp.dialog.CityChoiceDialog;
import com.zenvirio.shopApp.dialog.Cityinfo;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class AddressInfoActivity extends BaseActivity implements View.OnClickListener{
	CityChoiceDialog cityChoiceDialog ;
	EditText user_name_et,user_phone_et,user_address_et;
	TextView city_tv,save_bt;
	LinearLayout city_lay;
	/**
	 * Reused across save attempts; each attempt overwrites the fields it reaches, so values from a
	 * failed attempt remain only until the next one.
	 */
	UserInfoBean userInfoBean=new UserInfoBean();
	@Override
	public int setLayout() {
		return R.layout.activity_address_info;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("编辑收货地址");
		
		city_lay=getView(R.id.user_city_lay);
		city_tv=getView(R.id.user_city_tv);
		
		user_name_et=getView(R.id.user_name_et);
		user_phone_et=getView(R.id.user_phone_et);
		user_address_et=getView(R.id.user_address_et);
		save_bt=getView(R.id.save_bt);
		
		city_lay.setOnClickListener(this);
		save_bt.setOnClickListener(this);
		
		// Examples shown as hints; setAddressInfo fills the fields when a saved address exists.
		user_name_et.setHint("张三");
		user_phone_et.setHint("13800000000");
		user_address_et.setHint("示例路1号");
		setAddressInfo();
	}
	public void setAddressInfo(){
		// Prefill happens only when a street address is stored; the city text is built in the same
		// hyphen form that checkData later splits.
		if (!TextUtils.isEmpty(App.getInstance().getUserAddressInfo().getConsignee_address())) {
				String address=App.getInstance().getUserAddressInfo().getConsignee_province()+"-"+
						App.getInstance().getUserAddressInfo().getConsignee_city()+"-"+
						App.getInstance().getUserAddressInfo().getConsignee_region();
				user_name_et.setText(App.getInstance().getUserAddressInfo().getConsignee());
				user_phone_et.setText(App.getInstance().getUserAddressInfo().getConsignee_mobile());
				city_tv.setText(address);
				user_address_et.setText(App.getInstance().getUserAddressInfo().getConsignee_address());
		}
	}
	@Override
	public void getDatas() {
		
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.user_city_lay) {
			// The dialog is built on the first tap and reused afterwards, so its listener keeps
			// writing the chosen city into city_tv.
			if (cityChoiceDialog==null) {
				cityChoiceDialog=new CityChoiceDialog(this, new CityChoiceDialog.OnCitySetListener() {
					
					@Override
					public void onCitySet(String city, Cityinfo data) {
						city_tv.setText(city);
					}
				});
				cityChoiceDialog.Show();
			}else {
				cityChoiceDialog.Show();
			}
		}else if (v.getId()==R.id.save_bt) {
			checkData();
		}
	}
	
	/**
	 * Checks run in the order name, phone, city, street, and the first empty one stops with a
	 * toast; each value that passes is copied into userInfoBean before the next check.
	 */
	public void checkData(){
		if (TextUtils.isEmpty(user_name_et.getText().toString())) {
			toast("请输入收货人姓名");
		}else {
			userInfoBean.setConsignee(user_name_et.getText().toString());
			if (TextUtils.isEmpty(user_phone_et.getText().toString())) {
				toast("请输入联系电话");
			}else {
				userInfoBean.setConsignee_mobile(user_phone_et.getText().toString());
				if (TextUtils.isEmpty(city_tv.getText().toString())) {
					toast("请选择所在城市");
				}else {
					// Three entries, province, city and region, are read from what getDataInfo
					// returns for the hyphen separator, so the city text needs at least three
					// parts.
					ArrayList<String> cityinfo=PublicMethod.getDataInfo(city_tv.getText().toString(), "-");
					userInfoBean.setConsignee_province(cityinfo.get(0));
					userInfoBean.setConsignee_city(cityinfo.get(1));
					userInfoBean.setConsignee_region(cityinfo.get(2));
					if (TextUtils.isEmpty(user_address_et.getText().toString())) {
						toast("请输入街道明细");
					}else {
						
						userInfoBean.setConsignee_address(user_address_et.getText().toString());
						modifyAddressInfo();
					}
				}
			}
		}
	}
	public void modifyAddressInfo(){
		showLoading();
		HttpRequestManager.getInstance(this).modifyUserInfo(userInfoBean, new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				// The whole reply JSON is stored as a string as the user address info.
				SharedPreferencesUtils.setUserAddressInfo(AddressInfoActivity.this, result.toString());
				setResult(RESULT_OK);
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
