package com.zenvirio.shopApp.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.login.RegisterActivity;
import com.zenvirio.shopApp.dialog.CustomDialog;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FileSizeUtil;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

public class SettingActivity extends  BaseActivity {
    TextView clear_cache_tv,clear_chart_tv,logout_tv;
    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("设置");
        clear_cache_tv = getView(R.id.clear_cache_tv);
        clear_chart_tv = getView(R.id.clear_chart_tv);
        logout_tv = getView(R.id.logout_tv);
        clear_cache_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        clear_chart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.db.deleteDB();
                toast("聊天记录删除成功");
            }
        });
        logout_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLogoutDialog();
            }
        });
    }

    @Override
    public void getDatas() {

    }
    public void logout(){
        showLoading();
        HttpRequestManager.getInstance(this).logout(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                closeAllActivity();
                SharedPreferencesUtils.setUserInfo(SettingActivity.this,"");
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }
    public void closeAllActivity(){
        if(App.activityList != null && App.activityList.size() > 0){
            for(int i=0;i<App.activityList.size();i++){
                App.activityList.get(i).finish();
            }
        }
        startActivityByAniamtion(RegisterActivity.class);
    }

    public void ShowDialog()
    {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/shopApp";
        final double size = FileSizeUtil.getFileOrFilesSize(path ,2);
        CustomDialog.Builder customDialog = new CustomDialog.Builder(context);
        customDialog.setMessage("检测到缓存:" + size + "KB");
        customDialog.setPositiveButton("立即清除",
                new android.content.DialogInterface.OnClickListener()
                {
                    public void onClick(
                            android.content.DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        FileSizeUtil.deleteDirectory(path) ;
                    }
                });
        customDialog.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener()
                {
                    public void onClick(
                            android.content.DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        customDialog.create().show();
    }
    public void ShowLogoutDialog()
    {
        CustomDialog.Builder customDialog = new CustomDialog.Builder(context);
        customDialog.setMessage("是否退出登录?");
        customDialog.setTitle("提示");
        customDialog.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener()
                {
                    public void onClick(
                            android.content.DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        logout();
                    }
                });
        customDialog.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener()
                {
                    public void onClick(
                            android.content.DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        customDialog.create().show();
    }
}
