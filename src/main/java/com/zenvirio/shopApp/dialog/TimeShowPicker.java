/*
 * Shows four ScrollerNumberPicker wheels for a start hour, start minute, end hour and end minute.
 * The constructor fills static, class-wide lists with zero-padded hour labels 00 to 23 and minute
 * labels 00 to 59 before inflation. onFinishInflate then inflates the wheels, gives both hour
 * wheels the same hour list and both minute wheels the same minute list, and sets each wheel to
 * its first entry. getTime_string joins the four current selections with colons.
 */
package com.zenvirio.shopApp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeShowPicker extends LinearLayout {
	// 开始、结束时间的picker
	private ScrollerNumberPicker start_hour,
	start_minites,end_hour,end_minites;
	private static final int REFRESH_VIEW = 0x001;
	private OnSelectingListener onSelectingListener;
	private String time_string;
	private String city_code_string;
	private static ArrayList<String> list_year = new ArrayList<String>();
	private static ArrayList<String> list_month = new ArrayList<String>();
	private static ArrayList<String> list_day = new ArrayList<String>();
	private static ArrayList<String> list_hour = new ArrayList<String>();
	private static ArrayList<String> list_minites = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 结束刷新view，选择时间
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				getTime_string();
				break;
			default:
				break;
			}
		}
	};

	Context context;

	public TimeShowPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		hourMsg();
		minitesMsg();
	}


	public void hourMsg(){
		// 列表是静态共享的，先清空以免重复填充
		list_hour.clear();
		// Numbers below 10 get a leading zero: 7 becomes 07, while 15 stays 15.
		for (int j=0;j<24;j++){
			if (j<10) {
				list_hour.add("0" + j);
			}else {
				list_hour.add(j+"");
			}
		}

	}
	public void minitesMsg(){
		list_minites.clear();
		for (int i=0;i<=59;i++){
			if (i<10) {
				list_minites.add("0" + i);
			}else {
				list_minites.add(i+"");
			}
		}


	}
	public void YearMsg(){
		Date date = new Date();
		SimpleDateFormat sp_year=new SimpleDateFormat("yyyy");
		int year = Integer.parseInt(sp_year.format(date));
		// Adds 1900 up to the year before the current one; the list is not cleared, so each call
		// appends another run.
		for (int i=1900;i<year;i++){
			list_year.add(i+"");
		}
	}

	public void MonthMsg(){

		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				list_month.add("0" + i);
			} else {
				list_month.add(i + "");
			}
		}

	}

	public void DayMsg(int day) {
		list_day.clear();
		// DayMsg(30) leaves the list as 01 to 30.
		for (int i = 1; i <= day; i++) {
			if (i < 10) {
				list_day.add("0" + i);
			} else {
				list_day.add(i + "");
			}
		}

	}

	/**
	 * 根据年 ， 月 获取对应的天数
	 */
	public static int getDaysByYearMonth(int year, int month) {
		// month is 1-based and is shifted to Calendar's 0-based field. Rolling day 1 back by one
		// wraps within the same month to its last day, so month 4 gives 30, and month 2 gives 29
		// in a leap year and 28 otherwise.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DATE, 1);
		c.roll(Calendar.DATE, -1);
		return c.get(Calendar.DATE);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);
		start_hour = (ScrollerNumberPicker) findViewById(R.id.start_hour);
		start_minites = (ScrollerNumberPicker) findViewById(R.id.start_minites);
		end_hour = (ScrollerNumberPicker) findViewById(R.id.end_hour);
		end_minites = (ScrollerNumberPicker) findViewById(R.id.end_minites);
		start_hour.setData(list_hour);
		end_hour.setData(list_hour);
		start_minites.setData(list_minites);
		end_minites.setData(list_minites);
		start_hour.setDefault(0);
		end_hour.setDefault(0);
		start_minites.setDefault(0);
		end_minites.setDefault(0);
	}

	public void setOnSelectingListener(
			OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		void selected(boolean selected);
	}


	public String getCity_code_string() {
		return city_code_string;
	}
	/**
	 * Start 08:30 and end 17:05 give 08:30:17:05.
	 */
	public String getTime_string() {
		time_string=start_hour.getSelectedText()+":"+start_minites.getSelectedText()+":"
				+end_hour.getSelectedText()+":"+end_minites.getSelectedText();
		return time_string;
	}
}
