/*
 * Adapter that shows the service items under one service category of a shop's details, one text
 * row each. The list is raw-typed, so it can hold any object, and each row shows String.valueOf of
 * its element.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirio.shopApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情里一个服务分类下的服务项
 */
public class ShopInfoAdapter extends BaseAdapter {
    /**
     * Raw list that setList replaces with the caller's own list.
     */
    private List data = new ArrayList();
    private LayoutInflater li;
    Context context;

    public ShopInfoAdapter(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setList(List alist) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.shop_info_service_item, null);
            vh.service_tv = (TextView) convertView.findViewById(R.id.service_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // String.valueOf shows a null element as the text "null" and any other element through its
        // toString.
        vh.service_tv.setText(String.valueOf(data.get(position)));
        return convertView;
    }

    private class ViewHolder {
        TextView service_tv;
    }
}
