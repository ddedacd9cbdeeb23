/*
 * Shows a checklist of options and returns the user's choice, with the mode set by the "type"
 * intent extra. Types 1 to 4 edit one service category of a ShopInfoBean. For these, getDatas
 * fills in missing categories through initData and lists that category's items from the app-wide
 * service catalog. The shop's current items come pre-checked, and the save button writes the
 * selection back into the bean. Types 5 to 8 list values from the app configuration and return the
 * selection as a string. getDatas reads type and shopInfoBean, so it depends on initViews having
 * set them. The adapter's map from row index to checked state is shared by the click handler and
 * getServiceData.
 */
package com.zenvirio.shopApp.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollListview;
import com.zenvirio.shopApp.adapter.SelectListAdapter;
import com.zenvirio.shopApp.bean.SelectServiccBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.bean.ShopServiceBean;

import java.util.ArrayList;
import java.util.List;

public class SelectShopServiceActivity extends BaseActivity {

    NoScrollListview selectlistView;
    LinearLayout save_lay;
    TextView message;

    SelectListAdapter selectListAdapter;
    /**
     * Raw list of SelectServiccBean rows shared by every fill method. Each method appends to it,
     * so only one runs per screen.
     */
    List list=new ArrayList<>();

    ShopInfoBean shopInfoBean;
    /**
     * Mode 1 to 8, read from the intent with 1 as the default. Types 1 to 4 map to cateskill index
     * type-1.
     */
    int type=1;
    /**
     * Single-choice flag. Types 1 to 4 and 7 turn it off. Type 5 keeps this default of true, so
     * picks there are single-choice even though type 7 shows the same list as multi-choice.
     */
    boolean isSingle=true;

    @Override
    public int setLayout() {
        return R.layout.activity_select_shop_service;
    }

    @Override
    public void initViews() {

        App.activityList.add(this);
        type=getIntent().getIntExtra("type",1);
        setBack();
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null selection sets no result at all, so the caller sees the
                // activity's default result when it finishes.
                ArrayList<String> selctList=selectListAdapter.getSelectDataToList();
                if(selctList!=null&&selctList.size()>0){
                    if(type==1||type==2||type==3||type==4){

                        // The category's items are replaced, not merged: items [A, B] and
                        // selection [B, C] leave [B, C]. This relies on initData having put an
                        // entry at type-1.
                        shopInfoBean.getCateskill().get(type-1).getItems().clear();
                        shopInfoBean.getCateskill().get(type-1).getItems().addAll(selctList);
                        Intent intent = new Intent();
                        intent.putExtra("shopinfo", shopInfoBean);
                        // The bean comes back with RESULT_CANCELED, so callers read "shopinfo"
                        // whatever the result code.
                        setResult(RESULT_CANCELED, intent);
                    }else {
                        // Types 5–8 return the adapter's selection string under "result" with
                        // RESULT_OK.
                        String result=selectListAdapter.getSelectData();
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        setResult(RESULT_OK, intent);
                    }
                }

                finishActivityByAniamtion();

            }
        });

        if(type==1){
            showTitle("轮胎");
            // Only types 1 to 4 read a bean. For 5 to 8, shopInfoBean stays null.
            shopInfoBean=(ShopInfoBean) getIntent().getSerializableExtra("shopinfo");
        }else if(type==2){
            showTitle("保养");
            shopInfoBean=(ShopInfoBean) getIntent().getSerializableExtra("shopinfo");
        }else if(type==3){
            showTitle("美容");
            shopInfoBean=(ShopInfoBean) getIntent().getSerializableExtra("shopinfo");
        }else if(type==4){
            showTitle("安装");
            shopInfoBean=(ShopInfoBean) getIntent().getSerializableExtra("shopinfo");
        }else if(type==5){
            showTitle("选择业务");
        }else if(type==6){
            showTitle("门店类型");
        }else if(type==7){
            showTitle("门店主营业务");
        }
        else if(type==8){
            showTitle("申请理由");
        }

        selectlistView=getView(R.id.listView);
        save_lay=getView(R.id.save_lay);
        message=getView(R.id.message);
        // The bottom save bar is hidden, and saving goes through the title's right text.
        save_lay.setVisibility(View.GONE);
    }

    @Override
    public void getDatas() {
        // initData runs before getServiceData, so the pre-check step finds a category at each
        // index.
        if(type==1||type==2||type==3||type==4){
           initData();
        }

        // The adapter is created before any fill method runs, and each of them calls setList on
        // it.
        selectListAdapter=new SelectListAdapter(context);

        if(type==1){
            isSingle=false;
            getServiceData(0);
        }else if (type==2){
            isSingle=false;
            getServiceData(1);
        }else if (type==3){
            isSingle=false;
            getServiceData(2);
        }else if (type==4){
            isSingle=false;
            getServiceData(3);
        }else if(type==5)
        {
            // Type 5 leaves message unchanged and keeps isSingle at its default of true.
            setShopService();

        }else if(type==6)
        {
            isSingle=true;
            setShopType();
            message.setText("请选择门店类型");

        }else if(type==7)
        {
            isSingle=false;
            setShopService();
            message.setText("请选择门店主营业务");

        }  else if(type==8)
        {
            isSingle=true;
            setApplyReson();
            message.setText("请选择申请理由");

        }

        selectlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multi-choice: the tapped row flips. map.get must hold a value for every
                // position, since a null would fail on unboxing.
                if(!isSingle){
                    if(selectListAdapter.map.get(position)){
                        selectListAdapter.map.put(position,false);
                    }else {
                        selectListAdapter.map.put(position,true);
                    }
                    selectListAdapter.notifyDataSetChanged();
                }else {
                    // Single-choice: initChecked runs first in both branches. Then tapping a
                    // checked row sets it false, and tapping any other row sets it true.
                    if(selectListAdapter.map.get(position)){
                        selectListAdapter.initChecked();
                        selectListAdapter.map.put(position,false);
                    }else {
                        selectListAdapter.initChecked();
                        selectListAdapter.map.put(position,true);
                    }
                    selectListAdapter.notifyDataSetChanged();
                }

            }
        });

        ScrollView scrollView=getView(R.id.scrollview);
        scrollView.smoothScrollTo(0, 20);

    }

    /**
     * Makes sure cateskill holds the four categories in the order of types 1 to 4, titled as in
     * initViews. When the list already exists, the else-if chain repairs only the first null slot
     * among indexes 0 to 3, and it needs at least four entries.
     */
    public void initData(){
       if(shopInfoBean.getCateskill()==null){
           ArrayList<ShopServiceBean> list=new ArrayList<>();
           for (int i=0;i<4;i++){
               ShopServiceBean shopServiceBean=new ShopServiceBean();
               if(i==0){
                   shopServiceBean.setCate("轮胎");
               }else if(i==1){
                   shopServiceBean.setCate("保养");
               }else if(i==2){
                   shopServiceBean.setCate("美容");
               }else if(i==3){
                   shopServiceBean.setCate("安装");
               }
               shopServiceBean.setItems(new ArrayList<String>());
               list.add(shopServiceBean);
           }
           shopInfoBean.setCateskill(list);
       }else if(shopInfoBean.getCateskill().get(0)==null){
           ShopServiceBean shopServiceBean=new ShopServiceBean();
           shopServiceBean.setCate("轮胎");
           shopServiceBean.setItems(new ArrayList<String>());
           shopInfoBean.getCateskill().set(0,shopServiceBean);
       }else if(shopInfoBean.getCateskill().get(1)==null){
           ShopServiceBean shopServiceBean=new ShopServiceBean();
           shopServiceBean.setCate("保养");
           shopServiceBean.setItems(new ArrayList<String>());
           shopInfoBean.getCateskill().set(1,shopServiceBean);
       }else if(shopInfoBean.getCateskill().get(2)==null){
           ShopServiceBean shopServiceBean=new ShopServiceBean();
           shopServiceBean.setCate("美容");
           shopServiceBean.setItems(new ArrayList<String>());
           shopInfoBean.getCateskill().set(2,shopServiceBean);
       }else if(shopInfoBean.getCateskill().get(3)==null){
           ShopServiceBean shopServiceBean=new ShopServiceBean();
           shopServiceBean.setCate("安装");
           shopServiceBean.setItems(new ArrayList<String>());
           shopInfoBean.getCateskill().set(3,shopServiceBean);
       }
    }

    /**
     * Fills the list from the configured store types. If none are configured, the adapter is never
     * attached and the list shows nothing.
     */
    public void setShopType(){
        if(App.getInstance().getConfigureInfo().getStore_type()!=null&&App.getInstance().getConfigureInfo().getStore_type().size()>0){
            for (int i=0;i<App.getInstance().getConfigureInfo().getStore_type().size();i++){
                SelectServiccBean selectServiccBean=new SelectServiccBean();
                selectServiccBean.setName(App.getInstance().getConfigureInfo().getStore_type().get(i));
                list.add(selectServiccBean);
            }
            selectListAdapter.setList(list);
            selectlistView.setAdapter(selectListAdapter);
        }
    }

    /**
     * Shared by types 5 and 7, and fills the list from the configured main businesses. With none
     * configured, the adapter stays unattached.
     */
    public void setShopService(){
        if(App.getInstance().getConfigureInfo().getStore_main_business()!=null&&App.getInstance().getConfigureInfo().getStore_main_business().size()>0){
            for (int i=0;i<App.getInstance().getConfigureInfo().getStore_main_business().size();i++){
                SelectServiccBean selectServiccBean=new SelectServiccBean();
                selectServiccBean.setName(App.getInstance().getConfigureInfo().getStore_main_business().get(i));
                list.add(selectServiccBean);
            }
            selectListAdapter.setList(list);
            selectlistView.setAdapter(selectListAdapter);
        }
    }

    /**
     * Fills the list from the configured audit reasons, used by type 8. With none configured, the
     * adapter stays unattached.
     */
    public void setApplyReson(){
        if(App.getInstance().getConfigureInfo().getStore_audit_reason()!=null&&App.getInstance().getConfigureInfo().getStore_audit_reason().size()>0){
            for (int i=0;i<App.getInstance().getConfigureInfo().getStore_audit_reason().size();i++){
                SelectServiccBean selectServiccBean=new SelectServiccBean();
                selectServiccBean.setName(App.getInstance().getConfigureInfo().getStore_audit_reason().get(i));
                list.add(selectServiccBean);
            }
            selectListAdapter.setList(list);
            selectlistView.setAdapter(selectListAdapter);
        }
    }


    /**
     * select is both the catalog index and the cateskill index, equal to type-1. For example,
     * catalog items [X, Y, Z] and shop items [Y] give the checked map {0:false, 1:true, 2:false}.
     */
    public void getServiceData(int select){
        List<ShopServiceBean> shopServicelist=App.getInstance().getShopServiceList();
        if(shopServicelist!=null&&shopServicelist.size()>0){
            // A catalog with fewer than select+1 categories leaves the list empty and the adapter
            // unattached.
            if(shopServicelist.size()<=select){
                return;
            }
            for (int i=0;i<shopServicelist.get(select).getItems().size();i++){
                SelectServiccBean selectServiccBean=new SelectServiccBean();
                selectServiccBean.setName(shopServicelist.get(select).getItems().get(i));
                list.add(selectServiccBean);
            }
            selectListAdapter.setList(list);

            // Pre-check the items the shop already offers in this category
            for (int i=0;i<shopServicelist.get(select).getItems().size();i++){
                SelectServiccBean selectServiccBean=new SelectServiccBean();
                selectServiccBean.setName(shopServicelist.get(select).getItems().get(i));
                try {
                    if(shopInfoBean.getCateskill().get(select).getItems().contains(selectServiccBean.getName())){
                        selectListAdapter.map.put(i,true);
                    }else {
                        selectListAdapter.map.put(i,false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    selectListAdapter.map.put(i,false);
                }
            }
            // The adapter is attached only after the checked map is filled.
            selectlistView.setAdapter(selectListAdapter);
        }

    }






}
