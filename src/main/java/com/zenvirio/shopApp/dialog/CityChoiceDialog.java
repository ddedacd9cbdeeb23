/*
 * Wraps a full-screen Dialog around an inflated layout that holds a CityPicker and confirm and
 * cancel buttons. The constructor inflates the view and wires both buttons at once, so Show can be
 * called straight after. Confirm dismisses the dialog, then reads the picker's hyphenated
 * province-city-area text and its selected city entry and hands both to the listener given at
 * construction. Cancel and outside taps only dismiss.
 */
package com.zenvirio.shopApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenvirio.shopApp.R;

public class CityChoiceDialog {

	private Context context;
	private Dialog loading;

	private Button city_no;
	private Button city_ok;
	CityPicker cityPicker;
	/**
	 * 选择完成后执行的回调动作
	 */
	private OnCitySetListener mCallBack;

	/** 弹窗内容view */
	private View loadingView;

	/**
	 * callBack must not be null, since the confirm handler calls it without a check.
	 */
	public CityChoiceDialog(Context c, OnCitySetListener callBack) {
		context = c;
		mCallBack = callBack;
		loadingView = LayoutInflater.from(context).inflate(
				R.layout.city_choice_show, null);
		InitData();
	}

	private void InitData() {
		loading = new Dialog(context, R.style.loadingDialog);
		loading.setContentView(loadingView);
		loading.getWindow().setGravity(Gravity.FILL);
		loading.setCanceledOnTouchOutside(true);
		city_ok = (Button) loadingView.findViewById(R.id.city_ok);
		city_no = (Button) loadingView.findViewById(R.id.city_no);
		cityPicker=(CityPicker) loadingView.findViewById(R.id.citypicker);
		city_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Close();
				String info=cityPicker.getCity_string();
				Cityinfo cityinfo=cityPicker.getCityInfo();
				mCallBack.onCitySet(info,cityinfo);
			}
		});
		
		city_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Close();
			}
		});
	}

	/**
	 * Returns the confirm button so a caller can set its own click listener, which replaces the
	 * one set in InitData.
	 */
	public Button CloseDialog() {
		city_ok = (Button) loadingView.findViewById(R.id.city_ok);
		return city_ok;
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

	// 选择完成回调
	public interface OnCitySetListener {
		void onCitySet(String city,Cityinfo cityinfo);
	}
}
