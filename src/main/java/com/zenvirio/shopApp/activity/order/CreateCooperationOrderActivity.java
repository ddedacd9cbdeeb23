/*
 * Lets the user pay for the order named by the "id" extra, whose amount arrives in the "money"
 * extra in cents, by choosing bank card (which only shows a toast), WeChat, Alipay or account
 * balance. The four selector listeners set payType, and the pay button dispatches on it. The
 * balance path checks funds, asks for a six-digit password in a bottom dialog, verifies it, then
 * pays and finishes. Alipay runs its blocking SDK call on a worker thread and posts the outcome to
 * mHandler on the main thread. A receiver for Config1.BROADCAST_CLOSE, registered in getDatas and
 * unregistered in onDestroy, closes the screen from outside.
 */
package com.zenvirio.shopApp.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.account.CheckMobileActivity;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.wxapi.WXPayUtils;

import java.util.Map;

public class CreateCooperationOrderActivity extends BaseActivity {

	@Override
	public int setLayout() {
		return R.layout.activity_create_cooperayion_order;
	}
	ImageView card_pay_iv,weixin_pay_iv,ali_pay_iv,balance_pay_iv;
	TextView pay_tv,blance_tv,pay_money_tv;
	LinearLayout weixin_pay_lay,ali_pay_lay,balance_pay_lay;
	/**
	 * Selected method: 0 card, 1 WeChat, 2 Alipay, 3 balance. It starts at 1, so WeChat is used if
	 * the user never taps a selector; the selector icons are not changed here.
	 */
	int payType=1;
	/**
	 * Password dialog, rebuilt on every initPayPassPop call; checkPayPass dismisses it on success.
	 */
	Dialog dlg;
	/**
	 * Both come from intent extras; payMoney must be a numeric string of cents, or the parses at
	 * initViews and at the balance check throw NumberFormatException.
	 */
	String id,payMoney;
	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("选择支付方式");
		id = getIntent().getStringExtra("id");
		payMoney = getIntent().getStringExtra("money");
		pay_tv = getView(R.id.pay_tv);
		card_pay_iv = getView(R.id.card_pay_iv);
		weixin_pay_iv = getView(R.id.weixin_pay_iv);
		ali_pay_iv = getView(R.id.ali_pay_iv);
		balance_pay_iv = getView(R.id.balance_pay_iv);
		blance_tv = getView(R.id.blance_tv);
		pay_money_tv = getView(R.id.pay_money_tv);
		weixin_pay_lay = getView(R.id.weixin_pay_lay);
		ali_pay_lay = getView(R.id.ali_pay_lay);
		balance_pay_lay = getView(R.id.balance_pay_lay);
		// Amounts are held as integer cents and shown in yuan by multiplying by 0.01. For example,
		// 1250 shows as 12.50.
		blance_tv.setText(String.format("%.2f", App.getInstance().getBlance() * Config1.money_scale));
		pay_money_tv.setText(String.format("%.2f", Long.parseLong(payMoney) * Config1.money_scale));
		addListener();
	}

	InnerMessageReceiver mReceiver;

	@Override
	public void getDatas() {
		mReceiver = new InnerMessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Config1.BROADCAST_CLOSE);
		// Priority only affects delivery order of ordered broadcasts among receivers of this
		// action.
		intentFilter.setPriority(200);
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(mReceiver, intentFilter);
	}
	
	private class InnerMessageReceiver extends BroadcastReceiver {
		
		public void onReceive(Context context, Intent intent) {
			finishActivityByAniamtion();
			CreateCooperationOrderActivity.this.setResult(RESULT_CANCELED);
		}
	}
	
	public void addListener(){
		// The card choice listens on its icon, while the other three listen on their whole row
		// layouts; each handler marks its own icon selected and the other three unselected.
		card_pay_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				payType=0;
				card_pay_iv.setImageResource(R.drawable.pay_select);
				weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
				ali_pay_iv.setImageResource(R.drawable.pay_unselect);
				balance_pay_iv.setImageResource(R.drawable.pay_unselect);
			}
		});
		weixin_pay_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				payType=1;
				card_pay_iv.setImageResource(R.drawable.pay_unselect);
				weixin_pay_iv.setImageResource(R.drawable.pay_select);
				ali_pay_iv.setImageResource(R.drawable.pay_unselect);
				balance_pay_iv.setImageResource(R.drawable.pay_unselect);
			}
		});
		ali_pay_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				payType=2;
				card_pay_iv.setImageResource(R.drawable.pay_unselect);
				weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
				ali_pay_iv.setImageResource(R.drawable.pay_select);
				balance_pay_iv.setImageResource(R.drawable.pay_unselect);
			}
		});
		
		balance_pay_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				payType=3;
				card_pay_iv.setImageResource(R.drawable.pay_unselect);
				weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
				ali_pay_iv.setImageResource(R.drawable.pay_unselect);
				balance_pay_iv.setImageResource(R.drawable.pay_select);
			}
		});
		
		
		pay_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (payType==0) {
					toast("银行卡支付");
				} else if (payType==1) {
					payWxOrder();
				} else if (payType==2) {
					payAliOrder();
				} else if (payType==3) {
					// Both sides are cents, so a balance of 1000 against a payMoney of "1250"
					// shows the insufficient-funds toast and never opens the password dialog.
					if (App.getInstance().getBlance()<Integer.parseInt(payMoney)) {
						toast("余额不足，请选择其他支付方式");
					} else {
						initPayPassPop();
					}
				}
			}
		});
	}

	public void initPayPassPop() {
		dlg = new Dialog(CreateCooperationOrderActivity.this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.pay_password_pop, null);
		// An oversized minimum width makes the content fill the dialog window across the screen,
		// which, with the bottom gravity set below, gives a full-width bottom sheet.
		layout.setMinimumWidth(10000);
		final EditText pass = (EditText) layout.findViewById(R.id.pass_et);
		final EditText pass1 = (EditText) layout.findViewById(R.id.pass1_et);
		final EditText pass2 = (EditText) layout.findViewById(R.id.pass2_et);
		final EditText pass3 = (EditText) layout.findViewById(R.id.pass3_et);
		final EditText pass4 = (EditText) layout.findViewById(R.id.pass4_et);
		final EditText pass5 = (EditText) layout.findViewById(R.id.pass5_et);
		final EditText pass6 = (EditText) layout.findViewById(R.id.pass6_et);
		final LinearLayout pay_pass_lay = (LinearLayout) layout.findViewById(R.id.pay_pass_lay);
		ImageView back = (ImageView) layout.findViewById(R.id.back);
		TextView set_pay_pass_tv = (TextView) layout.findViewById(R.id.set_pay_pass_tv);
		// The six boxes only display input; the hidden pass field takes the typing, so tapping any
		// box reopens the keyboard on pass.
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass1, pass);
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass2, pass);
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass3, pass);
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass4, pass);
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass5, pass);
		setViewOnClickListener(CreateCooperationOrderActivity.this, pass6, pass);
		// Opens the keyboard on pass at once.
		ShowKeyboard(pass);
		pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The length n of the typed text picks box n, which receives the whole text, and
				// boxes after n are cleared; boxes before n keep what they had. Deleting from
				// three characters to two rewrites pass2 and clears pass3 to pass6. Lengths above
				// six change nothing.
				if (s.toString().length() == 0) {
					pass1.setText(null);
					pass2.setText(null);
					pass3.setText(null);
					pass4.setText(null);
					pass5.setText(null);
					pass6.setText(null);
				} else if (s.toString().length() == 1) {
					pass1.setText(s.toString());
					pass2.setText(null);
					pass3.setText(null);
					pass4.setText(null);
					pass5.setText(null);
					pass6.setText(null);
				} else if (s.toString().length() == 2) {
					pass2.setText(s.toString());
					pass3.setText(null);
					pass4.setText(null);
					pass5.setText(null);
					pass6.setText(null);
				} else if (s.toString().length() == 3) {
					pass3.setText(s.toString());
					pass4.setText(null);
					pass5.setText(null);
					pass6.setText(null);
				} else if (s.toString().length() == 4) {
					pass4.setText(s.toString());
					pass5.setText(null);
					pass6.setText(null);
				} else if (s.toString().length() == 5) {
					pass5.setText(s.toString());
					pass6.setText(null);
				} else if (s.toString().length() == 6) {
					pass6.setText(s.toString());
					// Fires every time the text reaches six characters; after a failed check the
					// user must delete a character and retype to try again.
					checkPayPass(s.toString());
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});

		// 设置支付密码
		set_pay_pass_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A flag of 1 means a payment password already exists; any other value sends the
				// user to CheckMobileActivity to set one up.
				if (App.getInstance().getUserAddressInfo().getHas_set_paypwd() == 1) {
					toast("您已经设置了支付密码");
				} else {
					startActivityByAniamtion(CheckMobileActivity.class);
				}
			}
		});

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// The layout parameters are applied before the content is set and the dialog is shown.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}
	

	public void checkPayPass(String password) {
		// The loading indicator stays up through a successful check, because payBlance's callbacks
		// are the ones that cancel it.
		showLoading();
		HttpRequestManager.getInstance(this).checkPayPass(password, new ResultCallBack() {

			@Override
			public void onSuccess(JSONObject result) {
				dlg.dismiss();
				payBlance();
			}

			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
		
	public void payWxOrder(){
		showLoading();
		// The server answers with WeChat prepay fields, which are copied one-to-one into PayReq;
		// this screen does not handle the WeChat payment result.
		HttpRequestManager.getInstance(this).payWxOrder(id, 1, new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				PayReq req = new PayReq();
				req.appId = result.getString("appid");
				req.partnerId = result.getString("partnerid");
				req.prepayId = result.getString("prepayid");
				req.packageValue = result.getString("package");
				req.nonceStr = result.getString("noncestr");
				req.timeStamp = result.getString("timestamp");
				req.sign = result.getString("sign");
				WXPayUtils.wxpay(CreateCooperationOrderActivity.this, req.appId, req);
			}
			
			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
	
	public void payAliOrder(){
		showLoading();
		// The server returns a ready order string, which the Alipay SDK consumes unchanged.
		HttpRequestManager.getInstance(this).payAliOrder(id, 1, new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				final String orderInfo = result.getString("order");   // 订单信息

				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(CreateCooperationOrderActivity.this);
						// payV2 blocks until the user finishes in the Alipay flow, which is why it
						// runs on its own thread; the true argument asks the SDK to show its own
						// loading view.
						Map<String, String> result = alipay.payV2(orderInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						// The result map is handed to mHandler so that toasts and finishing happen
						// on the main thread.
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
			
			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}
	
	public void payBlance(){
		HttpRequestManager.getInstance(this).payBlance(id, 1, new ResultCallBack() {
			
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				toast("支付成功");
				// The response carries the new balance in cents, which is stored in App before the
				// label is refreshed.
				App.getInstance().setBlance(result.getLong("balance"));
				blance_tv.setText(String.format("%.2f", App.getInstance().getBlance() * Config1.money_scale));
				// Success returns RESULT_CANCELED, the same code as the close broadcast, so a
				// caller cannot tell payment from dismissal by the code alone.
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
	

	/**
	 * Tags messages carrying an Alipay result map so handleMessage can recognise them.
	 */
	private static final int SDK_PAY_FLAG = 1001;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					Log.i("Pay", "Pay:"+resultInfo);
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						toast("支付成功");
						// Only status "9000" closes the screen; any other status leaves it open so
						// the user can choose again.
						finishActivityByAniamtion();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						toast("支付失败");
					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Binds a display box so that a tap forces the soft keyboard open for the hidden input field.
	 */
	public void setViewOnClickListener(final BaseActivity context, EditText view, final EditText pass) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(pass, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration done in getDatas.
		unregisterReceiver(mReceiver);
	}
}
