/*
 * Shows one shop's detail screen. initViews binds the views, sizes the banner from the screen
 * width, then starts two requests keyed by the "id" extra: shop info and the shop's discussions.
 * When shop info arrives, setData fills the slideshow, address, hours and the service list, and
 * shows the edit entry only to the user whose uid matches the shop. The four service tabs set
 * select, and getServiceData rebuilds the list from the category at that index. Coming back from
 * the edit screen with RESULT_CANCELED fetches the shop info again.
 */
package com.zenvirio.shopApp.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollListview;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.View.SlideShowView;
import com.zenvirio.shopApp.activity.map.AddressActivity;
import com.zenvirio.shopApp.activity.prise.DiscussListActivity;
import com.zenvirio.shopApp.adapter.ShopInfoAdapter;
import com.zenvirio.shopApp.bean.GoodsDiscussBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.bean.ShopServiceBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {
	NoScrollListview listView;
	ShopInfoAdapter shopInfoAdapter;
	LinearLayout shop_viewpager, modify_lay, service1_lay, service2_lay,
			service3_lay, service4_lay, shop_prise_lay, address_lay;
	ImageView btn_back, service1_iv, service2_iv, service3_iv, service4_iv,
			phone_iv;
	TextView address_tv, time_tv, service1_tv, service2_tv, service3_tv,
			service4_tv, order_num_tv, score_tv, person_num_tv;

	RatingBar ratingBar;
	SlideShowView ssv;

	/**
	 * Items of the currently selected service category. The same instance is cleared and refilled
	 * on every tab switch and handed to the adapter.
	 */
	List serviceList = new ArrayList();
	int width, height;
	String id, order_num, score;
	/**
	 * Index into the shop's getCateskill list, set to 0 to 3 by the four tabs. It starts at 3, so
	 * the first getServiceData call shows the category at index 3 before any tab is tapped.
	 */
	int select = 3;
	/**
	 * Starts as an empty bean so that click handlers run before the shop info request returns
	 * still have an object to read. The phone and address handlers guard their fields with
	 * TextUtils.isEmpty.
	 */
	ShopInfoBean shopInfoBean = new ShopInfoBean();

	@Override
	public int setLayout() {
		return R.layout.activity_shop_info;
	}

	@Override
	public void initViews() {
		App.activityList.add(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels is used below to give the banner a fixed aspect ratio.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		// The shop id is used by both requests here and is passed on to the discussion list
		// screen.
		id = getIntent().getStringExtra("id");
		order_num = getIntent().getStringExtra("order_num");
		score = getIntent().getStringExtra("score");

		listView = getView(R.id.listview);
		shop_viewpager = getView(R.id.shop_viewpager);
		modify_lay = getView(R.id.modify_lay);
		service1_lay = getView(R.id.service1_lay);
		service2_lay = getView(R.id.service2_lay);
		service3_lay = getView(R.id.service3_lay);
		service4_lay = getView(R.id.service4_lay);

		service1_iv = getView(R.id.service1_iv);
		service2_iv = getView(R.id.service2_iv);
		service3_iv = getView(R.id.service3_iv);
		service4_iv = getView(R.id.service4_iv);
		service1_tv = getView(R.id.service1_tv);
		service2_tv = getView(R.id.service2_tv);
		service3_tv = getView(R.id.service3_tv);
		service4_tv = getView(R.id.service4_tv);

		address_tv = getView(R.id.address_tv);
		time_tv = getView(R.id.time_tv);
		phone_iv = getView(R.id.phone_iv);
		order_num_tv = getView(R.id.order_num_tv);
		score_tv = getView(R.id.score_tv);

		ratingBar = getView(R.id.rb);
		shop_prise_lay = getView(R.id.shop_prise_lay);
		btn_back = getView(R.id.btn_back);
		person_num_tv = getView(R.id.person_num_tv);
		address_lay = getView(R.id.address_lay);

		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) shop_viewpager
				.getLayoutParams();
		// The banner height is 11/15 of the width, multiplied before the integer division. For
		// example, a width of 1080 gives 11880 / 15 = 792.
		para.height = width * 11 / 15;
		shop_viewpager.setLayoutParams(para);

		phone_iv.setOnClickListener(this);
		modify_lay.setOnClickListener(this);
		service1_lay.setOnClickListener(this);
		service2_lay.setOnClickListener(this);
		service3_lay.setOnClickListener(this);
		service4_lay.setOnClickListener(this);
		shop_prise_lay.setOnClickListener(this);
		address_lay.setOnClickListener(this);

		// The adapter must exist before getShopInfo, because setData calls getServiceData, which
		// notifies this adapter.
		shopInfoAdapter = new ShopInfoAdapter(this);
		btn_back.setOnClickListener(this);
		// The two requests may finish in either order. This works because they update different
		// views: setData fills address, hours, edit entry and services, while the discussion
		// callback fills rating and counts.
		getShopInfo();
		getShopDiscussList();

	}

	public void setData() {
		// A new SlideShowView replaces the old one after removeAllViews. Without the removal, a
		// refresh after editing would stack a second slideshow in the banner.
		ssv = new SlideShowView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ssv.setLayoutParams(params);
		shop_viewpager.removeAllViews();
		shop_viewpager.addView(ssv);
		ssv.setData(shopInfoBean.getPhotos());

		address_tv.setText(shopInfoBean.getAddress());
		// The hours are shown as start hour:minute-end hour:minute, built from the four fields
		// with no padding added here.
		time_tv.setText(shopInfoBean.getStart_hour_time() + ":"
				+ shopInfoBean.getStart_minute_time() + "-"
				+ shopInfoBean.getEnd_hour_time() + ":"
				+ shopInfoBean.getEnd_minute_time());
		getServiceData();

		// The edit entry is visible only when the shop's uid equals the logged-in user's uid.
		// equals is called on the shop's uid.
		if (shopInfoBean.getUid().equals(
				App.getInstance().getUserInfo().getUid())) {

			modify_lay.setVisibility(View.VISIBLE);
		} else {
			modify_lay.setVisibility(View.GONE);
		}
		((ScrollView) getView(R.id.scrollview)).smoothScrollTo(0, 0);

	}

	public void getShopInfo() {
		showLoading();
		HttpRequestManager.getInstance(this).shopInfo(id,
				new ResultCallBack() {
					@Override
					public void onSuccess(JSONObject result) {
						cancelLoading();
						// The parsed response replaces the whole bean, including any bean handed
						// back by the edit screen.
						shopInfoBean = JSON.parseObject(result.toString(),
								ShopInfoBean.class);
						setData();

					}

					@Override
					public void onFailure(String result) {
						cancelLoading();
						toast(result);

					}
				});
	}

	public void getShopDiscussList() {
		HttpRequestManager.getInstance(context).getShopPriseList(id, 0,
				new ResultCallBack() {
					@Override
					public void onSuccess(JSONObject result) {
						GoodsDiscussBean discussBean = JSONObject.parseObject(
								result.toString(), GoodsDiscussBean.class);
						// With a null or empty list, the rating bar and the count views keep their
						// layout defaults. Failures are ignored in onFailure.
						if (null != discussBean.getList()
								&& discussBean.getList().size() > 0) {
							ratingBar.setVisibility(View.VISIBLE);
							ratingBar.setClickable(false);
							// The average star value is shown both on the rating bar and as the
							// score text.
							long star = discussBean.getAvg_star();
							ratingBar.setStar(star);
							// Both count views show the number of entries in the returned list.
							order_num_tv.setText(String.valueOf(discussBean
									.getList().size()));
							score_tv.setText(String.valueOf(star));
							person_num_tv.setText(String.valueOf(discussBean
									.getList().size()));
						}
					}

					@Override
					public void onFailure(String result) {
					}
				});
	}

	@Override
	public void getDatas() {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.modify_lay) {
			Intent intent = new Intent(this, ModifyShopActivity.class);
			intent.putExtra("shopinfo", shopInfoBean);
			// The result of the edit screen comes back in onActivityResult under REFRESH_DATA.
			startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
		} else if (view.getId() == R.id.phone_iv) {
			if (!TextUtils.isEmpty(shopInfoBean.getService_phone())) {
				PublicMethod.sendCall(this, shopInfoBean.getService_phone());
			}
		} else if (view.getId() == R.id.service1_lay) {
			// Each tab branch sets select, swaps in the "_1" drawable and color c1 for the chosen
			// tab, resets the other three, and then rebuilds the list.
			select = 0;
			service1_iv.setImageResource(R.drawable.shop_service_1_1);
			service2_iv.setImageResource(R.drawable.shop_service_2);
			service3_iv.setImageResource(R.drawable.shop_service_3);
			service4_iv.setImageResource(R.drawable.shop_service_4);
			service1_tv.setTextColor(getResources().getColor(R.color.c1));
			service2_tv.setTextColor(getResources().getColor(R.color.c4));
			service3_tv.setTextColor(getResources().getColor(R.color.c4));
			service4_tv.setTextColor(getResources().getColor(R.color.c4));
			getServiceData();
		} else if (view.getId() == R.id.service2_lay) {
			select = 1;
			service1_iv.setImageResource(R.drawable.shop_service_1);
			service2_iv.setImageResource(R.drawable.shop_service_2_1);
			service3_iv.setImageResource(R.drawable.shop_service_3);
			service4_iv.setImageResource(R.drawable.shop_service_4);
			service1_tv.setTextColor(getResources().getColor(R.color.c4));
			service2_tv.setTextColor(getResources().getColor(R.color.c1));
			service3_tv.setTextColor(getResources().getColor(R.color.c4));
			service4_tv.setTextColor(getResources().getColor(R.color.c4));
			getServiceData();
		} else if (view.getId() == R.id.service3_lay) {
			select = 2;
			service1_iv.setImageResource(R.drawable.shop_service_1);
			service2_iv.setImageResource(R.drawable.shop_service_2);
			service3_iv.setImageResource(R.drawable.shop_service_3_1);
			service4_iv.setImageResource(R.drawable.shop_service_4);
			service1_tv.setTextColor(getResources().getColor(R.color.c4));
			service2_tv.setTextColor(getResources().getColor(R.color.c4));
			service3_tv.setTextColor(getResources().getColor(R.color.c1));
			service4_tv.setTextColor(getResources().getColor(R.color.c4));
			getServiceData();
		} else if (view.getId() == R.id.service4_lay) {
			select = 3;
			service1_iv.setImageResource(R.drawable.shop_service_1);
			service2_iv.setImageResource(R.drawable.shop_service_2);
			service3_iv.setImageResource(R.drawable.shop_service_3);
			service4_iv.setImageResource(R.drawable.shop_service_4_1);
			service1_tv.setTextColor(getResources().getColor(R.color.c4));
			service2_tv.setTextColor(getResources().getColor(R.color.c4));
			service3_tv.setTextColor(getResources().getColor(R.color.c4));
			service4_tv.setTextColor(getResources().getColor(R.color.c1));
			getServiceData();
		} else if (view.getId() == R.id.shop_prise_lay) {
			Intent intent = new Intent(this, DiscussListActivity.class);
			// Opens the discussion list with type 2 and this shop's id.
			intent.putExtra("type", 2);
			intent.putExtra("shopId", id);
			startActivityByAniamtion(intent);
		} else if (view.getId() == R.id.btn_back) {
			finishActivityByAniamtion();
		} else if (view.getId() == R.id.address_lay) {
			// The map screen opens only when both coordinates are non-empty. Otherwise the tap
			// does nothing.
			if (!TextUtils.isEmpty(shopInfoBean.getLat())
					&& !TextUtils.isEmpty(shopInfoBean.getLng())) {
				Intent intent = new Intent(this, AddressActivity.class);
				intent.putExtra("lat", shopInfoBean.getLat());
				intent.putExtra("lng", shopInfoBean.getLng());
				startActivityByAniamtion(intent);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED triggers a reload.
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case CodeGlobal.REFRESH_DATA:
				// A returned bean is applied at once, and getShopInfo then refetches. On success
				// the fetched data overwrites the returned bean.
				if (data != null)
					shopInfoBean = (ShopInfoBean) data
							.getSerializableExtra("shopinfo");
				getShopInfo();
				break;
			}
		}
	}

	public void getServiceData() {
		// Clearing and notifying first means the previous tab's items disappear even when the
		// selected category is missing and nothing is refilled.
		serviceList.clear();
		shopInfoAdapter.notifyDataSetChanged();
		List<ShopServiceBean> list = shopInfoBean.getCateskill();
		// The size check keeps select in range. With no category at that index, the list stays
		// empty.
		if (null != list && list.size() > 0 && list.size() > select) {
			// Copies the selected category's items into the shared list one by one.
			for (int i = 0; i < list.get(select).getItems().size(); i++) {
				serviceList.add(list.get(select).getItems().get(i));
			}
			// The adapter is given the list and reattached on every successful rebuild.
			shopInfoAdapter.setList(serviceList);
			listView.setAdapter(shopInfoAdapter);
		}
	}
}
