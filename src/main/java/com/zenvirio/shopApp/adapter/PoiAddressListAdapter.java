/*
 * Adapter for a list of place results, with the checked state of each row kept in the public map
 * from row position to Boolean. setData replaces the list and sets every current position to
 * unchecked. Code outside the class can change entries through the map and then refresh the list.
 * getView shows the title and text, and shows the check icon only for positions whose entry is
 * true.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.PoiAddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点列表，map 记录每行是否选中
 */
public class PoiAddressListAdapter extends BaseAdapter {
    private List<PoiAddressBean> data = new ArrayList<PoiAddressBean>();
    /**
     * Keyed by row position, not by bean, so it has to be reset whenever the list changes. A
     * position with no entry counts as unchecked.
     */
    public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private LayoutInflater li;
    Context context;

    public PoiAddressListAdapter(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<PoiAddressBean> data) {
        this.data = data;
        // Resets the checks right after the data swap, so a check from the old list does not carry
        // over to the same position in the new one.
        initChecked();
    }

    /**
     * Puts false for each index of the current list. Keys at or beyond the new size stay in the
     * map unchanged.
     */
    public void initChecked() {
        for (int i = 0; i < data.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Returns the bean at that row and throws IndexOutOfBoundsException for a position outside the
     * list.
     */
    public PoiAddressBean getSelectPoiAddressBean(int position) {
        return data.get(position);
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
            convertView = li.inflate(R.layout.poi_address_list_item, null);
            vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            vh.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
            vh.checked_iv = (ImageView) convertView.findViewById(R.id.checked_iv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.title_tv.setText(data.get(position).getTitle());
        vh.text_tv.setText(data.get(position).getText());
        // Boolean.TRUE.equals treats a missing (null) entry as unchecked instead of failing when
        // unboxing.
        vh.checked_iv.setVisibility(Boolean.TRUE.equals(map.get(position)) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView title_tv;
        TextView text_tv;
        ImageView checked_iv;
    }
}
