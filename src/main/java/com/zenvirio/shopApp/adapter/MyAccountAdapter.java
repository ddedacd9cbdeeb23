/*
 * Shows account ledger entries with time, remark and amount. The amount's sign prefix and colour
 * follow a single type value set through setType, which applies to every row. setType and setList
 * only store values, so the list shows a change only after notifyDataSetChanged. Rows are reused
 * through a ViewHolder held in the view tag.
 */
package com.zenvirio.shopApp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.MyAccountBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountAdapter extends BaseAdapter {
    private List<MyAccountBean> data = new ArrayList<MyAccountBean>();
    private LayoutInflater li;
    BaseActivity context;
    public Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Defaults to 1. Only 1 and 2 are handled in getView.
     */
    int type = 1;

    public MyAccountAdapter(BaseActivity context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setList(List<MyAccountBean> alist) {
        this.data = alist;
    }

    /**
     * Changes the formatting of all rows at once, not of a single entry.
     */
    public void setType(int type) {
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAccountBean accountBean = data.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.my_account_item, null);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            vh.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The time is turned into a String before PublicMethod.getDate formats it.
        vh.time_tv.setText(PublicMethod.getDate(String.valueOf(accountBean.getTime())));
        vh.content_tv.setText(accountBean.getRemark());
        // Type 1 prefixes "+" and uses colour c1. Type 2 shows the raw value in main_gree. Amounts
        // are in hundredths, so 1250 shows as 12.50.
        if (type == 1) {
            vh.money_tv.setText("+" + String.format("%.2f", accountBean.getAmount() * Config1.money_scale));
            vh.money_tv.setTextColor(context.getResources().getColor(R.color.c1));
        } else if (type == 2) {
            vh.money_tv.setText(String.format("%.2f", accountBean.getAmount() * Config1.money_scale));
            vh.money_tv.setTextColor(context.getResources().getColor(R.color.main_gree));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView time_tv;
        public TextView content_tv;
        public TextView money_tv;
    }
}
