/*
 * Shows one cooperation request, identified by the "id" intent extra, and lets the viewer act on
 * it. initViews binds the views and hides the bottom bar, then getDatas calls getCooperationInfo;
 * on success the parsed bean goes into cooperationInfoBean and setCooperationInfo fills the text,
 * photos and bottom bar, and on failure the screen closes. Every click handler reads that shared
 * bean and does nothing while it is still null. Whether the creator's uid equals the current
 * user's uid decides which buttons show and what they do: the creator opens user lists, edits or
 * deletes, while others toggle a like, apply or open a chat.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.RoundedImageView;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.map.AddressActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsUserListActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.dialog.SelectPhoto;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.listener.SelectIndexListener;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 合作详情
 */
public class CooperationInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Text views filled by setCooperationInfo; bottom_prise_num and bottom_discuss_num are only
	 * written for the creator, and only when their count is above zero.
	 */
	TextView price_tv, time_tv, address_tv, nickname_tv, city_tv, message_tv,prise_num_tv,apply_num_tc,bottom_prise_num,bottom_discuss_num;

	ImageView userimage_iv,bottom_prise_iv;

	/**
	 * Containers: image_lay holds one view per photo, prise_list_lay and discuss_list_lay receive
	 * avatar views built at runtime, and the bottom_* layouts are the action buttons whose
	 * visibility depends on whether the viewer is the creator.
	 */
	LinearLayout image_lay,prise_list_lay, discuss_list_lay,bottom_prise_lay,bottom_order_lay,bottom_cooperation_lay,bottom_more_lay,
    bottom_ll, prise_user_lay, discuss_user_lay,owener_lay,address_lay;

	/**
	 * Cooperation id from the launching intent; every request and every launched list screen is
	 * keyed by it.
	 */
	String id;

	/**
	 * Stays null until the first successful load, so each click branch checks it before use; it is
	 * replaced on every reload.
	 */
	CooperationInfoBean cooperationInfoBean = null;

    /**
     * Like state sent by priseCooperation: 1 to like, 0 to unlike; the success callback copies it
     * into the bean's has_approval.
     */
    int type = 1;

	@Override
	public int setLayout() {
		return R.layout.activity_cooperation_info;
	}

	@Override
	public void initViews() {
        // Registers this screen in the application-wide activity list held by App.
        App.activityList.add(this);
		setBack();
		showTitle("合作详情");
		// Read before any request, since getCooperationInfo and the list requests send this id.
		id = getIntent().getStringExtra("id");
		userimage_iv = getView(R.id.userimage_iv);
		address_tv = getView(R.id.address_tv);
		nickname_tv = getView(R.id.nickname_tv);
		city_tv = getView(R.id.city_tv);
		price_tv = getView(R.id.price_tv);
		time_tv = getView(R.id.time_tv);
		message_tv = getView(R.id.message_tv);
        prise_num_tv = getView(R.id.prise_tv);
        apply_num_tc = getView(R.id.apply_tc);

		image_lay = getView(R.id.image_lay);
		prise_list_lay = getView(R.id.prise_list_lay);
		discuss_list_lay = getView(R.id.discuss_list_lay);
		bottom_prise_lay = getView(R.id.bottom_prise_lay);
		bottom_order_lay = getView(R.id.bottom_order_lay);
		bottom_cooperation_lay = getView(R.id.bottom_cooperation_lay);
		bottom_more_lay = getView(R.id.bottom_more_lay);
		bottom_ll = getView(R.id.bottom_ll);
        owener_lay = getView(R.id.owener_lay);
		bottom_prise_num = getView(R.id.bottom_prise_num);
		bottom_discuss_num = getView(R.id.bottom_discuss_num);
		bottom_prise_iv = getView(R.id.bottom_prise_iv);
        prise_user_lay = getView(R.id.prise_user_lay);
        discuss_user_lay = getView(R.id.discuss_user_lay);
        address_lay = getView(R.id.address_lay);

        // Both stay hidden until data arrives; setCooperationInfo shows bottom_ll and picks
        // owener_lay's visibility from the ownership check.
        bottom_ll.setVisibility(View.GONE);
        owener_lay.setVisibility(View.GONE);

		bottom_prise_lay.setOnClickListener(this);
		bottom_order_lay.setOnClickListener(this);
		bottom_cooperation_lay.setOnClickListener(this);
		bottom_more_lay.setOnClickListener(this);
        address_lay.setOnClickListener(this);
	}

	@Override
	public void getDatas() {
		// Only the detail request runs here; the liker list is requested later from
		// setCooperationInfo, and only for viewers who are not the creator.
		getCooperationInfo();


	}


	/**
	 * Adds one round avatar per entry to prise_list_lay without clearing it first; any avatar
	 * opens the full liker list (type 2) for this cooperation.
	 */
	public void addPriseUser(List<DynamicDiscussBean> ll){
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		scale = getResources().getDisplayMetrics().density;
		// Cell size is a sixth of the screen width minus 80dp, rounded to a whole number; for
		// example 1080 px at density 3 gives (1080 - 240) / 6 = 140, so each avatar is 120 x 120
		// px plus 5 px margins on every side.
		int  pp = Integer.parseInt(new DecimalFormat("0").format((width - scale*80) * 1.0f / 6));
		for(int i=0;i<ll.size();i++){
			RoundedImageView imageView = new RoundedImageView(this);
			LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(pp - 20,pp - 20);
			lp.setMargins(5,5,5,5);
			imageView.setLayoutParams(lp);
			// The index tag is kept only for entries from the seventh on; the first six overwrite
			// it with the user's uid.
			imageView.setTag(i);

			prise_list_lay.addView(imageView);

			// The first six entries (indexes 0 to 5) load the avatar URL with the Config1.oss_100
			// suffix appended; every later entry shows the hotel_liver_add drawable instead.
			if(i<6) {
				imageView.setTag(ll.get(i).getUid());
				MImageLoader.displayImage(ll.get(i).getAvatar() + Config1.oss_100, imageView);

			}else{
				imageView.setImageResource(R.drawable.hotel_liver_add);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(CooperationInfoActivity.this, PriseGoodsUserListActivity.class);
					intent.putExtra("id", id);
                    intent.putExtra("type", 2);
					startActivityByAniamtion(intent);

				}
			});
		}
	}

    /**
     * Same layout and sizing as addPriseUser, but fills discuss_list_lay and opens the user list
     * screen with type 3.
     */
    public void addDiscussUser(List<DynamicDiscussBean> ll){
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        scale = getResources().getDisplayMetrics().density;
        int  pp = Integer.parseInt(new DecimalFormat("0").format((width - scale*80) * 1.0f / 6));
        for(int i=0;i<ll.size();i++){
            RoundedImageView imageView = new RoundedImageView(this);
            LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(pp - 20,pp - 20);
            lp.setMargins(5,5,5,5);
            imageView.setLayoutParams(lp);
            imageView.setTag(i);

            discuss_list_lay.addView(imageView);

            if(i<6) {
                imageView.setTag(ll.get(i).getUid());
                MImageLoader.displayImage(ll.get(i).getAvatar() + Config1.oss_100, imageView);

            }else{
                imageView.setImageResource(R.drawable.hotel_liver_add);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(CooperationInfoActivity.this, PriseGoodsUserListActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", 3);
                    startActivityByAniamtion(intent);

                }
            });
        }
    }

	@Override
	public void onClick(final View v) {
		// The creator is found by comparing the bean's creatoruid with the logged-in user's uid;
		// an empty creatoruid makes the tap do nothing.
		if(v.getId() == R.id.bottom_prise_lay){
			// The creator opens the liker list; anyone else toggles their own like through
			// priseCooperation.
			if(cooperationInfoBean!=null && !TextUtils.isEmpty(cooperationInfoBean.getCreatoruid())) {
				if(cooperationInfoBean.getCreatoruid().equals(App.getInstance().getUserInfo().getUid())) {
					Intent intent = new Intent(CooperationInfoActivity.this, PriseGoodsUserListActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("type", 2);
					startActivityByAniamtion(intent);
				}else{
					priseCooperation();
				}
			}
		}else if(v.getId() == R.id.bottom_order_lay){
			// For the creator this opens the applicant list and passes the money string along; for
			// others it sends an apply request.
			if(cooperationInfoBean!=null && !TextUtils.isEmpty(cooperationInfoBean.getCreatoruid())) {
				if(cooperationInfoBean.getCreatoruid().equals(App.getInstance().getUserInfo().getUid())) {
					Intent intent = new Intent(CooperationInfoActivity.this, PriseCooperationUserListActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("money", cooperationInfoBean.getMoney());
                    startActivityByAniamtion(intent);
				}else{
					applyCooperation();
				}
			}
		}else if(v.getId() == R.id.bottom_cooperation_lay){
			if(cooperationInfoBean!=null){
                // A status of 2 or more only shows a toast that a partner has been chosen; a null
                // status goes straight to the chat screen, passing the creator's uid, the id, the
                // status and type 2. The status must be a numeric string when present, or parseInt
                // throws.
                if(cooperationInfoBean.getStatus()!=null && Integer.parseInt(cooperationInfoBean.getStatus())>=2) {
                    toast("该需求已选定合作对象");

                }else {
                    Intent intent = new Intent(CooperationInfoActivity.this, ChartActivity.class);
                    intent.putExtra("userId", cooperationInfoBean.getCreatoruid());
                    intent.putExtra("id", cooperationInfoBean.getId());
                    intent.putExtra("status", cooperationInfoBean.getStatus());
                    intent.putExtra("type", 2);
                    startActivityByAniamtion(intent);
                }
			}
		}else if(v.getId() == R.id.bottom_more_lay){
			if(cooperationInfoBean!=null){

			// Pop-up with edit, delete and cancel; index 1 opens the publish screen in edit mode
			// with the whole bean, index 2 deletes, and any other index does nothing.
			SelectPhoto.initPhotoPop(CooperationInfoActivity.this, "编辑", "删除", "取消", false, new SelectIndexListener() {
				@Override
				public void selectButtonIndex(int selectIndex) {
					if (selectIndex == 1) {
                        Intent intent = new Intent(CooperationInfoActivity.this,PublishCooperationInfoActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("cooperationInfoBean", cooperationInfoBean);
                        // Launched with request code REFRESH_DATA so that onActivityResult can
                        // reload the details when the edit screen returns.
                        startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
					} else if (selectIndex == 2) {
						delCooperation();

					}
				}
			});
			}
		}else if(v.getId() == R.id.address_lay){
            if(cooperationInfoBean!=null){
                // Passes the stored coordinates to the map screen; the address text itself is not
                // sent.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("lat", cooperationInfoBean.getLat());
                intent.putExtra("lng", cooperationInfoBean.getLng());
                startActivityByAniamtion(intent);
            }

        }
	}

    @Override
    protected void onActivityResult(int requestCode,final int resultCode, Intent data) {
        // The refresh runs only when the returning screen reports RESULT_CANCELED. That is also the code
        // delCooperation sets before closing.
        if(resultCode==RESULT_CANCELED){
            // Other request codes are ignored even when they return RESULT_CANCELED.
            if(requestCode == CodeGlobal.REFRESH_DATA){
                getCooperationInfo();
            }
        }
    }

    /**
     * Loads the users who liked this cooperation and shows prise_user_lay only when the returned
     * "list" array has entries.
     */
    public void getCooperationPriseUserList(){


        showLoading();
        HttpRequestManager.getInstance(CooperationInfoActivity.this).getCooperationPriseUserList2(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {

                cancelLoading();
                // Expects a "list" array of DynamicDiscussBean entries in the response.
                List<DynamicDiscussBean> ll =JSONObject.parseArray(result.getJSONArray("list").toString(),DynamicDiscussBean.class);
                if(ll.size() > 0){
                    prise_user_lay.setVisibility(View.VISIBLE);
                    addPriseUser(ll);
                }else{
                    prise_user_lay.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(String result) {
                toast(result);
                cancelLoading();

            }
        });
    }


	/**
	 * Same flow as getCooperationPriseUserList, but for applicants, filling discuss_user_lay
	 * through addDiscussUser.
	 */
	public void applyCooperationUserList(){

		showLoading();
		HttpRequestManager.getInstance(CooperationInfoActivity.this).applyCooperationUserList(id, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
                cancelLoading();
                List<DynamicDiscussBean> list = JSONObject.parseArray(result.getJSONArray("list").toString(),DynamicDiscussBean.class);
                if(list.size() > 0){
                    discuss_user_lay.setVisibility(View.VISIBLE);
                    addDiscussUser(list);
                }else{
                    discuss_user_lay.setVisibility(View.GONE);
                }


			}

			@Override
			public void onFailure(String result) {
                cancelLoading();
				toast(result);
			}
		});
	}

	/**
	 * Shows the loading indicator, fetches the details and hands the parsed bean to
	 * setCooperationInfo; a failed load closes the screen, because nothing on it can work without
	 * the bean.
	 */
	public void getCooperationInfo() {

		showLoading();

		HttpRequestManager.getInstance(CooperationInfoActivity.this).cooperationInfo(id, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
                cancelLoading();

				cooperationInfoBean = JSON.parseObject(result.toString(),CooperationInfoBean.class);
				setCooperationInfo();
			}

			@Override
			public void onFailure(String result) {
                cancelLoading();
				toast(result);
                bottom_ll.setVisibility(View.GONE);
                finishActivityByAniamtion();
			}
		});
	}

	/**
	 * Must run only after cooperationInfoBean is set. It fills the text fields, rebuilds the photo
	 * list and then sets the bottom bar for the creator or for another viewer.
	 */
	public void setCooperationInfo(){
        bottom_ll.setVisibility(View.VISIBLE);
		address_tv.setText("施工地点:"+cooperationInfoBean.getAddress());
		MImageLoader.displayImage(cooperationInfoBean.getAvatar(), userimage_iv);
		nickname_tv.setText(cooperationInfoBean.getNickname());
		city_tv.setText("发布于" + cooperationInfoBean.getCity());
		// The money field must hold an integer string; it is scaled by Config1.money_scale and
		// shown with two decimals, so a non-numeric or null value makes parseLong throw.
		price_tv.setText(String.format("%.2f", Long.parseLong(cooperationInfoBean.getMoney())*Config1.money_scale));
		time_tv.setText(PublicMethod.getTimeMessage(cooperationInfoBean.getAddtime()));
		message_tv.setText(cooperationInfoBean.getDesc());
		prise_num_tv.setText(String.valueOf(cooperationInfoBean.getApproval_num()));
		apply_num_tc.setText(String.valueOf(cooperationInfoBean.getApply_num()));
		// Photos are cleared before being re-added, so a reload after editing does not duplicate
		// them.
		image_lay.removeAllViews();

		if (cooperationInfoBean.getPhotos() != null && cooperationInfoBean.getPhotos().size() > 0) {
			for (int i = 0; i < cooperationInfoBean.getPhotos().size(); i++) {
				ImageView imageView = new ImageView(this);
				// Full width with wrap_content height plus adjustViewBounds lets each photo keep
				// its aspect ratio while filling the width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 20, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
				image_lay.addView(imageView);
				MImageLoader.displayImage(cooperationInfoBean.getPhotos().get(i), imageView);
			}

		}
		if(!TextUtils.isEmpty(cooperationInfoBean.getCreatoruid())) {

			// Creator view: like, order and more buttons show and the chat button is hidden. The
			// bottom counters keep their layout text when a count is zero.
			if (cooperationInfoBean.getCreatoruid().equals(App.getInstance().getUserInfo().getUid())) {

                bottom_prise_lay.setVisibility(View.VISIBLE);
				bottom_order_lay.setVisibility(View.VISIBLE);
				bottom_more_lay.setVisibility(View.VISIBLE);
				bottom_cooperation_lay.setVisibility(View.GONE);
                owener_lay.setVisibility(View.GONE);
				if (cooperationInfoBean.getApproval_num() > 0)
					bottom_prise_num.setText(String.valueOf(cooperationInfoBean.getApproval_num()));
				if (cooperationInfoBean.getApply_num() > 0)
					bottom_discuss_num.setText(String.valueOf(cooperationInfoBean.getApply_num()));



			} else {
                // Other viewer: the chat button and owner panel show, the like icon follows
                // has_approval (1 means already liked), and the liker avatars are requested.
                discuss_user_lay.setVisibility(View.GONE);
				bottom_prise_lay.setVisibility(View.VISIBLE);
				bottom_order_lay.setVisibility(View.GONE);
				bottom_more_lay.setVisibility(View.GONE);
				bottom_cooperation_lay.setVisibility(View.VISIBLE);
                owener_lay.setVisibility(View.VISIBLE);

				if (cooperationInfoBean.getHas_approval() == 1) {
					bottom_prise_iv.setImageResource(R.drawable.yi_prise);
				}else{
					bottom_prise_iv.setImageResource(R.drawable.prise);
				}
				getCooperationPriseUserList();

			}
		}
	}

	public void priseCooperation() {
        // Toggles the like: a current has_approval of 1 sends type 0, anything else sends 1.
        if (cooperationInfoBean.getHas_approval() == 1) {
            type = 0;
        } else {
            type = 1;
        }

		showLoading();


		HttpRequestManager.getInstance(CooperationInfoActivity.this).priseCooperation(id, type,new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject object) {
				 toast("点赞成功");
				 cancelLoading();
				// Saving the sent type into the bean makes the next tap send the opposite value
				// and keeps the icon in step with it.
				cooperationInfoBean.setHas_approval(type);
				if (cooperationInfoBean.getHas_approval() == 1) {
					bottom_prise_iv.setImageResource(R.drawable.yi_prise);
				}else{
					bottom_prise_iv.setImageResource(R.drawable.prise);
				}


			}

			@Override
			public void onFailure(String error) {
				cancelLoading();
				toast(error);
			}
		});
	}

	/**
	 * Sends an apply request for this cooperation and only shows a toast; no displayed count is
	 * changed.
	 */
	public void applyCooperation() {

		showLoading();
		HttpRequestManager.getInstance(CooperationInfoActivity.this).applyCooperation(id, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject object) {
				toast("抢单成功");
				cancelLoading();

			}

			@Override
			public void onFailure(String error) {
                cancelLoading();
				toast(error);
			}
		});
	}

	/**
	 * Deletes the cooperation on the server and, on success, closes this screen; on failure the
	 * screen stays open and shows the error.
	 */
	public void delCooperation() {

		showLoading();
		HttpRequestManager.getInstance(CooperationInfoActivity.this).delCooperation(id, new ResultCallBack() {
			@Override
			public void onSuccess(JSONObject object) {
				toast("删除成功");
				cancelLoading();
                // RESULT_CANCELED tells the screen that opened this one to refresh, because the entry no
                // longer exists.
                setResult(RESULT_CANCELED);
                finishActivityByAniamtion();
			}

			@Override
			public void onFailure(String error) {
				cancelLoading();
				toast(error);
			}
		});
	}
}
