/*
 * Login screen. The title bar's right text opens RegisterActivity, and the find-password link
 * opens FindPassWordActivity through the base class's animated start. The login button calls
 * login(), which only shows the loading indicator. On destruction the screen sets result code 1002
 * and runs the animated finish.
 */
package com.zenvirio.shopApp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.ClearEditText;

public class LoginActivity extends BaseActivity {

	private ClearEditText login_name;
	private ClearEditText login_password;
	private Button login_btn;
	private TextView login_findpass;

	@Override
	public int setLayout() {
		return R.layout.login;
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
		showTitle("登陆");
		setRightText("注册", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		login_name = getView(R.id.login_name);
		login_password = getView(R.id.login_password);

		login_btn = (Button) findViewById(R.id.login_btn);
		login_findpass = (TextView) findViewById(R.id.login_findpass);

		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				login();
			}
		});

		login_findpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						FindPassWordActivity.class);
				startActivityByAniamtion(intent);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses 1002, the same code MyPassWordActivity sets after a successful password change.
		setResult(1002);
		finishActivityByAniamtion();
	}
	/**
	 * Shows the loading indicator but sends no request, and nothing in this class cancels it.
	 */
	public void login() {
		showLoading();
	}

}
