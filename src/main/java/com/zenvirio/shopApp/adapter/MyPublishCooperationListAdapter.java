/*
 * Binds the current user's own published cooperation requests into rows with description, address,
 * approval and apply counts, photos and two action buttons driven by the status code "0" to "4"
 * and the comment flag. Taps on the message, distance and count areas open the request's detail
 * screen, while the buttons edit, delete, pay, apply for a refund, confirm completion or rate,
 * depending on status. Delete and completion go through HttpRequestManager under the host's
 * loading indicator and, on success, change the local list and call notifyDataSetChanged. The
 * other actions open screens for result with CodeGlobal.REFRESH_DATA.
 */
package com.zenvirio.shopApp.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.PublishCooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.RefundCooperationActivity;
import com.zenvirio.shopApp.activity.order.CreateCooperationOrderActivity;
import com.zenvirio.shopApp.activity.prise.PriseShopActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.dialog.CustomDialog;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class MyPublishCooperationListAdapter extends android.widget.BaseAdapter {
    /**
     * Empty until setList is called; it has to stay non-null because getCount reads its size.
     */
    private List<CooperationInfoBean> data = new ArrayList<>();
    BaseActivity context;
    private LayoutInflater li;

    public MyPublishCooperationListAdapter(BaseActivity context) {
        super();
        this.context = context;
        li = LayoutInflater.from(context);


    }

    /**
     * Keeps the caller's list object itself, so delCooperation and completeCooperation change the
     * caller's list too; the caller has to call notifyDataSetChanged after setting it.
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
        // Position is used as the id, so ids shift after delCooperation removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.my_publish_cooperation_list_item, null);
            vh.message = (TextView) convertView.findViewById(R.id.message);
            vh.order_type1_tv = (TextView) convertView.findViewById(R.id.order_type1_tv);
            vh.order_type2_tv = (TextView) convertView.findViewById(R.id.order_type2_tv);
            vh.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            vh.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            vh.prise_num_tv = (TextView) convertView.findViewById(R.id.prise_num_tv);
            vh.dicuss_num_tv = (TextView) convertView.findViewById(R.id.dicuss_num_tv);
            vh.message_lay = (LinearLayout) convertView.findViewById(R.id.message_lay);
            vh.distance_lay = (LinearLayout) convertView.findViewById(R.id.distance_lay);
            vh.num_lay = (LinearLayout) convertView.findViewById(R.id.num_lay);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (data != null && data.size() > 0) {
            CooperationInfoBean cooperationInfoBean = data.get(position);

            vh.message.setText(cooperationInfoBean.getDesc());
            vh.address_tv.setText(cooperationInfoBean.getAddress());
            // Appending "" turns the counts into text, so setText shows the number itself rather
            // than treating an int as a string resource id.
            vh.prise_num_tv.setText(cooperationInfoBean.getApproval_num() + "");
            vh.dicuss_num_tv.setText(cooperationInfoBean.getApply_num() + "");

            ArrayList<String> list = cooperationInfoBean.getPhotos();
            // Same photo grid as in the grab list: three columns, a new adapter on each bind, and
            // hidden when there are no photos.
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

            // Status "0" keeps both buttons, labelled edit and delete; it sits outside the else-if
            // chain, which has no "0" branch, so nothing below overrides it.
            if (cooperationInfoBean.getStatus().equals("0")) {
                vh.order_type1_tv.setText("编辑");
                vh.order_type2_tv.setText("删除");
            }

            // Status "1" shows only the second button as a waiting-for-selection label; its click
            // handler has no branch for "1", so tapping it does nothing.
            if (cooperationInfoBean.getStatus().equals("1")) {
                vh.order_type1_tv.setVisibility(View.GONE);
                vh.order_type2_tv.setText("待选择");
            } else if (cooperationInfoBean.getStatus().equals("2")) {
                vh.order_type1_tv.setVisibility(View.GONE);
                vh.order_type2_tv.setText("支付");
            } else if (cooperationInfoBean.getStatus().equals("3")) {
                // Status "3" shows both buttons: one to apply for a refund and one to confirm
                // completion.
                vh.order_type1_tv.setText("申请退款");
                vh.order_type2_tv.setText("确认完工");
            } else if (cooperationInfoBean.getStatus().equals("4")) {
                // Status "4" shows no buttons once rated, otherwise only the rate button.
                if (cooperationInfoBean.getHas_comment() == 1) {
                    vh.order_type1_tv.setVisibility(View.GONE);
                    vh.order_type2_tv.setVisibility(View.GONE);
                } else {
                    vh.order_type1_tv.setVisibility(View.GONE);
                    vh.order_type2_tv.setText("评价");
                }
            }
        }

        vh.order_type1_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.get(position).getStatus().equals("0")) {
                    Intent intent = new Intent(context, PublishCooperationInfoActivity.class);
                    intent.putExtra("type", 1);
                    // Edit mode passes the whole bean as an extra, not just its id, together with
                    // type 1.
                    intent.putExtra("cooperationInfoBean", data.get(position));
                    context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                } else if (data.get(position).getStatus().equals("3")) {
                    Intent intent = new Intent(context, RefundCooperationActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    // The refund screen gets the id and the money string exactly as stored on the
                    // bean.
                    intent.putExtra("money", data.get(position).getMoney());
                    context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                }
            }
        });
        vh.order_type2_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.get(position).getStatus().equals("0")) {
                    ShowDeleteDialog(position);
                } else if (data.get(position).getStatus().equals("2")) {
                    Intent intent = new Intent(context, CreateCooperationOrderActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("money", data.get(position).getMoney());
                    context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                    // The host activity is finished right after the order screen is started, so
                    // this list closes while payment goes on.
                    context.finishActivityByAniamtion();
                } else if (data.get(position).getStatus().equals("3")) {
                    // Confirming completion shows no dialog; the request is sent at once.
                    completeCooperation(position);
                } else if (data.get(position).getStatus().equals("4")) {
                    if (data.get(position).getHas_comment() == 0) {
                        Intent intent = new Intent(context, PriseShopActivity.class);
                        intent.putExtra("id", data.get(position).getId());
                        intent.putExtra("name", data.get(position).getName());
                        intent.putExtra("image", data.get(position).getAvatar());
                        context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
                    }
                }
            }
        });
        // The message, distance and count areas all open the detail screen for this row.
        vh.message_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntent(position);
            }
        });
        vh.distance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntent(position);
            }
        });
        vh.num_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntent(position);
            }
        });

        return convertView;
    }

    /**
     * Asks for confirmation first: only the positive button sends the delete, and either button
     * dismisses the dialog. The position is captured when the dialog opens, not when the button is
     * pressed.
     */
    public void ShowDeleteDialog(final int position) {
        CustomDialog.Builder customDialog = new CustomDialog.Builder(context);
        customDialog.setMessage("确定删除本条合作需求吗？");
        customDialog.setTitle("提示");

        customDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delCooperation(position);
                    }
                });
        customDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog.create().show();
    }

    /**
     * Deletes the request on the server by id and, on success, removes the item at the same
     * position from the local list and refreshes. Example: deleting position 2 of 5 items leaves
     * 4, and the former items 3 and 4 move up to positions 2 and 3. On failure the list stays as
     * it is and the server's message is toasted.
     */
    public void delCooperation(final int position) {
        context.showLoading();
        HttpRequestManager.getInstance(context).delCooperation(data.get(position).getId(), new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.toast("删除成功");
                context.cancelLoading();
                data.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                context.toast(result);
            }
        });
    }


    /**
     * Marks the request complete on the server; on success it sets the local status to "4" without
     * refetching, so after the refresh the row shows the rate button if has_comment is 0 and no
     * buttons if it is 1.
     */
    public void completeCooperation(final int position) {
        context.showLoading();
        HttpRequestManager.getInstance(context).completeCooperation(data.get(position).getId(), new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                data.get(position).setStatus("4");
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                context.toast(result);
            }
        });
    }

    /**
     * Opens the detail screen for the row's id, starting it for result with
     * CodeGlobal.REFRESH_DATA like the other screens started here.
     */
    public void setIntent(int postion) {
        Intent intent = new Intent(context, CooperationInfoActivity.class);
        intent.putExtra("id", data.get(postion).getId());
        context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_DATA);
    }

    /**
     * Holds the row's views; it is cached in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView message;
        TextView order_type1_tv;
        TextView order_type2_tv;
        NoScrollGridView gridView;
        TextView prise_num_tv;
        TextView dicuss_num_tv;
        TextView address_tv;
        LinearLayout message_lay;
        LinearLayout distance_lay;
        LinearLayout num_lay;
    }

}
