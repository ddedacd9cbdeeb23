/*
 * Lets the user pick a start and an end date and returns both to the caller. The start is preset
 * to today and the end is empty. One DatePickerDialog serves both fields, and flag, set by
 * timeClick before the dialog opens, tells the date listener which field gets the picked date.
 * Each picked date is checked with isBefore before its label changes. Confirm needs an end date
 * and returns both strings under result code 2.
 */
package com.zenvirio.shopApp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDialogActivity extends Activity {

	private final static String TAG = "TimeDialogActivity";
	private TimeDialogActivity activity = this;
	private TextView startTime;
	private TextView endTime;
	private Button btn_confirm;
	/** 开始时间 */
	private String sTime;
	private String eTime;
	/**
	 * A value of 1 sends the next picked date to the start and 2 sends it to the end, so timeClick
	 * must set it before showing the dialog.
	 */
	private int flag = 1;
	private SimpleDateFormat dateFormat;
	private DatePickerDialog dialog;
	private Date now;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time);
		initView();
	}

	private void initView() {
		startTime = (TextView) findViewById(R.id.tv_dialog_startTime);
		endTime = (TextView) findViewById(R.id.tv_dialog_endTime);
		now = new Date();
		// Labels and isBefore share this pattern, so every stored date string has to match
		// yyyy.MM.dd.
		dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
		sTime = dateFormat.format(now);
		startTime.setText(sTime);

		initPicker();
	}

	private void initPicker() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		// The picker opens on today; Time.month is zero-based, the same as the month the dialog
		// expects.
		dialog = new DatePickerDialog(activity,
				DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						StringBuffer sb = new StringBuffer();
						// The picker's month is zero-based, so month index 2 and day 7 give the
						// suffix .03.07, which dateFormat can parse back.
						sb.append(String.format("%d.%02d.%02d", year,
								monthOfYear + 1, dayOfMonth));
						if (flag == 1) {
							sTime = sb.toString();
							// A start before today or after a chosen end is rejected and the shown
							// date kept. The label changes only when the date passes.
							if (isBefore(sTime,
									dateFormat.format(now))
									|| (!TextUtils.isEmpty(eTime) && isBefore(
											eTime, sTime))) {
								ToastUtil.toast(activity, "请选择正确的时间");
								sTime = startTime.getText().toString();
							} else {
								startTime.setText(sTime);
							}
						} else if (flag == 2) {
							eTime = sb.toString();
							// An end equal to the start is accepted because isBefore is strict. An
							// earlier end restores the label's previous value.
							if (isBefore(eTime, sTime)) {
								ToastUtil.toast(activity, "请选择正确的时间");
								eTime = endTime.getText().toString();
							} else {
								endTime.setText(eTime);
							}
						}
					}
				}, year, month, date);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Parses both strings with dateFormat and compares their milliseconds, so it is true only when
	 * date1 falls on an earlier day. A string that fails to parse is logged and counted as not
	 * before.
	 */
	public boolean isBefore(String date1, String date2) {
		try {
			Date dt1 = dateFormat.parse(date1);
			Date dt2 = dateFormat.parse(date2);
			if (dt1.getTime() < dt2.getTime()) {
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public void timeClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_startTime:// 点击选择开始时间
			flag = 1;
			dialog.setTitle("开始时间");
			dialog.show();
			break;

		case R.id.tv_dialog_endTime:// 点击选择结束时间
			flag = 2;
			dialog.setTitle("截止时间");
			dialog.show();
			break;

		case R.id.btn_dialog_confirm:// 确定提交
			// The start is always set by initView, so only the end is checked before the result is
			// sent.
			if (TextUtils.isEmpty(eTime)) {
				ToastUtil.toast(activity, "请选择截止时间");
			} else {
				Intent intent = new Intent();
				intent.putExtra("sTime", sTime);
				intent.putExtra("eTime", eTime);

				setResult(2, intent);
				this.finish();

			}
			break;

		default:
			break;
		}
	}
}
