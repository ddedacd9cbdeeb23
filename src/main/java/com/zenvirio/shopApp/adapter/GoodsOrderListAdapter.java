/*
 * Lists goods orders, each row showing cover, name, quantity, order id, add time, price and one of
 * two action labels chosen from status and paystatus. Active unpaid orders get a label that opens
 * PayGoodsOrderActivity. Active paid orders show a second label that opens PriseGoodsActivity.
 * Both screens are started for result with REFRESH_GOODS_ORDER_LIST, so the host activity can
 * reload the list. Any other status shows the first label as plain status text with no action.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.order.PayGoodsOrderActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsActivity;
import com.zenvirio.shopApp.bean.OrderListBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderListAdapter extends BaseAdapter {
    private List<OrderListBean> data = new ArrayList<>();
    private LayoutInflater li;
    BaseActivity context;

    public GoodsOrderListAdapter(BaseActivity context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setList(List<OrderListBean> alist) {
        this.data = alist;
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.goods_order_item, null);
            vh.goods_image_iv = (ImageView) convertView.findViewById(R.id.goods_image_iv);
            vh.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            vh.goods_amount_tv = (TextView) convertView.findViewById(R.id.goods_amount_tv);
            vh.goods_price_tv = (TextView) convertView.findViewById(R.id.goods_price_tv);
            vh.order_type1_tv = (TextView) convertView.findViewById(R.id.order_type1_tv);
            vh.order_type2_tv = (TextView) convertView.findViewById(R.id.order_type2_tv);
            vh.order_no_tv = (TextView) convertView.findViewById(R.id.order_no_tv);
            vh.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
            vh.help_tv = (TextView) convertView.findViewById(R.id.help_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The row is bound only when the list is non-empty. Otherwise the row is returned as
        // inflated or recycled.
        if (data.size() > 0) {
            // The same fixed support line is set on every row.
            vh.help_tv.setText("任何问题请联系13000000000");
            final OrderListBean orderListBean = data.get(position);
            MImageLoader.displayImage(orderListBean.getCover(), vh.goods_image_iv);
            vh.goods_name_tv.setText(orderListBean.getName());
            vh.goods_amount_tv.setText(orderListBean.getNum());
            vh.order_no_tv.setText(orderListBean.getId());
            vh.order_time_tv.setText(PublicMethod.getDate2(orderListBean.getAddtime()));
            // The amount arrives as an integer string in hundredths and must parse as an int, so
            // "1250" shows as 12.50.
            vh.goods_price_tv.setText(String.format("%.2f", Integer.parseInt(orderListBean.getAmount()) * Config1.money_scale));
            // If status and paystatus are both "1", only the second label shows. If only status is
            // "1", the first label reads as the pay action. Any other status makes the first label
            // show the cancelled text. Each branch sets both visibilities because rows are
            // recycled.
            if (orderListBean.getStatus().equals("1")) {
                if (orderListBean.getPaystatus().equals("1")) {
                    vh.order_type1_tv.setVisibility(View.GONE);
                    vh.order_type2_tv.setVisibility(View.VISIBLE);
                } else {
                    vh.order_type1_tv.setText("去支付");
                    vh.order_type1_tv.setVisibility(View.VISIBLE);
                    vh.order_type2_tv.setVisibility(View.GONE);
                }
            } else {
                vh.order_type1_tv.setText("已取消");
                vh.order_type1_tv.setVisibility(View.VISIBLE);
                vh.order_type2_tv.setVisibility(View.GONE);
            }
            // The tap repeats the status checks, so on a cancelled order this label does nothing.
            // The amount is passed as the raw string, not the formatted price.
            vh.order_type1_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListBean.getStatus().equals("1")) {
                        if (!orderListBean.getPaystatus().equals("1")) {
                            Intent intent = new Intent(context, PayGoodsOrderActivity.class);
                            intent.putExtra("order_id", orderListBean.getId());
                            intent.putExtra("goods_name", orderListBean.getName());
                            intent.putExtra("money", orderListBean.getAmount());
                            intent.putExtra("amount", orderListBean.getNum());
                            context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GOODS_ORDER_LIST);
                        }
                    }

                }
            });
            // This label is visible only for active paid orders, so its tap needs no status check.
            vh.order_type2_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PriseGoodsActivity.class);
                    intent.putExtra("order_id", orderListBean.getId());
                    intent.putExtra("goods_id", orderListBean.getPid());
                    context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_GOODS_ORDER_LIST);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView goods_image_iv;
        public TextView goods_name_tv;
        public TextView goods_amount_tv;
        public TextView goods_price_tv;
        public TextView order_type1_tv;
        public TextView order_type2_tv;
        public TextView order_no_tv;
        public TextView order_time_tv;
        public TextView help_tv;
    }
}
