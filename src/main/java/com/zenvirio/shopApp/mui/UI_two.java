/*
 * Shows a list of shops near a location, with two drop-down filters above it. initP reads the
 * device location from App, wires the title to the address picker and measures the screen, and
 * initViews wires the list and the two filter bars. getShopList sends lng, lat and cates to
 * HttpRequestManager and replaces the whole list with the result, with no paging. The service
 * popup fills cates from its checked entries. The sort popup switches lng and lat between the
 * device location and the work location stored by setGPS. Both popups then call getShopList.
 */
package com.zenvirio.shopApp.mui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.activity.shop.ShopInfoActivity;
import com.zenvirio.shopApp.adapter.SelectListAdapter;
import com.zenvirio.shopApp.adapter.ShopListAdapter;
import com.zenvirio.shopApp.bean.SelectServiccBean;
import com.zenvirio.shopApp.bean.ShopListBean;
import com.zenvirio.shopApp.custom.CustomTitle;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class UI_two extends BaseUi implements View.OnClickListener {

    PullToRefreshListView shop_list;
    List<ShopListBean> list = new ArrayList<ShopListBean>();
    ShopListAdapter shopListAdapter;
    private BaseActivity context;
    boolean isloadmore;
    /**
     * Screen size in pixels; both popups are created with exactly this width and height.
     */
    int height, width;
    float scale;
    TextView select_service_tv, default_sort_tv;
    // 异常消息
    public static final String noNetwork = "网络连接失败";
    LinearLayout select_service_lay, default_sort_lay;
    ImageView select_service_iv, default_sort_iv;
    PopupWindow select_window = null, sort_window = null;
    /**
     * work_lng and work_lat hold the location passed to setGPS and stay 0 until it runs; lng and
     * lat are what getShopList sends.
     */
    double work_lng = 0, work_lat = 0, lng, lat;
    /**
     * Service filter sent with every shop request; it stays empty until the service popup's
     * confirm button replaces it.
     */
    ArrayList<String> cates = new ArrayList<String>();
    public ZTBaseUi mainUi1;

    public UI_two(MainUi context) {
        super(context);
        initP(context);
    }

    public UI_two(MainUi context, AttributeSet attrs) {
        super(context, attrs);
        initP(context);
    }


    private void initP(MainUi context) {
        this.context = context;
        mainUi1 = ZTBaseUi.get(context, R.layout.ui_two);
        title = (CustomTitle) mainUi1.getView(R.id.ctitle);
        // The first query location is the device location held by App.
        lng = App.get_latlng().longitude;
        lat = App.get_latlng().latitude;
        // The GPS icon and the title text both open the address picker with the REFRESH_GPS
        // request code.
        title.setLeftImage(R.drawable.gps, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectAddressActivity.class);
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GPS);
            }
        });

        title.setLeftText("选择施工位置", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectAddressActivity.class);
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GPS);
            }
        });


        // Display.getHeight and getWidth give the screen size in pixels.
        height = context.getWindowManager().getDefaultDisplay().getHeight();
        width = context.getWindowManager().getDefaultDisplay().getWidth();
        scale = context.getResources().getDisplayMetrics().density;

        initViews();

    }

    private void initViews() {
        shop_list = (PullToRefreshListView) mainUi1.getView(R.id.shop_list);
        // Pull-up is never enabled here, since getShopList always loads the full list and the
        // pull-up handler does nothing.
        shop_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        shopListAdapter = new ShopListAdapter(context);

        select_service_lay = (LinearLayout) mainUi1.getView(R.id.select_service_lay);
        default_sort_lay = (LinearLayout) mainUi1.getView(R.id.default_sort_lay);

        select_service_tv = (TextView) mainUi1.getView(R.id.select_service_tv);
        default_sort_tv = (TextView) mainUi1.getView(R.id.default_sort_tv);

        select_service_iv = (ImageView) mainUi1.getView(R.id.select_service_iv);
        default_sort_iv = (ImageView) mainUi1.getView(R.id.default_sort_iv);

        select_service_lay.setOnClickListener(this);
        default_sort_lay.setOnClickListener(this);

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh list counts its header as position 0, so position 1 is list index 0.
                Intent intent = new Intent(context, ShopInfoActivity.class);
                intent.putExtra("id", list.get(position - 1).getUid());
                intent.putExtra("order_num", list.get(position - 1).getOrder_num());
                intent.putExtra("score", list.get(position - 1).getScore());

                startActivityByAniamtion(intent);
            }
        });

        shop_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getShopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
    }

    public void getShopList() {
        context.showLoading();
        HttpRequestManager.getInstance(context).shopList(lng, lat, cates, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                shop_list.onRefreshComplete();
                // Each result replaces list outright and the adapter is set again, so filters
                // narrow or widen the whole list rather than adding to it.
                list = JSONObject.parseArray(result.getJSONArray("list").toString(), ShopListBean.class);
                shopListAdapter.setList(list);
                shop_list.setAdapter(shopListAdapter);
            }

            @Override
            public void onFailure(String result) {
                shop_list.onRefreshComplete();
                context.cancelLoading();
                toast(result);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each filter bar turns its text c1 and its arrow up while its popup is open; the popup's
        // dismiss listener turns them back to c2 and down.
        switch (v.getId()) {
            case R.id.select_service_lay:
                select_service_tv.setTextColor(getResources().getColor(R.color.c1));
                select_service_iv.setImageResource(R.drawable.sanjiao_up);
                showServicePop();
                break;
            case R.id.default_sort_lay:
                default_sort_tv.setTextColor(getResources().getColor(R.color.c1));
                default_sort_iv.setImageResource(R.drawable.sanjiao_up);
                showSortPop();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the multi-choice service filter from four fixed names; nothing changes the query
     * until the confirm button is pressed.
     */
    public void showServicePop() {
        List<SelectServiccBean> list = new ArrayList<SelectServiccBean>();
        SelectServiccBean selectServiccBean1 = new SelectServiccBean();
        selectServiccBean1.setName("轮胎");
        list.add(selectServiccBean1);

        SelectServiccBean selectServiccBean2 = new SelectServiccBean();
        selectServiccBean2.setName("保养");
        list.add(selectServiccBean2);

        SelectServiccBean selectServiccBean3 = new SelectServiccBean();
        selectServiccBean3.setName("美容");
        list.add(selectServiccBean3);

        SelectServiccBean selectServiccBean4 = new SelectServiccBean();
        selectServiccBean4.setName("安装");
        list.add(selectServiccBean4);


        View popupView = context.getLayoutInflater().inflate(R.layout.shop_list_select_service, null);

        final PullToRefreshListView selectlistView = (PullToRefreshListView) popupView.findViewById(R.id.listView);
        final LinearLayout bottom_lay = (LinearLayout) popupView.findViewById(R.id.bottom_lay);
        final LinearLayout all_lay = (LinearLayout) popupView.findViewById(R.id.all_lay);
        LinearLayout more_lay = (LinearLayout) popupView.findViewById(R.id.more_lay);

        TextView reset_tv = (TextView) popupView.findViewById(R.id.reset_tv);
        TextView sure_tv = (TextView) popupView.findViewById(R.id.sure_tv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) all_lay.getLayoutParams();

        // DISABLED keeps the popup's list from being pulled, while its header still shifts item
        // positions by one.
        selectlistView.setMode(PullToRefreshBase.Mode.DISABLED);
        final SelectListAdapter selectListAdapter = new SelectListAdapter(context);
        selectListAdapter.setList(list);
        selectlistView.setAdapter(selectListAdapter);

        bottom_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping bottom_lay closes the popup and leaves cates as it was.
                select_window.dismiss();
            }
        });

        reset_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset only clears the checks on screen; cates and the shop list change only on
                // confirm.
                selectListAdapter.initChecked();
                selectListAdapter.notifyDataSetChanged();
            }
        });

        sure_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm closes the popup, copies the checked entries into cates and reloads the
                // list with them.
                select_window.dismiss();
                cates = selectListAdapter.getSelectDataToList();
                getShopList();
            }
        });

        selectlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle the checked state of the tapped item (position 0 is the list header)
                if (selectListAdapter.map.get(position - 1)) {
                    selectListAdapter.map.put(position - 1, false);
                } else {
                    selectListAdapter.map.put(position - 1, true);
                }
                selectListAdapter.notifyDataSetChanged();
            }
        });


        // The popup is given the whole screen size and shown under the service bar; a background
        // is set together with outside-touch and focus so that taps outside or the back key close
        // it.
        select_window = new PopupWindow(popupView, width, height);
        select_window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        select_window.setFocusable(true);
        select_window.setOutsideTouchable(true);
        select_window.update();
        select_window.showAsDropDown(select_service_lay, 0, 10);
        select_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                select_service_tv.setTextColor(getResources().getColor(R.color.c2));
                select_service_iv.setImageResource(R.drawable.sanjiao_down);
            }
        });
    }

    /**
     * Builds a single-choice sort list with three fixed options; a tap applies at once, with no
     * confirm step.
     */
    public void showSortPop() {
        List<SelectServiccBean> list = new ArrayList<SelectServiccBean>();
        SelectServiccBean selectServiccBean1 = new SelectServiccBean();
        selectServiccBean1.setName("默认排序");
        list.add(selectServiccBean1);

        SelectServiccBean selectServiccBean2 = new SelectServiccBean();
        selectServiccBean2.setName("按施工位置附近排序");
        list.add(selectServiccBean2);

        SelectServiccBean selectServiccBean3 = new SelectServiccBean();
        selectServiccBean3.setName("按定位位置附近排序");
        list.add(selectServiccBean3);


        View popupView = context.getLayoutInflater().inflate(R.layout.shop_list_select_service, null);

        final PullToRefreshListView selectlistView = (PullToRefreshListView) popupView.findViewById(R.id.listView);
        final LinearLayout bottom_lay = (LinearLayout) popupView.findViewById(R.id.bottom_lay);
        final LinearLayout all_lay = (LinearLayout) popupView.findViewById(R.id.all_lay);
        LinearLayout more_lay = (LinearLayout) popupView.findViewById(R.id.more_lay);

        TextView reset_tv = (TextView) popupView.findViewById(R.id.reset_tv);
        TextView sure_tv = (TextView) popupView.findViewById(R.id.sure_tv);

        // This popup inflates the same layout as the service popup, and hiding more_lay is the
        // only layout change between them.
        more_lay.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) all_lay.getLayoutParams();

        selectlistView.setMode(PullToRefreshBase.Mode.DISABLED);
        final SelectListAdapter selectListAdapter = new SelectListAdapter(context);
        selectListAdapter.setList(list);
        selectlistView.setAdapter(selectListAdapter);

        bottom_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort_window.dismiss();
            }
        });

        selectlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: clear all, then set the tapped item
                if (selectListAdapter.map.get(position - 1)) {
                    selectListAdapter.initChecked();
                    selectListAdapter.map.put(position - 1, false);
                } else {
                    selectListAdapter.initChecked();
                    selectListAdapter.map.put(position - 1, true);
                }
                selectListAdapter.notifyDataSetChanged();
                // Positions 1 to 3 are the three options. The second sorts by the work location
                // from setGPS; the others by the device's location.
                if (position == 1) {
                    lng = App.latlng.longitude;
                    lat = App.latlng.latitude;
                } else if (position == 2) {
                    // Example: tapping the second option gives position 2, which sends work_lng
                    // and work_lat, or 0 and 0 if setGPS has not run yet.
                    lng = work_lng;
                    lat = work_lat;
                } else if (position == 3) {
                    lng = App.latlng.longitude;
                    lat = App.latlng.latitude;
                }

                // The popup closes before the reload, and its dismiss listener restores the sort
                // bar's colour and arrow.
                sort_window.dismiss();
                getShopList();
            }
        });


        sort_window = new PopupWindow(popupView, width, height);
        sort_window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
        sort_window.setFocusable(true);
        sort_window.setOutsideTouchable(true);
        sort_window.update();
        // Shown with the same size, anchor and offset as the service popup.
        sort_window.showAsDropDown(select_service_lay, 0, 10);
        sort_window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                default_sort_tv.setTextColor(getResources().getColor(R.color.c2));
                default_sort_iv.setImageResource(R.drawable.sanjiao_down);
            }
        });
    }

    /**
     * Stores a work location for the second sort option and shows its name in the title; it does
     * not reload the list, so the new point is used only once that sort option is tapped.
     */
    public void setGPS(double lat, double lng, String name) {
        work_lat = lat;
        work_lng = lng;
        title.setLeftText(name);
    }
}
