/*
 * Change-password screen. The button checks the old password, the new one and its repetition in
 * that order, stopping at the first empty field or mismatch, then calls modifyPassword. That
 * method posts the old and new password. On success it clears stored preferences, sets result 1002
 * and finishes with an animation; on failure it only shows the message and leaves the screen open.
 */
package com.zenvirio.shopApp.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

public class MyPassWordActivity extends BaseActivity {

	private EditText login_newpass;
	private EditText login_oldpass;
	private EditText login_resetnewpass;
	private Button bt_register;

	@Override
	public int setLayout() {
		return R.layout.modifypass;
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
		showTitle("修改密码");
		setBack();
		// The new-password field is bound to the layout id login_pass.
		login_newpass = (EditText) findViewById(R.id.login_pass);
		login_oldpass = (EditText) findViewById(R.id.login_oldpass);
		login_resetnewpass = (EditText) findViewById(R.id.login_resetpass);
		bt_register = (Button) findViewById(R.id.bt_register);

		bt_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(login_oldpass.getText().toString())){
					toast("请输入旧密码");
				}else if(TextUtils.isEmpty(login_newpass.getText().toString())){
					toast("请输入新密码");
				}else if(TextUtils.isEmpty(login_resetnewpass.getText().toString())){
					toast("请在次输入新密码");
				}else if(!login_newpass.getText().toString().equals(login_resetnewpass.getText().toString())){
					toast("两次输入的密码不一致");
				}else{
					modifyPassword();
				}
			}
		});
	}

	public void modifyPassword() {
		showLoading();
		RequestParams params = new RequestParams();
		// Only the old and new passwords are sent; the repeated entry is checked locally and never
		// posted.
		params.addBodyParameter("u_pwd",login_oldpass.getText().toString());
		params.addBodyParameter("new_pwd", login_newpass.getText().toString());
		doPost("Config1.modifypass", params, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				toast("密码修改成功");
				// Stored preferences are cleared before result 1002 is set and the screen closes.
				SharedPreferencesUtils.clear(context);
				setResult(1002);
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
