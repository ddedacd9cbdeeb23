/*
 * A splash screen without video. onCreate calls setIntent(2000), which chooses the next screen
 * from the stored first-login flag. After two seconds it starts that screen and finishes.
 * afterGuide is static so HelloActivity can reuse the same choice.
 */
package com.zenvirio.shopApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.login.RegisterActivity;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HelloActivity2 extends BaseActivity {
	Intent it;

	@Override
	public int setLayout() {
		return R.layout.activity_hello2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delay is in milliseconds: the splash stays up for two seconds.
		setIntent(2000);
	}

	public void setIntent(int time) {
		int isFirstEnter = SharedPreferencesUtils.getIsFristLogin(this);
		// 0 means first launch and goes to WelcomeActivity.
		if (isFirstEnter == 0) {
			it = new Intent(this, WelcomeActivity.class);
		} else {
			// The user has launched before, so the choice falls to afterGuide.
			it = afterGuide(this);
		}
		Timer timer = new Timer();
		// The task runs on the Timer's thread once the delay passes, then finishes this activity
		// so Back does not return to the splash.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivityByAniamtion(it);
				finish();
			}
		};
		timer.schedule(task, time);
	}

	/**
	 * A stored user with a non-empty token goes to MainUi and is marked logged in; anyone else
	 * goes to RegisterActivity.
	 */
	static Intent afterGuide(Context context) {
		// getUserInfo() is checked for null before getToken() is read. Choosing MainUi also sets
		// the global login flag as a side effect.
		if (App.getInstance().getUserInfo() != null
				&& !TextUtils.isEmpty(App.getInstance().getUserInfo()
						.getToken())) {
			App.setIsLogin(true);
			return new Intent(context, MainUi.class);
		}
		return new Intent(context, RegisterActivity.class);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void getDatas() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
