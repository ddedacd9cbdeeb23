/*
 * Password-reset screen. Tapping the code link checks the phone number and posts it to Config1.sms
 * through getCode. It also starts a one-second Timer whose ticks pass through handler to count the
 * link text down from 60. The handler and getCode's failure callback share the timer and second
 * fields, and both restore the link and reset second to 60. The submit button only checks the
 * number, password and code for missing or malformed input and shows toasts. LoginInfo is a nested
 * holder of name and password with a hand-built JSON toString.
 */
package com.zenvirio.shopApp.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.ClearEditText;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class FindPassWordActivity extends BaseActivity {

	private ClearEditText login_pass;
	private ClearEditText login_mobile;
	private EditText login_identifyingcode;
	private Button bt_register;
	private TextView get_identifyingcode;
	
	/**
	 * A new Timer is made for each code request; it is cancelled when the countdown reaches zero
	 * or the request fails.
	 */
	private Timer timer;
	/**
	 * Seconds left on the countdown, read and written by the handler, the link's click listener
	 * and the failure callback.
	 */
	private int second = 60;

	// 倒计时：每秒刷新验证码按钮文字，归零后恢复可点击
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 changes the text, but second is decremented for every message
			// received.
			if (msg.what == 1) {
				get_identifyingcode.setText("获取验证码(" + second + ")");
			}
			second--;
			// second starts at 60, the first tick shows 60 and leaves 59. After the
			// 60th tick it reaches 0, the timer stops, and it is reset to 60 for the next request.
			if (second == 0) {
				timer.cancel();
				get_identifyingcode.setClickable(true);
				get_identifyingcode.setText("重新获取");
				get_identifyingcode.setTextColor(getResources().getColor(
						R.color.button_bg_color));
				second = 60;
			}
		};
	};
	@Override
	public int setLayout() {
		return R.layout.findpass;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void getDatas() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("重置密码");
		setBack();
		login_pass = getView(R.id.login_pass);
		login_mobile = getView(R.id.login_mobile);
		login_identifyingcode = (EditText) findViewById(R.id.login_identifyingcode);
		bt_register = (Button) findViewById(R.id.bt_register);
		get_identifyingcode = (TextView) findViewById(R.id.get_identifyingcode);

		get_identifyingcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means a number made only of spaces counts as empty.
				if (TextUtils.isEmpty(login_mobile.getText().toString().trim())) {
					toast("请填写手机号！");
				} else if (login_mobile.getText().toString().startsWith("1")
						&& login_mobile.getText().toString().trim().length() == 11) {
					getCode();
					// Making the link unclickable keeps a second tap from starting another
					// overlapping timer while the countdown runs.
					get_identifyingcode.setClickable(false);
					get_identifyingcode.setText("获取验证码("
							+ second + ")");
					get_identifyingcode.setTextColor(getResources().getColor(
							R.color.button_bg_color));
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}, 0, 1000);
				} else {
					toast("请填写正确的手机号！");
				}
			}
		});

		bt_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(login_mobile.getText().toString().trim())) {
					toast("请填写手机号！");
				} else if (login_mobile.getText().toString().startsWith("1")
						&& login_mobile.getText().toString().trim().length() == 11) {
					// Password and code are only checked for emptiness; when all three fields
					// pass, this listener does nothing further.
					if(TextUtils.isEmpty(login_pass.getText().toString())){
						toast("请输入密码");
					}else if(TextUtils.isEmpty(login_identifyingcode.getText().toString())){
						toast("请输入验证码");
					}
				} else {
					toast("请填写正确的手机号！");
				}
			}
		});
	}

	public void getCode() {
		showLoading();
		RequestParams params = new RequestParams();
		// The number is sent untrimmed, as typed.
		params.addBodyParameter("u_tel", login_mobile.getText().toString());
		doPost(Config1.sms, params, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				toast(result.getString("message"));
			}

			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
				// Mirrors the handler's zero branch, so after a failed request the user can ask
				// again straight away instead of waiting out the countdown.
				timer.cancel();
				get_identifyingcode.setClickable(true);
				get_identifyingcode.setText("重新获取");
				get_identifyingcode.setTextColor(getResources().getColor(
						R.color.button_bg_color));
				second = 60;
			}
		});
	}

	class LoginInfo {
		public String uname;
		public String pwd;

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		@Override
		public String toString() {
			// Built by string concatenation with no escaping; a null field prints as "null" inside
			// the quotes, for example {"uname":"null","pwd":"x"}.
			return "{\"uname\":\"" + uname + "\",\"pwd\":\"" + pwd + "\"}";
		}
	}
}
