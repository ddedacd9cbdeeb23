/*
 * Conversation list adapter with one row per ChartInfoBean. Each row shows the other party's
 * avatar and name from the s_ fields, a preview of the last message and its formatted time. Image
 * and voice messages show fixed labels instead of their URLs. The unread badge is filled by
 * querying App.db for the row's s_uid on every bind, so it shows the database count at the moment
 * the row is drawn.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表：每个人一行，显示最后一条消息和未读数
 */
public class ChartHistoryListAdapter extends BaseAdapter {
    /**
     * setList puts the caller's list in place directly, and the adapter is not refreshed here.
     */
    private List<ChartInfoBean> data = new ArrayList<ChartInfoBean>();
    private LayoutInflater li;
    Context context;

    public ChartHistoryListAdapter(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setList(List<ChartInfoBean> alist) {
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
        ChartInfoBean bean = data.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.chart_history_list_item, null);
            vh.avatar_iv = (ImageView) convertView.findViewById(R.id.avatar_iv);
            vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            vh.message_tv = (TextView) convertView.findViewById(R.id.message_tv);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            vh.un_read_num = (TextView) convertView.findViewById(R.id.un_read_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The avatar URL gets the Config1.oss_100 suffix before loading, and empty avatars are
        // skipped.
        if (!TextUtils.isEmpty(bean.getS_avatar())) {
            MImageLoader.displayImage3(bean.getS_avatar() + Config1.oss_100, vh.avatar_iv);
        }
        vh.name_tv.setText(bean.getS_name());
        // Type 2 and type 3 messages hold a URL, so the preview shows a label. Every other type
        // shows the raw message text.
        if (bean.getType() == 2) {
            vh.message_tv.setText("[图片]");
        } else if (bean.getType() == 3) {
            vh.message_tv.setText("[语音]");
        } else {
            vh.message_tv.setText(bean.getMessage());
        }
        vh.time_tv.setText(PublicMethod.getDate2(bean.getAdd_time()));
        // The count is looked up by sender uid each time the row is bound. A count of 0 or less
        // hides the badge, and a positive count is shown as its number, so 3 shows "3".
        int num = App.db.getUnReadMessage(bean.getS_uid());
        if (num > 0) {
            vh.un_read_num.setVisibility(View.VISIBLE);
            vh.un_read_num.setText(String.valueOf(num));
        } else {
            vh.un_read_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar_iv;
        TextView name_tv;
        TextView message_tv;
        TextView time_tv;
        TextView un_read_num;
    }
}
