/*
 * Collects a six-character pay password typed into the single field pass and mirrors its progress
 * into six display boxes through the text watcher. The intent extra "type" picks the flow: 1 asks
 * for the password twice, compares the entries and sends it with the intent's code to the server;
 * 2 and 3 send one entry for server verification, then open the withdrawal screen or the add-card
 * screen. A completed entry goes to setTypeView unless a confirming entry is in progress, and the
 * fields password, isfrist and type carry the state between these steps.
 */
package com.zenvirio.shopApp.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

public class PayPasswordActivity extends BaseActivity{
	EditText pass,pass1,pass2,pass3,pass4,pass5,pass6;
	TextView save_tv,hint_tv;
	String password,code;
	/**
	 * True only while flow 1's confirming second entry is being typed; set in setTypeView and
	 * cleared on a mismatch.
	 */
	boolean isfrist;//第一次输入密码
	/**
	 * Flow selector, replaced in initViews by the intent extra, with 1 as its default.
	 */
	int type=1;
	
	TextWatcher tw=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each branch puts the whole text so far into the box matching its length and clears
			// every later box, so deleting works too: going from "123" to "12" fills pass2 and
			// clears pass3 to pass6.
			if(s.toString().length()==0){
				pass1.setText(null);
				pass2.setText(null);
				pass3.setText(null);
				pass4.setText(null);
				pass5.setText(null);
				pass6.setText(null);
			}else
			if(s.toString().length()==1){
				pass1.setText(s.toString());
				pass2.setText(null);
				pass3.setText(null);
				pass4.setText(null);
				pass5.setText(null);
				pass6.setText(null);
			}else
			if(s.toString().length()==2){
				pass2.setText(s.toString());
				pass3.setText(null);
				pass4.setText(null);
				pass5.setText(null);
				pass6.setText(null);
			}else
			if(s.toString().length()==3){
				pass3.setText(s.toString());
				pass4.setText(null);
				pass5.setText(null);
				pass6.setText(null);
			}else
			if(s.toString().length()==4){
				pass4.setText(s.toString());
				pass5.setText(null);
				pass6.setText(null);
			}else
			if(s.toString().length()==5){
				pass5.setText(s.toString());
				pass6.setText(null);
			}else
			if(s.toString().length()==6){
				pass6.setText(s.toString());
				// During confirmation the six characters are compared with the stored first entry;
				// a match only reveals save_tv, whose click calls setPayPass.
				if (isfrist) {
					if (!password.equals(pass.getText().toString().trim())) {
						toast("两次输入的密码不一致，请重新输入");
						isfrist=false;
						hint_tv.setText("请设置支付密码，用于支付验证。");
						// Clearing pass fires this watcher again with length 0; with isfrist now
						// false, the next full entry counts as a new first entry.
						pass.setText(null);
						pass1.setText(null);
						pass2.setText(null);
						pass3.setText(null);
						pass4.setText(null);
						pass5.setText(null);
						pass6.setText(null);
					}else {
						save_tv.setVisibility(View.VISIBLE);
					}
				}else {
					setTypeView();
				}
			}
		}
	} ;
	
	@Override
	public int setLayout() {
		return R.layout.activity_pay_password;
	}

	@Override
	public void initViews() {
		setBack();
		App.activityList.add(this);
		// Only flow 1 reads code, which setPayPass sends with the password; a type other than 1 to
		// 3 leaves the title unset and makes setTypeView do nothing.
		type=getIntent().getIntExtra("type", 1);
		if (type==1) {
			code=getIntent().getStringExtra("code");
			showTitle("设置支付密码");
		}else if (type==2){
			showTitle("提现");
		}else if (type==3) {
			showTitle("添加银行卡");
		}
		pass=getView(R.id.pass_et);
		pass1=getView(R.id.pass1_et);
		pass2=getView(R.id.pass2_et);
		pass3=getView(R.id.pass3_et);
		pass4=getView(R.id.pass4_et);
		pass5=getView(R.id.pass5_et);
		pass6=getView(R.id.pass6_et);
		hint_tv=getView(R.id.hint_tv);
		save_tv=getView(R.id.save_tv);
		save_tv.setVisibility(View.GONE);
		pass.addTextChangedListener(tw);
		ShowKeyboard(pass);
		setViewOnClickListener(this, pass1, pass);
		setViewOnClickListener(this, pass2, pass);
		setViewOnClickListener(this, pass3, pass);
		setViewOnClickListener(this, pass4, pass);
		setViewOnClickListener(this, pass5, pass);
		setViewOnClickListener(this, pass6, pass);
		save_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPayPass();
			}
		});
	}
	
	/**
	 * A tap on any display box requests the soft keyboard for pass rather than for the box, so
	 * typing goes to the field the watcher listens to.
	 */
	public void setViewOnClickListener(final BaseActivity context,EditText view,final EditText pass){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(pass,InputMethodManager.SHOW_FORCED);
			}
		});
	}
	public void setTypeView(){
		if (type==1) {
			// The entry is copied before pass is cleared, because clearing empties the field it is
			// read from; this copy is what the confirming entry is compared with.
			password=pass.getText().toString().trim();
			isfrist=true;
			hint_tv.setText("请再次填写以确认");

			pass.setText(null);
			pass1.setText(null);
			pass2.setText(null);
			pass3.setText(null);
			pass4.setText(null);
			pass5.setText(null);
			pass6.setText(null);
	    	
	    	pass.requestFocus();
		}else if (type==2) {
			password=pass.getText().toString().trim();
			checkPayPass();
		}else if (type==3) {
			password=pass.getText().toString().trim();
			checkPayPass();
		}
	}
	
	public void setPayPass(){
		showLoading();
		// On success userAddressInfo is requested before the screen closes; on failure the server
		// message is toasted and the screen stays open.
		HttpRequestManager.getInstance(this).addPayPass(password, code,new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				toast("支付密码设置成功");
				HttpRequestManager.getInstance(PayPasswordActivity.this).userAddressInfo();
				finishActivityByAniamtion();
			}
			
			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
	
	
	public void checkPayPass(){
		showLoading();
		// Flow 2 passes the verified password on to the withdrawal screen, flow 3 opens the
		// add-card screen, and both then close this screen.
		HttpRequestManager.getInstance(this).checkPayPass(password,new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				if (type==2) {
					Intent intent=new Intent(PayPasswordActivity.this,TakeMoneyActivity.class);
					intent.putExtra("pass", password);
					startActivityByAniamtion(intent);
				}else if (type==3) {
					startActivityByAniamtion(AddCardActivity1.class);
				}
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

}
