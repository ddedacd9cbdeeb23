/*
 * Adapter for the system-message and trade-message lists. Its raw list can hold SystemMessageBean
 * or OrderMessageBean items. Each row shows the content and a formatted add time, read from
 * whichever of the two types the element is. The two branches differ only in the cast.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.OrderMessageBean;
import com.zenvirio.shopApp.bean.SystemMessageBean;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 / 交易消息列表，元素为 SystemMessageBean 或 OrderMessageBean
 */
public class SystemHistoryListAdapter extends BaseAdapter {
    private List data = new ArrayList();
    private LayoutInflater li;
    Context context;

    public SystemHistoryListAdapter(Context context) {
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
            convertView = li.inflate(R.layout.system_history_list_item, null);
            vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Object object = data.get(position);
        // An element of neither type leaves both text views unset for this bind.
        if (object instanceof SystemMessageBean) {
            vh.content_tv.setText(((SystemMessageBean) object).getContent());
            // PublicMethod.getDate2 formats the raw addtime string for display, the same way the
            // chat lists format their times.
            vh.time_tv.setText(PublicMethod.getDate2(((SystemMessageBean) object).getAddtime()));
        } else if (object instanceof OrderMessageBean) {
            vh.content_tv.setText(((OrderMessageBean) object).getContent());
            vh.time_tv.setText(PublicMethod.getDate2(((OrderMessageBean) object).getAddtime()));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView content_tv;
        TextView time_tv;
    }
}
