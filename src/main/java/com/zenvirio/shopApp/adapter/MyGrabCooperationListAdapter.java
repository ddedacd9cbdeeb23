/*
 * Binds cooperation requests, as seen by the user who grabbed them, into rows showing the
 * publisher's avatar, name, time, description, price, address, city and photos. Each row also has
 * two action buttons whose text and visibility depend on the status code "0" to "4" and on the
 * refund and comment flags. Callers hand over the list through setList, and getView binds each row
 * through a holder cached in the row's tag. Button clicks read the status again and either send a
 * reminder request through HttpRequestManager, wrapped in the host's loading indicator, or open a
 * follow-up screen for result with CodeGlobal.REFRESH_DATA.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.DealRefundInfoActivity;
import com.zenvirio.shopApp.activity.prise.PriseUserActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class MyGrabCooperationListAdapter extends android.widget.BaseAdapter {
    /**
     * Starts as an empty list so getCount is 0 before setList is called; it has to stay non-null
     * because getCount and getItem read it directly.
     */
    private List<CooperationInfoBean> data = new ArrayList<>();
    /**
     * Shared holder field: each getView call overwrites it before any use, so it refers to the row
     * being bound at that moment.
     */
    ViewHolder vh = null;

    private LayoutInflater li;
    /**
     * Host activity, used for inflating, resources, toasts, the loading indicator and starting
     * screens for result.
     */
    BaseActivity context;

    public MyGrabCooperationListAdapter(BaseActivity context) {
        super();
        this.context = context;
        li = LayoutInflater.from(context);


    }

    /**
     * Replaces the list by reference without refreshing; the caller has to call
     * notifyDataSetChanged afterwards for the rows to change.
     */
    public void setList(List<CooperationInfoBean> data) {
        this.data = data;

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
        // Row ids are just positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root's layout params
            // from the XML.
            convertView = li.inflate(R.layout.my_grab_cooperation_list_item, null);
            vh.userimage = (ImageView) convertView.findViewById(R.id.userimage);
            vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
            vh.message = (TextView) convertView.findViewById(R.id.message);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            vh.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            vh.city_tv = (TextView) convertView.findViewById(R.id.city_tv);
            vh.order_type1_tv = (TextView) convertView.findViewById(R.id.order_type1_tv);
            vh.order_type2_tv = (TextView) convertView.findViewById(R.id.order_type2_tv);
            vh.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            // The holder is stored in the tag so the else branch can skip the findViewById lookups
            // on recycled rows.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (data != null && data.size() > 0) {
            CooperationInfoBean cooperationInfoBean = data.get(position);
            MImageLoader.displayImage(cooperationInfoBean.getAvatar() + Config1.oss_100, vh.userimage);
            vh.nickname.setText(cooperationInfoBean.getName());
            vh.time.setText(PublicMethod.getTimeMessage(cooperationInfoBean.getAddtime()));
            vh.message.setText(cooperationInfoBean.getDesc());
            // Money is a whole number in hundredths, e.g. "2500" shows as "25.00". A null or
            // non-numeric value throws NumberFormatException while the row is being bound.
            vh.price_tv.setText(String.format("%.2f", Long.parseLong(cooperationInfoBean.getMoney()) * Config1.money_scale));
            vh.address_tv.setText(cooperationInfoBean.getAddress());
            vh.city_tv.setText(cooperationInfoBean.getCity());

            ArrayList<String> list = cooperationInfoBean.getPhotos();
            // A fresh photo adapter is built on each bind, so a recycled row never keeps the
            // previous item's pictures; rows without photos collapse the grid with GONE so it
            // takes no space.
            if (list != null && list.size() > 0) {
                vh.gridView.setVisibility(View.VISIBLE);
                vh.gridView.setNumColumns(3);
                DynamicGridviewListAdpter dgla = new DynamicGridviewListAdpter(context, list, 3);
                vh.gridView.setAdapter(dgla);
            } else {
                vh.gridView.setVisibility(View.GONE);
            }

            vh.order_type1_tv.setVisibility(View.VISIBLE);
            vh.order_type2_tv.setVisibility(View.VISIBLE);
            // Only the refund case below swaps this background for plain white, so a later bind of
            // the same recycled row needs this line to get the red background back.
            vh.order_type1_tv.setBackground(context.getResources().getDrawable(R.drawable.ic_textline_red));
            // Status "0" hides both buttons; it is a separate if, but the chain below has no "0"
            // branch, so nothing shows them again.
            if (cooperationInfoBean.getStatus().equals("0")) {
                vh.order_type1_tv.setVisibility(View.GONE);
                vh.order_type2_tv.setVisibility(View.GONE);
            }

            // Example: status "1" ends with both buttons hidden, so the text set here is not
            // visible; status "2" leaves only the second button, which sends the pay reminder when
            // tapped.
            if (cooperationInfoBean.getStatus().equals("1")) {
                vh.order_type1_tv.setVisibility(View.GONE);
                vh.order_type2_tv.setText("提醒发布者选择合作人");
                vh.order_type2_tv.setVisibility(View.GONE);
            } else if (cooperationInfoBean.getStatus().equals("2")) {
                vh.order_type1_tv.setVisibility(View.GONE);
                vh.order_type2_tv.setText("提醒发布者支付");
            } else if (cooperationInfoBean.getStatus().equals("3")) {
                // With a refund applied, the first button becomes a white label whose tap does
                // nothing and the second opens the refund handling screen; without one only the
                // first button stays, and tapping it sends the completion reminder.
                if (cooperationInfoBean.getHas_refund_apply() == 1) {
                    vh.order_type1_tv.setText("发布者已申请退款");
                    vh.order_type1_tv.setBackgroundColor(Color.WHITE);
                    vh.order_type2_tv.setText("去处理");
                } else {
                    vh.order_type2_tv.setVisibility(View.GONE);
                    vh.order_type1_tv.setText("提醒发布者确认完成施工");
                }
            } else if (cooperationInfoBean.getStatus().equals("4")) {
                // A rated request shows no buttons; otherwise the second button opens the rating
                // screen with this row's id, name and avatar.
                if (cooperationInfoBean.getHas_comment() == 1) {
                    vh.order_type1_tv.setVisibility(View.GONE);
                    vh.order_type2_tv.setVisibility(View.GONE);
                } else {
                    vh.order_type1_tv.setVisibility(View.GONE);
                    vh.order_type2_tv.setText("评价");
                }
            }
        }

        // Taps on the first button act only in status "3" without a refund application, where they
        // send the completion reminder.
        vh.order_type1_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.get(position).getStatus().equals("3")) {
                    if (data.get(position).getHas_refund_apply() == 1) {

                    } else {
                        jobdoneremind(data.get(position).getId());
                    }
                }

            }
        });
        vh.order_type2_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status "1" only shows a local toast; no request is sent.
                if (data.get(position).getStatus().equals("1")) {
                    context.toast("提醒发布者选择合作人");
                } else if (data.get(position).getStatus().equals("2")) {
                    payremind(data.get(position).getId());
                } else if (data.get(position).getStatus().equals("3")) {
                    if (data.get(position).getHas_refund_apply() == 1) {
                        Intent intent = new Intent(context, DealRefundInfoActivity.class);
                        intent.putExtra("id", data.get(position).getId());
                        // Started for result with CodeGlobal.REFRESH_DATA as the request code,
                        // which comes back to the host activity's result callback.
                        context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);

                    } else {
                        jobdoneremind(data.get(position).getId());
                    }

                } else if (data.get(position).getStatus().equals("4")) {
                    if (data.get(position).getHas_comment() == 0) {
                        Intent intent = new Intent(context, PriseUserActivity.class);
                        intent.putExtra("id", data.get(position).getId());
                        intent.putExtra("name", data.get(position).getName());
                        intent.putExtra("image", data.get(position).getAvatar());
                        context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView userimage;
        public TextView nickname;
        TextView message;
        public TextView time;
        public TextView price_tv;
        public TextView address_tv;
        public TextView city_tv;
        public TextView order_type1_tv;
        public TextView order_type2_tv;
        NoScrollGridView gridView;
    }

    /**
     * Opens the detail screen for the row's id; the instanceof check passes for any non-null
     * element, since the list holds CooperationInfoBean items.
     */
    public void setIntent(int postion) {
        if (data.get(postion) instanceof CooperationInfoBean) {
            Intent intent = new Intent(context, CooperationInfoActivity.class);
            intent.putExtra("id", data.get(postion).getId());
            context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
        }
    }

    /**
     * Asks the server to remind the publisher to pay. The loading indicator shown first is
     * dismissed in both callbacks and the failure text is shown as a toast; the success JSON is
     * not read and the list is left unchanged.
     */
    public void payremind(String id) {
        context.showLoading();
        HttpRequestManager.getInstance(context).payRemind(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                context.toast("提醒发布者去支付成功");
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                context.toast(result);
            }
        });
    }


    /**
     * Same pattern as payremind, for the reminder to confirm the work is complete; the row's
     * status stays as it was, so its buttons do not change after success.
     */
    public void jobdoneremind(String id) {
        context.showLoading();
        HttpRequestManager.getInstance(context).jobDoneRemind(id, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                context.toast("提醒发布者确认完成施工成功");
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                context.toast(result);
            }
        });
    }

}
