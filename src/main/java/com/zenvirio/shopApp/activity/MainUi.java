package com.zenvirio.shopApp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.goods.GoodsInfoActivity;
import com.zenvirio.shopApp.activity.login.RegisterActivity;
import com.zenvirio.shopApp.adapter.MainUiAdapter;
import com.zenvirio.shopApp.bean.OrderMessageBean;
import com.zenvirio.shopApp.bean.SystemMessageBean;
import com.zenvirio.shopApp.custom.CustomMainMenu;
import com.zenvirio.shopApp.custom.CustomViewPageT;
import com.zenvirio.shopApp.custom.IMenuOnClickListener;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.mui.UI_five;
import com.zenvirio.shopApp.mui.UI_four;
import com.zenvirio.shopApp.mui.UI_one;
import com.zenvirio.shopApp.mui.UI_three;
import com.zenvirio.shopApp.mui.UI_two;
import com.zenvirio.shopApp.service.ChartService;

import com.zenvirio.shopApp.utils.LogUtils;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MainUi extends BaseActivity implements IMenuOnClickListener {
    private final static String TAG = "MainUi";
    public static CustomViewPageT viewpage;
    public static CustomMainMenu menu;
    public UI_one u_one = null;
    private UI_two u_two = null;
    private UI_three u_three = null;
    private UI_four u_four = null;
    public static UI_five u_five = null;
    public RadioGroup group;
    private MainUiAdapter adapter;
    private List<View> views = new ArrayList<View>();
    private static boolean isExit = false;
    private InnerMessageReceiver mReceiver;
    TextView un_read_num;
    Intent intent;

    public static boolean from2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().getUserInfo() == null) {// 未登录（如看完引导页）先去登录
            startActivityByAniamtion(RegisterActivity.class);
            finish();
            return;
        }

        App.activityList.add(this);
        screenManager.pushActivity(this);
        intent = new Intent(this, ChartService.class);
        startService(intent);

        if (SharedPreferencesUtils.getPushGoodsId(this) != null) {
            Intent intent = new Intent(context, GoodsInfoActivity.class);
            intent.putExtra("goodsid", SharedPreferencesUtils.getPushGoodsId(this));
            startActivityByAniamtion(intent);
        }

        initUi();
        initData();

        HttpRequestManager.getInstance(this).getOSS();
        HttpRequestManager.getInstance(this).getConfigure();
        HttpRequestManager.getInstance(this).userAddressInfo();
        HttpRequestManager.getInstance(this).getShopService();
        HttpRequestManager.getInstance(this).updateGPS(2);
        HttpRequestManager.getInstance(this).blance();
        //消息提示
        getSystemMessage();
        getOrderMessage();
    }

    @Override
    public void getDatas() {

    }

    private void initData() {
        u_one = new UI_one(this);
        views.add(u_one.mainUi1.getConvertView());
        u_two = new UI_two(this);
        views.add(u_two.mainUi1.getConvertView());
        u_three = new UI_three(this, MainUi.this);
        views.add(u_three.mainUi1.getConvertView());
        u_four = new UI_four(this);
        views.add(u_four.mainUi1P.getConvertView());
        u_five = new UI_five(this);
        views.add(u_five.mainUi1P.getConvertView());
        adapter = new MainUiAdapter(views);
        viewpage.setAdapter(adapter);
        getUnReadMessage();

        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) group.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        if (mReceiver == null) {
            mReceiver = new InnerMessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config1.BROADCAST_REFRESH_UNREAD);
        filter.addAction(Config1.BROADCAST_REFRESH_UNREAD0);
        filter.addAction(Config1.BROADCAST_REFRESH_UNREAD1);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void initViews() {

    }

    public MainUi getActivity() {
        return this;
    }

    private void initUi() {
        viewpage = getView(R.id.viewPager);
        menu = getView(R.id.customMainMenu1);
        group = menu.setMenuOnClickListener(this);
        un_read_num = getView(R.id.un_read_num);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnReadMessage();

    }

    @Override
    public void setMenu1OnClickListener(View v) {
        LogUtils.i(TAG, "onclick menu 1 ");
        viewpage.setCurrentItem(0, false);
    }

    boolean two = false;
    boolean three = false;
    boolean four = false;

    @Override
    public void setMenu2OnClickListener(View v) {
        LogUtils.i(TAG, "onclick menu 2 ");
        viewpage.setCurrentItem(1, false);
        if (!two) {
            two = true;
            u_two.getShopList();
        }

    }

    @Override
    public void setMenu3OnClickListener(View v) {
        LogUtils.i(TAG, "onclick menu 3 ");
        viewpage.setCurrentItem(2, false);
        if (!three) {
            three = true;
            u_three.initData("0");
        }

    }

    @Override
    public void setMenu4OnClickListener(View v) {
        LogUtils.i(TAG, "onclick menu 4 ");
        viewpage.setCurrentItem(3, false);
        if (!four) {
            four = true;
            u_four.cooperationList(0);
        }
    }

    @Override
    public void setMenu5OnClickListener(View v) {

        LogUtils.i(TAG, "onclick menu 4 ");
        viewpage.setCurrentItem(4, false);
        HttpRequestManager.getInstance(this).userAddressInfo();
    }

    public void getUnReadMessage() {

        int size = App.db.getAllUnReadMessage();// 未读消息数量
        int s0 = App.db.getSystemMessageList("0", "0");// 未读系统消息数量
        int s1 = App.db.getSystemMessageList("1", "0");// 未读订单消息数量

        if ((size + s0 + s1) > 0) {
            un_read_num.setVisibility(View.VISIBLE);
            un_read_num.setText((size + s0 + s1) +"");
        } else {
            un_read_num.setVisibility(View.GONE);
        }
        u_five.setUnReadMessageNum(size);
        u_five.setUnReadSysMessageNum0(s0);
        u_five.setUnReadSysMessageNum1(s1);
    }

    public void setPage(int page) {
        switch (page) {
            case 1:
                viewpage.setCurrentItem(0, false);
                break;
            case 2:
                viewpage.setCurrentItem(1, false);
                break;
            case 3:
                viewpage.setCurrentItem(2, false);
                break;
            case 4:
                viewpage.setCurrentItem(3, false);
                break;
            case 5:
                viewpage.setCurrentItem(4, false);
                break;
            default:
                break;
        }
    }

    private class InnerMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Config1.BROADCAST_REFRESH_UNREAD)) {
                getUnReadMessage();
            } else if (intent.getAction().equals(Config1.BROADCAST_REFRESH_UNREAD0)) {
                getSystemMessage();
            } else if (intent.getAction().equals(Config1.BROADCAST_REFRESH_UNREAD1)) {
                getOrderMessage();
            }
        }

    }

    public void getSystemMessage() {
        HttpRequestManager.getInstance(this).getSystemMsg("", new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                List<SystemMessageBean> ll = JSON.parseArray(result.getJSONArray("data").toString(), SystemMessageBean.class);
                addSystemToDB(ll);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    public void getOrderMessage() {
        HttpRequestManager.getInstance(this).orderMessage("", 100, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                List<OrderMessageBean> ll = JSON.parseArray(result.getJSONArray("data").toString(), OrderMessageBean.class);
                addSystemToDB(ll);
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    public void addSystemToDB(List list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                if (object instanceof SystemMessageBean) {
                    App.db.addSystemMessageList(((SystemMessageBean) object).getId(), "0", "0");
                } else if (object instanceof OrderMessageBean) {
                    App.db.addSystemMessageList(((OrderMessageBean) object).getId(), "1", "0");
                }
            }
        }

        getUnReadMessage();
    }

    @Override
    protected void onDestroy() {
        screenManager.popActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                toast(getResources().getString(R.string.exit));
                mHandler.sendEmptyMessageDelayed(0, 5000);
            } else {
                stopService(intent);

                for (Activity mActivity : App.mActivitys) {
                    mActivity.finish();
                }
                System.exit(0);

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    @Override
    public int setLayout() {
        return R.layout.main_ui;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == CodeGlobal.REFRESH_MY) {
                u_five.setUserData();
            } else if (requestCode == CodeGlobal.REFRESH_DYNAMIC_LIST) {
                u_three.initData("0");
            } else if (requestCode == CodeGlobal.REFRESH_GPS) {
                if(data != null){
                    u_two.setGPS(data.getDoubleExtra("lat",0),data.getDoubleExtra("lng",0),data.getStringExtra("address"));
                }
            } else if (requestCode == CodeGlobal.REFRESH_COOPERATION_LIST) {
                u_four.cooperationList(0);
            } else if (requestCode == CodeGlobal.REFRESH_COOPERATION_GPS) {

            } else if (requestCode == CodeGlobal.REFRESH_COOPERATION_SERVICE) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("result");
                    u_four.setService(list);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
