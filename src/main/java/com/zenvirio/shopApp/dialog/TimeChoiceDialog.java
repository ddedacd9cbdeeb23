/*
 * Wraps a full-screen Dialog around an inflated layout holding a TimeShowPicker and confirm and
 * cancel buttons. The constructor inflates the view and wires both buttons, so Show can be called
 * right after. Confirm dismisses the dialog and passes the picker's colon-joined start and end
 * time string to the listener given at construction. Cancel and outside taps only dismiss.
 */
package com.zenvirio.shopApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenvirio.shopApp.R;

public class TimeChoiceDialog {

	private Context context;
	private Dialog loading;

	private Button time_no;
	private Button time_ok;
	TimeShowPicker timepicker;
	/**
	 * 选择完成后执行的回调动作
	 */
	private final OnDateSetListener mCallBack;

	/** 弹窗内容view */
	private View loadingView;

	/**
	 * callBack must not be null; the confirm handler calls it unchecked.
	 */
	public TimeChoiceDialog(Context c, OnDateSetListener callBack) {
		context = c;
		mCallBack = callBack;
		loadingView = LayoutInflater.from(context).inflate(
				R.layout.time_choice_show, null);
		InitData();
	}

	private void InitData() {
		loading = new Dialog(context, R.style.loadingDialog);
		loading.setContentView(loadingView);
		loading.getWindow().setGravity(Gravity.FILL);
		loading.setCanceledOnTouchOutside(true);
		time_ok = (Button) loadingView.findViewById(R.id.time_ok);
		time_no = (Button) loadingView.findViewById(R.id.time_no);
		timepicker=(TimeShowPicker) loadingView.findViewById(R.id.citypicker);
		time_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Close();
				String info=timepicker.getTime_string();
				mCallBack.onDateSet(info);
			}
		});
		
		time_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Close();
			}
		});
	}

	/**
	 * Returns the confirm button so a caller can replace its click listener.
	 */
	public Button CloseDialog() {
		time_ok = (Button) loadingView.findViewById(R.id.time_ok);
		return time_ok;
	}

	public void Show() {
		if (loading != null) {
			loading.show();
		}
	}

	public void Close() {
		if (loading != null) {
			loading.dismiss();
		}
	}

	// 时间选择完成回调
	public interface OnDateSetListener {
		void onDateSet(String set_day);
	}
}
