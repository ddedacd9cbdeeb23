/*
 * Lists candidate cooperators for one demand. Each row shows avatar, name and distance, plus an
 * action label taken from the user's status: 0 cooperate, 1 pay, 2 done. Tapping the label is
 * checked against the demand status and pay status given through setData. It then either sends a
 * cooperation request, opens the order screen, or shows a refusal toast. Tapping the avatar
 * fetches the user's shop with getShopInfo, which stores shopInfoBean and only then calls
 * initCardPop to show a centered card with the shop photos and a chat button. initCardPop
 * therefore depends on a prior successful fetch.
 */
package com.zenvirio.shopApp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.order.CreateCooperationOrderActivity;
import com.zenvirio.shopApp.bean.BaseUserInfoBean;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class PrisecooperationUserListAdapter extends android.widget.BaseAdapter {
    private List<Object> data = new ArrayList<>();
    private LayoutInflater li;
    BaseActivity context;
    /**
     * id and money are only forwarded as extras to CreateCooperationOrderActivity. They are not
     * used for the cooperation request.
     */
    String id ,money;
    /**
     * Starts at -1. Anything other than 0, including this default, makes the pay button show the
     * already-paid toast.
     */
    int paystatus=-1;//0 未支付，1已支付
    /**
     * Starts at -1 until setData. 4 means the demand has ended, and larger values lock out the
     * cooperate and pay actions (see the click handler).
     */
    int status=-1;//需求状态
    /**
     * Written by getShopInfo's success callback and read by initCardPop. It is null until the
     * first fetch succeeds.
     */
    ShopInfoBean shopInfoBean;
    public PrisecooperationUserListAdapter(BaseActivity context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }
    public void setList(List<Object> data) {
        // Stores the caller's list without copying or refreshing. needCooperation later mutates
        // its elements in place.
        this.data = data;
    }
    /**
     * Call this before the list can be tapped. id is sent as-is to the order screen.
     */
    public void setData(String id ,String money,int paystatus ,int status) {
        this.id = id;
        this.money =money;
        // Only paystatus 0 lets a status-1 row reach the order screen.
        this.paystatus =paystatus;
        this.status =status;
    }

    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Holder reuse, as in the other list adapters. distance_tv is the extra field this row
        // binds.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.prise_user_list_item, null);
            vh.user_name_iv = (ImageView) convertView.findViewById(R.id.user_name_iv);
            vh.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            vh.chart_tv = (TextView) convertView.findViewById(R.id.chart_tv);
            vh.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (null != data && data.size() > 0) {
            Object bean = data.get(position);
            if(bean instanceof DiscussBean) {
                vh.user_name_tv.setText(((DiscussBean) data.get(position)).getUserName());
                MImageLoader.displayImage(((DiscussBean) data.get(position)).getUserImage(), vh.user_name_iv);
                // DiscussBean rows get a fixed distance text and the cooperate label. The label's
                // click handler ignores them, because it only acts on BaseUserInfoBean.
                vh.distance_tv.setText("1.3km");
                vh.chart_tv.setText("合作");
            }else if (bean instanceof BaseUserInfoBean) {
                BaseUserInfoBean baseUserInfoBean = (BaseUserInfoBean)bean;
                vh.user_name_tv.setText( baseUserInfoBean.getName());
                MImageLoader.displayImage( baseUserInfoBean.getAvatar(), vh.user_name_iv);
                vh.distance_tv.setText( baseUserInfoBean.getDistance());
                // A status outside 0, 1 or 2 leaves the label as the layout or a recycled row last
                // set it.
                if(baseUserInfoBean.getStatus() ==0){
                    vh.chart_tv.setText("合作");
                }else if(baseUserInfoBean.getStatus() ==1){
                    vh.chart_tv.setText("支付");
                }else if(baseUserInfoBean.getStatus() ==2){
                    vh.chart_tv.setText("已完成");
                }
            }
        }
        vh.user_name_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar tap starts the shop lookup, and the card appears only once it answers.
                getShopInfo(position);
            }
        });
        vh.chart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decision for a status-0 user: demand status 4 means ended, 2 or 3 means a
                // cooperator is already chosen, and 1 or lower sends the request. For example,
                // status 1 calls needCooperation with the user's id.
                if(data.get(position) instanceof BaseUserInfoBean) {
                    if(((BaseUserInfoBean) data.get(position)).getStatus() ==0){
                        if(status==4){
                            context.toast("需求已经结束，无法操作");
                        }else if(status>1){
                            context.toast("已有合作者，不能再次选择合作者");
                        }else{
                            needCooperation(((BaseUserInfoBean) data.get(position)).getId(),position);
                        }
                    }else if(((BaseUserInfoBean) data.get(position)).getStatus() ==1){
                        // Decision for a status-1 user: paystatus 0 with demand status up to 2
                        // opens the order screen. Status 3 shows already paid and status 4 shows
                        // ended. Any nonzero paystatus shows already paid.
                        if(paystatus==0) {
                            if (status == 4) {
                                context.toast("需求已经结束，无法操作");
                            } else if (status > 2) {
                                context.toast("已经支付过，不能重复支付");
                            } else {
                                Intent intent = new Intent(context, CreateCooperationOrderActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("money", money);
                                // The REFRESH_CHART_LIST request code lets the hosting activity
                                // recognise the result and reload the list.
                                context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_CHART_LIST);
                            }
                        }else{
                            context.toast("已经支付过，不能重复支付");
                        }
                    }else if(((BaseUserInfoBean) data.get(position)).getStatus() ==2){

                    }
                }
            }
        });
        return convertView;
    }
    /**
     * Sends the cooperation request for a user id. The parameter shadows the id field, so the
     * demand id is not sent here. A loading indicator stays up until either callback runs.
     */
    public void needCooperation(String id,final int position) {
        context.showLoading();
        HttpRequestManager.getInstance(context).needCooperation(id ,new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.toast("合作成功");
                ((BaseUserInfoBean) data.get(position)).setStatus(1);
                PrisecooperationUserListAdapter.this.notifyDataSetChanged();
                context.cancelLoading();
            }

            @Override
            public void onFailure(String result) {
                // On failure the server's message is shown and the row keeps status 0.
                context.cancelLoading();
                context.toast(result);
            }
        });
    }

    /**
     * Builds and shows the shop card for the user at position, using shopInfoBean from the last
     * getShopInfo. Card and photo grid are 5/6 of the display width: on a 1080 px display that is
     * 900 px, and PopGridviewListAdpter with 3 columns then sizes each photo as (900 − 20dp − 4dp)
     * / 3.
     */
    public void initCardPop(final int position){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        final Dialog carddia = new Dialog(context, R.style.ActionSheetCenterPoP);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.user_info_pop, null);
        LinearLayout user_info_pop_lay = (LinearLayout) layout.findViewById(R.id.user_info_pop_lay);
        ImageView pop_user_image_iv = (ImageView) layout.findViewById(R.id.pop_user_image_iv);
        TextView pop_user_name_tv = (TextView) layout.findViewById(R.id.pop_user_name_tv);
        TextView pop_user_city_tv = (TextView) layout.findViewById(R.id.pop_user_city_tv);
        TextView pop_address_tv = (TextView) layout.findViewById(R.id.pop_address_tv);
        TextView pop_chart_tv = (TextView) layout.findViewById(R.id.pop_chart_tv);
        NoScrollGridView gridView = (NoScrollGridView)layout.findViewById(R.id.gridview);
        RatingBar rb =(RatingBar) layout.findViewById(R.id.rb);
        // The rating bar is display-only and always shows five full stars, not a value from the
        // shop.
        rb.setClickable(false);
        rb.setStar(5);
        rb.setStepSize(RatingBar.StepSize.Full);

        MImageLoader.displayImage( ((BaseUserInfoBean) data.get(position)).getAvatar(), pop_user_image_iv);
        pop_user_name_tv.setText( ((BaseUserInfoBean) data.get(position)).getName());
        pop_address_tv.setText( shopInfoBean.getAddress()); //详细地址
        ArrayList<String> list =shopInfoBean.getPhotos();
        gridView.setNumColumns(3);
        // Passing 3 as type both picks the square-cell layout and sets three columns, matching
        // setNumColumns above.
        PopGridviewListAdpter dgla = new PopGridviewListAdpter(context, list,3,width*5/6);
        gridView.setAdapter(dgla);

        LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) user_info_pop_lay.getLayoutParams();
        // Same 5/6 width as the grid, so the photos fill the card.
        lpp.width=width*5/6;

        pop_chart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, so it is not left open behind the chat screen.
                carddia.dismiss();
                Intent intent = new Intent(context, ChartActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("userId",((BaseUserInfoBean) data.get(position)).getUid());
                context.startActivityByAniamtion(intent);
            }
        });
        WindowManager.LayoutParams lp = carddia.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.gravity = Gravity.CENTER;

        // Applies the centered position before the content is set and the dialog is shown.
        carddia.onWindowAttributesChanged(lp);
        carddia.setCanceledOnTouchOutside(true);
        carddia.setContentView(layout);
        carddia.show();
    }

    /**
     * Loads the shop of the user at position, whose avatar and name the card shows.
     */
    public void getShopInfo(final int position){
        context.showLoading();
        // Looks the shop up by the user's uid, while needCooperation sends getId. The two
        // identifiers are distinct.
        HttpRequestManager.getInstance(context).shopInfo(((BaseUserInfoBean) data.get(position)).getUid() ,new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                // The shop is parsed and stored before initCardPop runs, because the card reads
                // the field rather than taking it as an argument.
                shopInfoBean = JSON.parseObject(result.toString(), ShopInfoBean.class);
                initCardPop(position);
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                context.toast(result);
            }
        });
    }


    /**
     * Caches row views, including distance_tv, which PriseUserListAdapter's holder lacks.
     */
    private class ViewHolder {
        public TextView user_name_tv;
        ImageView user_name_iv;
        TextView chart_tv;
        TextView distance_tv;
    }
}
