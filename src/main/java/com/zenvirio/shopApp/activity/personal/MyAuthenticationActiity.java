/*
 * Shows the current user's shop and Taobao verification status, and opens the matching
 * verification screen when a row is tapped. initViews wires the two rows. getDatas turns the
 * status codes in App's user-address info into labels. Each row launches its screen with
 * REFRESH_DATA and passes the current status under "anth_status". When such a screen returns
 * RESULT_CANCELED, getUserInfo reloads the user info, saves it through SharedPreferencesUtils and
 * calls getDatas again to redraw both labels.
 */
package com.zenvirio.shopApp.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.UserInfoBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

/**
 * 类描述：我的认证
 */

public class MyAuthenticationActiity extends BaseActivity {

    /**
     * The rows act as tap targets, and the text views beside them hold the status labels set in
     * getDatas.
     */
    LinearLayout shop_authentication_lay,taobao_authentication_lay;
    TextView shop_authentication_tv,taobao_authentication_tv;

    @Override
    public int setLayout() {
        return R.layout.activity_authentication_info;
    }

    @Override
    public void initViews() {
        // Adds this screen to App.activityList, the shared list of open activities.
        App.activityList.add(this);
        setBack();
        showTitle("认证");

        shop_authentication_lay = getView(R.id.shop_authentication_lay);
        taobao_authentication_lay = getView(R.id.taobao_authentication_lay);
        shop_authentication_tv = getView(R.id.shop_authentication_tv);
        taobao_authentication_tv = getView(R.id.taobao_authentication_tv);

        shop_authentication_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(MyAuthenticationActiity.this,ShopAuthenticationActiity.class);
               // The shop status is sent as an int extra, while the Taobao row below sends its
               // status as a String, so the same "anth_status" key carries a different type for
               // each screen.
               intent.putExtra("anth_status", App.getInstance().getUserAddressInfo().getStore_status());
               startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
            }
        });
        taobao_authentication_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAuthenticationActiity.this,TaobaoAuthenticationActiity.class);
                intent.putExtra("anth_status", App.getInstance().getUserAddressInfo().getTaobao_store_status());
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
            }
        });
    }

    @Override
    public void getDatas() {
        UserInfoBean userInfoBean =App.getInstance().getUserAddressInfo();

        // The store status is an int code; any value outside 0 to 3 matches no branch, and the
        // label keeps whatever text it already had.
        if(userInfoBean.getStore_status() == 0){
            //0 未认证，1 待审核，2 审核通过，3 审核拒绝
            shop_authentication_tv.setText("未申请认证");
        }else if(userInfoBean.getStore_status() == 1){
            shop_authentication_tv.setText("待审核");
        }else if(userInfoBean.getStore_status() == 2){
            shop_authentication_tv.setText("审核通过");
        }else if(userInfoBean.getStore_status() == 3){
            shop_authentication_tv.setText("审核拒绝");
        }

        // The Taobao status is a String compared with equals, so "2" matches but a value such as
        // "02" does not; an unmatched value leaves the label unchanged.
        if(userInfoBean.getTaobao_store_status().equals("0")){
            //0 未认证，1 待审核，2 审核通过，3 审核拒绝
            taobao_authentication_tv.setText("未申请认证");
        }else if(userInfoBean.getTaobao_store_status().equals("1")){
            taobao_authentication_tv.setText("待审核");
        }else if(userInfoBean.getTaobao_store_status().equals("2")){
            taobao_authentication_tv.setText("审核通过");
        }else if(userInfoBean.getTaobao_store_status().equals("3")){
            taobao_authentication_tv.setText("审核拒绝");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User info is fetched again when a verification screen closes with RESULT_CANCELED, for
        // example on back; other result codes skip the refresh.
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case CodeGlobal.REFRESH_DATA://刷新
                    getUserInfo();
                    break;
            }
        }
    }

    public void getUserInfo() {
        showLoading();
        // Requests user info with an empty first argument; the loading indicator shown above stays
        // up until one of the two callbacks cancels it.
        HttpRequestManager.getInstance(this).otherUserInfo("", new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // The raw response is saved as the user-address info before getDatas runs, so the
                // labels are redrawn only after the stored info has been replaced.
                SharedPreferencesUtils.setUserAddressInfo(MyAuthenticationActiity.this, result.toString());
                getDatas();
            }

            @Override
            public void onFailure(String result) {
                // On failure only the indicator closes: the labels keep the old status and no
                // message is shown.
                cancelLoading();
            }
        });

    }

}
