/*
 * LinearLayout base for home-page views that hands toasts and navigation to the owning
 * BaseActivity, so they get the same toast style and fade transitions.
 */
package com.zenvirio.shopApp;

import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.custom.CustomTitle;

/**
 * 首页各个页面的基类，页面跳转交给所在的Activity
 */
public class BaseUi extends LinearLayout {

	public CustomTitle title;
	private BaseActivity baseActivity;

	public BaseUi(BaseActivity context) {
		super(context);
		baseActivity = context;
	}

	public BaseUi(BaseActivity context, AttributeSet attrs) {
		super(context, attrs);
		baseActivity = context;
	}

	public void toast(String msg) {
		baseActivity.toast(msg);
	}

	public void startActivityByAniamtion(Intent intent) {
		baseActivity.startActivityByAniamtion(intent);
	}

	public void startActivityByAniamtion(Class<?> cls) {
		baseActivity.startActivityByAniamtion(cls);
	}

	/**
	 * The result arrives in the activity's onActivityResult, not in this view.
	 */
	public void startActivityForResultByAniamtion(Intent intent, int requestCode) {
		baseActivity.startActivityForResultByAniamtion(intent, requestCode);
	}
}
