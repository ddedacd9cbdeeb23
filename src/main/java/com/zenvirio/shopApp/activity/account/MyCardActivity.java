/*
 * Shows the bound bank card number and lets the user unbind it. initViews fetches the card right
 * away and makes the right title-bar icon open a confirmation dialog. Confirming dismisses the
 * dialog and calls delCard, which on success calls HttpRequestManager.userAddressInfo and closes
 * the screen. Both requests show the loading indicator; on failure they hide it and show the
 * server message in a toast.
 */
package com.zenvirio.shopApp.activity.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.dialog.CustomDialog;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

public class MyCardActivity extends BaseActivity {

	TextView card_no;

	@Override
	public int setLayout() {
		return R.layout.activity_my_card;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("我的银行卡");

		card_no = getView(R.id.card_no);

		setRightImage(R.drawable.chat_1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConformDialog();
			}
		});

		getCard();
	}

	/**
	 * 获取银行卡信息
	 */
	public void getCard() {
		showLoading();
		HttpRequestManager.getInstance(MyCardActivity.this).cardInfo(
				new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						cancelLoading();
						// The cardnum field is shown exactly as returned, with no masking or
						// formatting.
						card_no.setText(result.getString("cardnum"));
					}

					@Override
					public void onFailure(String result) {
						cancelLoading();
						toast(result);
					}
				});
	}

	/**
	 * 删除银行卡信息
	 */
	public void delCard() {
		showLoading();
		HttpRequestManager.getInstance(MyCardActivity.this).delCard(
				new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						cancelLoading();
						// Called only after a successful unbind and before finishing; its result
						// is not used here.
						HttpRequestManager
								.getInstance(MyCardActivity.this)
								.userAddressInfo();
						finishActivityByAniamtion();
					}

					@Override
					public void onFailure(String result) {
						cancelLoading();
						toast(result);
					}
				});
	}

	@Override
	public void getDatas() {

	}

	/**
	 * 显示删除银行卡提示框
	 */
	public void showConformDialog() {
		// Nothing is deleted unless the positive button is pressed; the negative button only
		// dismisses the dialog.
		CustomDialog.Builder customDialog = new CustomDialog.Builder(context);
		customDialog.setMessage("解绑银行卡");
		customDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delCard();
			}
		});
		customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		customDialog.create().show();
	}
}
