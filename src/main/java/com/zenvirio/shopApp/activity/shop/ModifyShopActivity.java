/*
 * Edits a shop's address, opening hours, service phone, photos and service categories. It starts
 * from a ShopInfoBean passed in the intent or, when none is given, from an empty bean seeded with
 * the server's auth info. Every edit is written into the single shopInfoBean field. Child screens
 * receive that bean as an extra and may return a replacement through onActivityResult, after which
 * setData redraws the views. Saving copies the phone field into the bean and sends the whole bean,
 * and it is allowed only once the bean has both lat and lng, which the address picker supplies.
 */
package com.zenvirio.shopApp.activity.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.adapter.DynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.ShopAuthBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.dialog.CityChoiceDialog;
import com.zenvirio.shopApp.dialog.TimeChoiceDialog;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;

public class ModifyShopActivity extends BaseActivity implements View.OnClickListener {

	ShopInfoBean shopInfoBean ;
	CityChoiceDialog cityChoiceDialog ;
	TimeChoiceDialog timeChoiceDialog ;

	LinearLayout luntai_lay ;
	LinearLayout baoyang_lay ;
	LinearLayout meirong_lay ;
	LinearLayout anzhuang_lay ;
	LinearLayout shop_address_lay ;
	LinearLayout shop_time_lay ;
	TextView service_tips1 ;
	TextView service_tips2 ;
	TextView service_tips3 ;
	TextView service_tips4 ;

	NoScrollGridView gridView ;
	/**
	 * Replaced by the bean's photo list in setData. The adapter is rebuilt each time rather than
	 * notified.
	 */
	ArrayList imageList = new ArrayList<>();
	DynamicGridviewListAdpter dynamicGridviewListAdpter ;

	EditText shop_tel_et ;
	TextView modify_image_tv ;
	TextView save_tv ;

	TextView shop_address_tv ;
	TextView shop_time_tv ;

	double lat ;
	double lng ;

	/**
	 * Display mode passed to the grid adapter: 1 when there are no photos, 3 otherwise.
	 */
	int type = 1 ;

	@Override
	public int setLayout() { return R.layout.activity_modify_shop; }

	@Override
	public void initViews() {
		App.activityList.add(this);
		setBack();
		showTitle("门店编辑");

		shopInfoBean = (ShopInfoBean) getIntent().getSerializableExtra("shopinfo");

		luntai_lay = getView(R.id.luntai_lay);
		baoyang_lay = getView(R.id.baoyang_lay);
		meirong_lay = getView(R.id.meirong_lay);
		anzhuang_lay = getView(R.id.anzhuang_lay);
		shop_address_lay = getView(R.id.shop_address_lay);
		shop_address_tv = getView(R.id.shop_address_tv);
		shop_time_lay = getView(R.id.shop_time_lay);
		shop_time_tv = getView(R.id.shop_time_tv);
		gridView = getView(R.id.gridview);
		shop_tel_et = getView(R.id.shop_tel_et);
		modify_image_tv = getView(R.id.modify_image_tv);
		save_tv = getView(R.id.save_tv);
		service_tips1 = getView(R.id.service_tips1);
		service_tips2 = getView(R.id.service_tips2);
		service_tips3 = getView(R.id.service_tips3);
		service_tips4 = getView(R.id.service_tips4);

		save_tv.setOnClickListener(this);
		luntai_lay.setOnClickListener(this);
		baoyang_lay.setOnClickListener(this);
		meirong_lay.setOnClickListener(this);
		anzhuang_lay.setOnClickListener(this);
		shop_address_lay.setOnClickListener(this);
		shop_time_lay.setOnClickListener(this);
		modify_image_tv.setOnClickListener(this);

		setData();

	}

	@Override
	public void getDatas() {

	}

	public void setData(){
		if(shopInfoBean != null){
			shop_address_tv.setText(shopInfoBean.getAddress());
			// Hours are shown as start hour:minute-end hour:minute, so parts 9, 00, 18 and 30 show
			// 9:00-18:30.
			shop_time_tv.setText(shopInfoBean.getStart_hour_time()+":"+shopInfoBean.getStart_minute_time()
					+"-"+shopInfoBean.getEnd_hour_time()+":"+shopInfoBean.getEnd_minute_time());
			shop_tel_et.setText(shopInfoBean.getService_phone());

			imageList = shopInfoBean.getPhotos();
			// Any nonempty list, whatever its size, gets type 3, a visible grid and three columns.
			// Only an empty list hides the grid.
			if(imageList.size() == 0){
				type = 1 ;
				gridView.setVisibility(View.GONE);
			}else if(imageList.size() == 1){
				type = 3 ;
				gridView.setVisibility(View.VISIBLE);
				gridView.setNumColumns(3);
			}else if(imageList.size() == 2){
				type = 3 ;
				gridView.setVisibility(View.VISIBLE);
				gridView.setNumColumns(3);
			}else if(imageList.size() > 2){
				type = 3 ;
				gridView.setVisibility(View.VISIBLE);
				gridView.setNumColumns(3);
			}

			dynamicGridviewListAdpter = new DynamicGridviewListAdpter(ModifyShopActivity.this , imageList , type);
			gridView.setAdapter(dynamicGridviewListAdpter);

			// Each of the four labels shows the item count of one category by position 0 to 3, so
			// a non-null cateskill list needs at least four entries. A null list shows 0 on all
			// four.
			service_tips1.setText(shopInfoBean.getCateskill() != null ? shopInfoBean.getCateskill()
					.get(0).getItems().size()+"个选择":"0个选择");
			service_tips2.setText(shopInfoBean.getCateskill() != null ? shopInfoBean.getCateskill()
					.get(1).getItems().size()+"个选择":"0个选择");
			service_tips3.setText(shopInfoBean.getCateskill() != null ? shopInfoBean.getCateskill()
					.get(2).getItems().size()+"个选择":"0个选择");
			service_tips4.setText(shopInfoBean.getCateskill() != null ? shopInfoBean.getCateskill()
					.get(3).getItems().size()+"个选择":"0个选择");

		}else{
			// Without a bean, an empty one is used at once; only address and phone are filled
			// from the auth info. Lat and lng stay empty, so saving is refused until an address is
			// picked.
			shopInfoBean = new ShopInfoBean();
			getShopAuthInfo();
		}
	}

	public void getShopAuthInfo(){
		showLoading();
		HttpRequestManager.getInstance(ModifyShopActivity.this).shopAuthInfo(new ResultCallBack() {
			@Override public void onSuccess(JSONObject result) {
				cancelLoading();
				try {
					// Parsing errors, including a missing store_info object, are caught and only
					// logged, and the fields stay as they were.
					ShopAuthBean shopAuthBean = JSON.parseObject(result.getJSONObject("store_info").toString() , ShopAuthBean.class);
					// The address is province, city, district and street joined with no
					// separators.
					String address = shopAuthBean.getProvince() + shopAuthBean.getCity()+shopAuthBean.getDistrict()+ shopAuthBean.getAddress();
					String phone = shopAuthBean.getMobile();
					shopInfoBean.setAddress(address);
					shopInfoBean.setService_phone(phone);

					shop_address_tv.setText(shopInfoBean.getAddress());
					shop_tel_et.setText(shopInfoBean.getService_phone());

				}catch (Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String result) {
				cancelLoading();
				toast(result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Child screens here finish with setResult(RESULT_CANCELED) on success. A back press also
		// yields RESULT_CANCELED with null data, hence the data checks.
		if (resultCode == RESULT_CANCELED) {
			if (requestCode == CodeGlobal.REFRESH_GPS) {
				if (data != null) {
					// Missing extras fall back to 0, which becomes the nonempty string "0.0" and
					// so passes the save check.
					shopInfoBean.setLat(String.valueOf(data.getDoubleExtra("lat", 0)));
					shopInfoBean.setLng(String.valueOf(data.getDoubleExtra("lng", 0)));
					shopInfoBean.setAddress(data.getStringExtra("address"));
					shop_address_tv.setText(data.getStringExtra("address"));
				}
			}else if(requestCode == CodeGlobal.REFRESH_DATA){
				if (data != null) {
					// The child's copy replaces the bean whole, and setData rebuilds every view
					// from it, including the grid adapter.
					shopInfoBean = (ShopInfoBean) data.getSerializableExtra("shopinfo");
					setData();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The intent is built on every click but is used only by the four category rows. Type 1 to
		// 4 selects the category, matching the label order in setData.
		Intent subIntent = new Intent(ModifyShopActivity.this , SelectShopServiceActivity.class);
		subIntent.putExtra("shopinfo" , shopInfoBean);
		if(view.getId() == R.id.luntai_lay){
			subIntent.putExtra("type" , 1);
			startActivityForResultByAniamtion(subIntent , CodeGlobal.REFRESH_DATA);
		}else if(view.getId() == R.id.baoyang_lay){
			subIntent.putExtra("type" , 2);
			startActivityForResultByAniamtion(subIntent , CodeGlobal.REFRESH_DATA);
		}else if(view.getId() == R.id.meirong_lay){
			subIntent.putExtra("type" , 3);
			startActivityForResultByAniamtion(subIntent , CodeGlobal.REFRESH_DATA);
		}else if(view.getId() == R.id.anzhuang_lay){
			subIntent.putExtra("type" , 4);
			startActivityForResultByAniamtion(subIntent , CodeGlobal.REFRESH_DATA);
		}else if(view.getId() == R.id.shop_address_lay){
			Intent intent = new Intent(ModifyShopActivity.this , SelectAddressActivity.class);
			startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GPS);
		}else if(view.getId() == R.id.shop_time_lay){
			// The dialog is created once and reused. Its listener reads the field at call time, so
			// it writes into whichever bean shopInfoBean holds then.
			if (timeChoiceDialog == null) {
				timeChoiceDialog = new TimeChoiceDialog(ModifyShopActivity.this , new TimeChoiceDialog.OnDateSetListener() {
					@Override
					public void onDateSet(String string) {
						if (string != null && string.length() > 0) {
							// The dialog's string must have four colon-separated parts: start
							// hour, start minute, end hour, end minute. "08:30:20:00" shows
							// 08:30-20:00, and any other count is ignored.
							String[] time = string.split(":");
							if (time.length == 4) {
								shop_time_tv.setText(time[0] + ":"+ time[1]
										+ "-"+ time[2] + ":" + time[3]);
								shopInfoBean.setStart_hour_time(time[0]);
								shopInfoBean.setStart_minute_time(time[1]);
								shopInfoBean.setEnd_hour_time(time[2]);
								shopInfoBean.setEnd_minute_time(time[3]);
							}
						}
					}
				});
				timeChoiceDialog.Show();
			} else {
				timeChoiceDialog.Show();
			}
		}else if(view.getId() == R.id.modify_image_tv){
			Intent intent = new Intent(ModifyShopActivity.this , PublishShopImageActivity.class);
			intent.putExtra("shopinfo" , shopInfoBean);
			startActivityForResultByAniamtion(intent , CodeGlobal.REFRESH_DATA);
		}else if(view.getId() == R.id.save_tv){
			// Both coordinates must be nonempty strings. A new bean with no address picked has
			// neither.
			if(!TextUtils.isEmpty(shopInfoBean.getLat()) && !TextUtils.isEmpty(shopInfoBean.getLng())){
				saveShopInfo();
			}else{
				toast("位置信息获取失败，请先开启定位");
			}
		}
	}

	public void saveShopInfo(){

		// The phone is the only field read from the views at save time. All others were written
		// into the bean as they were edited.
		shopInfoBean.setService_phone(shop_tel_et.getText().toString());

		showLoading();
		HttpRequestManager.getInstance(ModifyShopActivity.this).modifyShopInfo(shopInfoBean, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				cancelLoading();
				// This follows the same RESULT_CANCELED convention that this screen reads from its
				// own children.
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
	
}
