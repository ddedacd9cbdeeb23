/*
 * Collects a phone number, prefilled from the logged-in user, and an SMS code, then passes the
 * code on to PayPasswordActivity with type 1. Tapping the code button checks the number and
 * requests the SMS through HttpRequestManager. It also starts a one-second Timer whose ticks go to
 * the handler, which runs a 60-second countdown on the button. A failed request ends that
 * countdown early. The next button repeats the phone check, requires a non-empty code and replaces
 * this screen with the password screen.
 */
package com.zenvirio.shopApp.activity.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.Timer;
import java.util.TimerTask;

public class CheckMobileActivity extends BaseActivity implements View.OnClickListener {

	EditText phone_et, code_et;
	private Timer timer;
	/**
	 * Seconds left in the countdown; the handler and the SMS failure path both set it back to 60
	 * when they cancel the timer.
	 */
	private int second = 60;

	TextView get_identifyingcode, next_tv;

	/**
	 * Created on the UI thread, so ticks sent from the Timer thread update the button here. Each
	 * tick shows the current value and then decrements it: the first tick shows 60, and the
	 * sixtieth brings it to 0, which cancels the timer and makes the button tappable again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				get_identifyingcode.setText("获取验证码(" + second + ")");
			}
			second--;
			if (second == 0) {
				timer.cancel();
				get_identifyingcode.setClickable(true);
				get_identifyingcode.setText("重新获取");
				get_identifyingcode.setTextColor(getResources().getColor(
						R.color.maincolor));
				second = 60;
			}
		};
	};

	@Override
	public int setLayout() {
		return R.layout.activity_add_card2;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);

		setBack();
		showTitle("验证手机号");

		next_tv = getView(R.id.next_tv);
		get_identifyingcode = getView(R.id.get_identifyingcode);

		phone_et = getView(R.id.phone_et);
		code_et = getView(R.id.code_et);

		phone_et.setText(App.getInstance().getUserInfo().getMobile());

		get_identifyingcode.setOnClickListener(this);
		next_tv.setOnClickListener(this);

		code_et.setHint("9999");
	}

	@Override
	public void getDatas() {

	}

	public void getCode() {
		showLoading();
		HttpRequestManager.getInstance(CheckMobileActivity.this).getSMS(
				phone_et.getText().toString(), 3, new ResultCallBack() {

					@Override
					public void onSuccess(JSONObject result) {
						cancelLoading();

					}

					// Stops the countdown started in onClick at once, so the user can ask for a
					// new code without waiting out the 60 seconds.
					@Override
					public void onFailure(String result) {
						cancelLoading();
						toast(result);
						timer.cancel();
						get_identifyingcode.setClickable(true);
						get_identifyingcode.setText("重新获取");
						get_identifyingcode.setTextColor(getResources()
								.getColor(R.color.button_bg_color));
						second = 60;
					}
				});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.get_identifyingcode) {
			if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
				toast("请填写手机号！");
			} else if (phone_et.getText().toString().startsWith("1")
					&& phone_et.getText().toString().trim().length() == 11) {
				getCode();
				// Taps are ignored while the countdown runs, so no second Timer is started.
				get_identifyingcode.setClickable(false);
				get_identifyingcode.setText("获取验证码(" + second + ")");
				get_identifyingcode.setTextColor(getResources().getColor(
						R.color.maincolor));
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				}, 0, 1 * 1000);
			} else {
				toast("请填写正确的手机号！");
			}
		} else if (view.getId() == R.id.next_tv) {
			addCard();
		}
	}

	public void addCard() {
		if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
			toast("请填写手机号！");
		} else if (phone_et.getText().toString().startsWith("1")
				&& phone_et.getText().toString().trim().length() == 11) {

			// The code is only checked for being non-empty here; it is sent on in the code extra.
			if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
				toast("请填写验证码");
			} else {
				Intent intent = new Intent(CheckMobileActivity.this,
						PayPasswordActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("code", code_et.getText().toString());// 验证码
				startActivityByAniamtion(intent);
				finishActivityByAniamtion();

			}
		} else {
			toast("请填写正确的手机号！");
		}
	}

}
