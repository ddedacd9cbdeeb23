/*
 * Builds the personal-center page from the ui_five layout, binds its rows to one click handler,
 * and fills the header from the app's current user info. Both constructors go through initView,
 * which looks up every view, registers this object as the click listener of twelve rows, and then
 * calls setUserData, so the views are found before they are filled. onClick routes each click by
 * view id to its matching screen, and only the personal-info row is opened for a result. Three
 * badge setters show or hide their unread counts independently.
 */
package com.zenvirio.shopApp.mui;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.SettingActivity;
import com.zenvirio.shopApp.activity.account.MyAccountActivity;
import com.zenvirio.shopApp.activity.chart.ChartHistoryListActivity;
import com.zenvirio.shopApp.activity.chart.OrderMessageListActivity;
import com.zenvirio.shopApp.activity.chart.SystemMessageListActivity;
import com.zenvirio.shopApp.activity.cooperation.MyCooperationActivity;
import com.zenvirio.shopApp.activity.dynamic.MyDynamicListActivity;
import com.zenvirio.shopApp.activity.login.MyShareActivity;
import com.zenvirio.shopApp.activity.order.MyOrderListActivity;
import com.zenvirio.shopApp.activity.personal.MyAuthenticationActiity;
import com.zenvirio.shopApp.activity.personal.PersonInfoActivity;
import com.zenvirio.shopApp.activity.shop.ShopInfoActivity;
import com.zenvirio.shopApp.http.MImageLoader;

/**
 * Acts as its own click listener, so onClick must cover every row registered in initView; an id
 * with no branch does nothing.
 */
public class UI_five extends BaseUi implements View.OnClickListener {
	/**
	 * Host activity, stored first in initView because onClick builds intents from it.
	 */
	private BaseActivity context;
	/**
	 * Holder for the inflated ui_five layout; every view field below is looked up through its
	 * getView.
	 */
	public ZTBaseUi mainUi1P;
	ImageView user_image_iv;
	TextView user_name_tv, user_phone_tv, request_user_name_tv,
			request_user_code_tv,un_read_num;
	RelativeLayout chart_message_lay, system_message_lay, order_message_lay;
	LinearLayout authentication_lay, my_shop_lay, my_dynamic_lay,
			shop_order_lay, my_cooperation_lay, my_account_lay, setting_lay,
			my_request_lay, personal_info_lay;
	/**
	 * Two more unread badges, driven by setUnReadSysMessageNum0 and setUnReadSysMessageNum1
	 * separately from un_read_num.
	 */
	TextView  un_read_num0, un_read_num1;

	/**
	 * Both constructors hand the activity to BaseUi and then run the same initView, so either one
	 * leaves the page fully wired.
	 */
	public UI_five(BaseActivity context) {
		super(context);
		initView(context);
	}

	public UI_five(BaseActivity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(BaseActivity context) {
		this.context = context;
		mainUi1P = ZTBaseUi.get(context, R.layout.ui_five);

		chart_message_lay = (RelativeLayout) mainUi1P
				.getView(R.id.chart_message_lay);
		system_message_lay = (RelativeLayout) mainUi1P
				.getView(R.id.system_message_lay);
		order_message_lay = (RelativeLayout) mainUi1P
				.getView(R.id.order_message_lay);
		authentication_lay = (LinearLayout) mainUi1P
				.getView(R.id.authentication_lay);
		my_shop_lay = (LinearLayout) mainUi1P.getView(R.id.my_shop_lay);
		my_dynamic_lay = (LinearLayout) mainUi1P.getView(R.id.my_dynamic_lay);
		shop_order_lay = (LinearLayout) mainUi1P.getView(R.id.shop_order_lay);
		my_cooperation_lay = (LinearLayout) mainUi1P
				.getView(R.id.my_cooperation_lay);
		my_account_lay = (LinearLayout) mainUi1P.getView(R.id.my_account_lay);
		setting_lay = (LinearLayout) mainUi1P.getView(R.id.setting_lay);
		my_request_lay = (LinearLayout) mainUi1P.getView(R.id.my_request_lay);
		personal_info_lay = (LinearLayout) mainUi1P
				.getView(R.id.personal_info_lay);

		user_image_iv = (ImageView) mainUi1P.getView(R.id.user_image_iv);
		user_name_tv = (TextView) mainUi1P.getView(R.id.user_name_tv);
		user_phone_tv = (TextView) mainUi1P.getView(R.id.user_phone_tv);
		request_user_name_tv = (TextView) mainUi1P
				.getView(R.id.request_user_name_tv);
		request_user_code_tv = (TextView) mainUi1P
				.getView(R.id.request_user_code_tv);

		un_read_num = (TextView) mainUi1P.getView(R.id.un_read_num);

		un_read_num0 = (TextView) mainUi1P.getView(R.id.un_read_num0);
		un_read_num1 = (TextView) mainUi1P.getView(R.id.un_read_num1);

		// Every row shares this object as its listener, and onClick tells the rows apart by view
		// id.
		chart_message_lay.setOnClickListener(this);
		system_message_lay.setOnClickListener(this);
		order_message_lay.setOnClickListener(this);
		authentication_lay.setOnClickListener(this);
		my_shop_lay.setOnClickListener(this);
		my_dynamic_lay.setOnClickListener(this);
		shop_order_lay.setOnClickListener(this);
		my_cooperation_lay.setOnClickListener(this);
		my_account_lay.setOnClickListener(this);
		setting_lay.setOnClickListener(this);
		my_request_lay.setOnClickListener(this);
		personal_info_lay.setOnClickListener(this);

		// Fills the header once at build time; setUserData is public, so it can be called again to
		// refresh the header.
		setUserData();
	}

	/**
	 * Copies the name, mobile, inviter and invitation code from App's user info into the header
	 * and loads the avatar through MImageLoader. It calls getUserInfo afresh on each line, so it
	 * shows whichever user object App holds at the moment of the call.
	 */
	public void setUserData() {
		user_name_tv.setText(App.getInstance().getUserInfo().getName());
		user_phone_tv.setText(App.getInstance().getUserInfo().getMobile());
		request_user_name_tv.setText(App.getInstance().getUserInfo()
				.getInviter());
		request_user_code_tv.setText(App.getInstance().getUserInfo()
				.getInvitation_code());
		MImageLoader.displayImage(App.getInstance().getUserInfo().getAvatar(),
				user_image_iv);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with one registered row and opens that row's screen
		// with the animated start helpers from BaseUi.
		if (v.getId() == R.id.chart_message_lay) {
			// 聊天记录
			startActivityByAniamtion(ChartHistoryListActivity.class);
		} else if (v.getId() == R.id.system_message_lay) {
			// 系统通知
			Intent intent = new Intent(context, SystemMessageListActivity.class);
			startActivityByAniamtion(intent);
		} else if (v.getId() == R.id.order_message_lay) {
			// 订单通知
			Intent intent = new Intent(context, OrderMessageListActivity.class);
			startActivityByAniamtion(intent);
		} else if (v.getId() == R.id.authentication_lay) {
			// 我的认证
			startActivityByAniamtion(MyAuthenticationActiity.class);
		} else if (v.getId() == R.id.my_shop_lay) {
			// 我的店铺
			startActivityByAniamtion(ShopInfoActivity.class);
		} else if (v.getId() == R.id.my_dynamic_lay) {
			// 我的动态
			startActivityByAniamtion(MyDynamicListActivity.class);
		} else if (v.getId() == R.id.shop_order_lay) {
			// 店铺订单
			startActivityByAniamtion(MyOrderListActivity.class);
		} else if (v.getId() == R.id.my_cooperation_lay) {
			// 我的合作
			startActivityByAniamtion(MyCooperationActivity.class);
		} else if (v.getId() == R.id.my_account_lay) {
			// 我的账户
			startActivityByAniamtion(MyAccountActivity.class);
		} else if (v.getId() == R.id.setting_lay) {
			// 设置
			startActivityByAniamtion(SettingActivity.class);
		} else if (v.getId() == R.id.my_request_lay) {
			// 我的邀请
			startActivityByAniamtion(MyShareActivity.class);
		} else if (v.getId() == R.id.personal_info_lay) {
			// 个人信息
			Intent intent = new Intent(context, PersonInfoActivity.class);
			// Only this row is opened for a result, with CodeGlobal.REFRESH_MY as the request code
			// so the host activity can tell its return apart from the others.
			startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_MY);
		}
	}

	/**
	 * Shows the count on un_read_num when it is positive; zero or a negative count hides the badge
	 * with GONE, so it takes no layout space. For example, 3 shows "3" and 0 hides the badge.
	 */
	public void setUnReadMessageNum (int num){
		if (num>0){
			un_read_num.setVisibility(View.VISIBLE);
			un_read_num.setText(num + "");
		}else{
			un_read_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as setUnReadMessageNum, applied to un_read_num0 only.
	 */
	public void setUnReadSysMessageNum0(int num) {
		if (num > 0) {
			un_read_num0.setVisibility(View.VISIBLE);
			un_read_num0.setText(num + "");
		} else {
			un_read_num0.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule again, applied to un_read_num1 only.
	 */
	public void setUnReadSysMessageNum1(int num) {
		if (num > 0) {
			un_read_num1.setVisibility(View.VISIBLE);
			un_read_num1.setText(num + "");
		} else {
			un_read_num1.setVisibility(View.GONE);
		}
	}
}
