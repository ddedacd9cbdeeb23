/*
 * Base for screens. onCreate builds a vertical root with a hidden CustomTitle above the subclass
 * layout, then calls initViews and then getDatas, so views found in initViews are ready when
 * getDatas runs. The title helpers make the bar visible on first use. The class also provides a
 * reusable loading dialog, a custom toast, fade transitions and keyboard helpers. doPost sends a
 * form POST and unwraps the server's JSON envelope into ResultCallBack. The camera file is saved
 * in and restored from the instance-state bundle.
 */
package com.zenvirio.shopApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvirio.shopApp.custom.CustomTitle;
import com.zenvirio.shopApp.dialog.LoadingDialog;
import com.zenvirio.shopApp.http.ResultCallBack;

import java.io.File;

/**
 * 所有页面的基类：标题栏、加载框、提示、页面跳转
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Static, so each screen's onCreate overwrites it with the current display width in pixels for
	 * all screens.
	 */
	public static int screenwidth;

	/**
	 * Same object as this; lets anonymous listeners reach the activity.
	 */
	public BaseActivity context;
	public float scale;
	public ScreenManager screenManager = new ScreenManager();

	private CustomTitle customTitle;
	private View contentView;
	private LoadingDialog loadingDialog;
	/** The file a screen hands the camera. The camera's result names no path, so it is kept through recreation. */
	protected File file;

	/**
	 * Layout resource id, or 0 for no content of its own. onCreate calls it twice, so it must
	 * return the same value each time.
	 */
	public abstract int setLayout();

	public abstract void initViews();

	public abstract void getDatas();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		screenwidth = getResources().getDisplayMetrics().widthPixels;
		scale = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		customTitle = new CustomTitle(this);
		// Stays gone until showTitle, setBack, setRightText or setRightImage is called, so screens
		// without a title lose no height.
		customTitle.setVisibility(View.GONE);
		root.addView(customTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 布局为 0 的页面没有自己的内容
		contentView = setLayout() == 0 ? new View(this) : LayoutInflater.from(this).inflate(setLayout(), root, false);
		// Height 0 with weight 1 gives the content all the height left below the title bar.
		root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Runs after setContentView, so getView already works here and in getDatas.
		initViews();
		getDatas();
	}

	/**
	 * 先在页面自己的布局里找，再在整个窗口里找
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		View view = contentView.findViewById(id);
		// The window fallback also finds ids in the title bar. The cast is unchecked, so a wrong
		// type only fails with ClassCastException at the caller's assignment.
		return (T) (view != null ? view : findViewById(id));
	}

	public void showTitle(String title) {
		customTitle.setVisibility(View.VISIBLE);
		customTitle.setTitle(title);
	}

	public void setBack() {
		customTitle.setVisibility(View.VISIBLE);
		customTitle.setLeftImage(android.R.drawable.ic_media_previous, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityByAniamtion();
			}
		});
	}

	public void setRightText(String text, OnClickListener onClickListener) {
		customTitle.setVisibility(View.VISIBLE);
		customTitle.setRightText(text, onClickListener);
	}

	public void setRightImage(int image, OnClickListener onClickListener) {
		customTitle.setVisibility(View.VISIBLE);
		customTitle.setRightImage(image, onClickListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the file saved in onSaveInstanceState, so a result handler can still read
		// the captured image path after the activity was recreated.
		file = (File) savedInstanceState.getSerializable("file");
	}

	public void showLoading() {
		// Created once and reused; cancelLoading before any showLoading does nothing.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void cancelLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void toast(String msg) {
		// Inflated with no parent, so the root layout params in toast_msg are ignored; the toast
		// uses the default duration.
		View view = LayoutInflater.from(this).inflate(R.layout.toast_msg, null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		view.setBackgroundResource(R.drawable.custome);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.show();
	}

	public void startActivityByAniamtion(Intent intent) {
		startActivity(intent);
		// overridePendingTransition has to follow startActivity or finish directly to replace that
		// transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void startActivityByAniamtion(Class<?> cls) {
		startActivityByAniamtion(new Intent(this, cls));
	}

	public void startActivityForResultByAniamtion(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void finishActivityByAniamtion() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void ShowKeyboard(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because showSoftInput acts on the focused view.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, and nothing is hidden.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 表单方式的post请求
	 */
	public void doPost(String url, RequestParams params, final ResultCallBack callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject o = JSONObject.parseObject(response.result);
					// Success "1" passes the whole object on. Otherwise the "error" field is
					// parsed again as JSON and its "message" is passed on, e.g.
					// {"success":"0","error":{"message":"x"}} gives onFailure("x").
					if ("1".equals(o.getString("success"))) {
						callBack.onSuccess(o);
					} else {
						callBack.onFailure(JSONObject.parseObject(o.getString("error")).getString("message"));
					}
				} catch (Exception e) {
					// Catches parse errors, a missing "error" field and any exception thrown by
					// callBack.onSuccess itself, all reported as the generic message.
					callBack.onFailure("系统或网络异常，请重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				callBack.onFailure("系统或网络异常，请重试");
			}
		});
	}

	/**
	 * 页面栈，App.mActivitys里的页面在退出程序时一起关闭
	 */
	public static class ScreenManager {
		/**
		 * Only adds and removes, so each screen must pair pushActivity with popActivity itself.
		 */
		public void pushActivity(Activity activity) {
			App.mActivitys.add(activity);
		}

		public void popActivity(Activity activity) {
			App.mActivitys.remove(activity);
		}
	}
}
