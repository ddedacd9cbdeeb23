/*
 * Lets the user pick shop services from the list kept by App. getServiceData flattens every
 * category into one row per item, and row taps toggle entries in the adapter's position-to-boolean
 * map. The "type" extra picks the mode, 0 for single choice and any other value for multiple
 * choice. The title-bar confirm button returns the checked bean or list under the extra "result"
 * and closes the screen.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollListview;
import com.zenvirio.shopApp.adapter.SelectListAdapter2;
import com.zenvirio.shopApp.bean.SelectServiccBean;
import com.zenvirio.shopApp.bean.ShopServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店内服务
 */
public class SelectShopServiceActivity2 extends BaseActivity {

    NoScrollListview selectlistView;
    SelectListAdapter2 selectListAdapter;
    /**
     * Raw list of SelectServiccBean rows, one per service item, in category order.
     */
    List list = new ArrayList();
    LinearLayout save_lay;
    TextView message;
    /**
     * Selection mode from the intent; 0 (the default when the extra is absent) means single
     * choice.
     */
    int type=0;

    @Override
    public int setLayout() {
        return R.layout.activity_select_shop_service;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        type=getIntent().getIntExtra("type",0);
        setBack();
        showTitle("选择分类");
        selectlistView = getView(R.id.listView);
        save_lay = getView(R.id.save_lay);
        message = getView(R.id.message);
        save_lay.setVisibility(View.GONE);
        // The bottom save layout is hidden, so this title-bar button is the only way to confirm.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (type==0){
                   SelectServiccBean result=selectListAdapter.getSingleSelectData();
                   // When nothing is picked no result intent is set, but the screen still closes.
                   if (result!=null){
                       Intent intent = new Intent();
                       intent.putExtra("result", result);
                       setResult(RESULT_CANCELED, intent);
                   }
               }else{
                   ArrayList result = selectListAdapter.getAllSelectData();
                   if (result != null) {
                       Intent intent = new Intent();
                       intent.putExtra("result", result);
                       setResult(RESULT_CANCELED, intent);
                   }
               }
                // Runs in both modes, with or without a selection.
                finishActivityByAniamtion();
            }
        });
    }

    @Override
    public void getDatas() {
        selectListAdapter = new SelectListAdapter2(context);
        getServiceData();
        selectlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type==0){
                    // Single mode clears every check, then stores the opposite of the tapped row's
                    // old state, so tapping a checked row unchecks it and tapping another moves
                    // the check.
                    if (selectListAdapter.map.get(position)) {
                        selectListAdapter.initChecked();
                        selectListAdapter.map.put(position, false);
                    } else {
                        selectListAdapter.initChecked();
                        selectListAdapter.map.put(position, true);
                    }
                }else{
                    // Multiple mode flips only the tapped row and leaves the others as they are.
                    if (selectListAdapter.map.get(position)) {
                        selectListAdapter.map.put(position, false);
                    } else {
                        selectListAdapter.map.put(position, true);
                    }
                }
                selectListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getServiceData() {
        List<ShopServiceBean> shopServicelist = App.getInstance().getShopServiceList();
        // With a null or empty service list the adapter is never attached, so the list stays
        // blank.
        if (shopServicelist != null && shopServicelist.size() > 0) {
            for (int i = 0; i < shopServicelist.size(); i++) {
                // Each item becomes its own row carrying its category name, e.g. categories with 2
                // and 3 items yield 5 rows.
                for (int j = 0; j < shopServicelist.get(i).getItems().size(); j++) {
                    SelectServiccBean selectServiccBean = new SelectServiccBean();
                    selectServiccBean.setCate(shopServicelist.get(i).getCate());
                    selectServiccBean.setName(shopServicelist.get(i).getItems().get(j));
                    list.add(selectServiccBean);
                }
            }
            selectListAdapter.setList(list);
            // Passes the item counts of the first three categories, 0 for a missing one. For
            // example, counts 2, 3 and 1 give 6 rows.
            selectListAdapter.initTitle(shopServicelist.get(0).getItems().size(),
                    shopServicelist.size() > 1 ? shopServicelist.get(1).getItems().size() : 0,
                    shopServicelist.size() > 2 ? shopServicelist.get(2).getItems().size() : 0);
            selectlistView.setAdapter(selectListAdapter);
        }
    }

}
