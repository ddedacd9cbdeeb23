/*
 * Lists users who reacted to a post, showing an avatar and a name for each row plus a chat button.
 * The backing list may hold either DiscussBean or DynamicDiscussBean items, and each row is bound
 * by checking the type. setList only swaps the reference, so callers must call
 * notifyDataSetChanged afterwards. The chat button opens ChartActivity, passing the user id only
 * for DynamicDiscussBean rows.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.http.MImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PriseUserListAdapter extends android.widget.BaseAdapter {
    /**
     * Mixed element types are allowed. An item of any other type leaves the row's name and avatar
     * as they were in the reused view.
     */
    private List<?> data = new ArrayList<>();
    private LayoutInflater li;
    BaseActivity context;

    public PriseUserListAdapter(BaseActivity context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list itself rather than a copy, and does not refresh. A null list would
     * fail in getCount.
     */
    public void setList(List<?> data) {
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
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Standard holder reuse: the three child views are looked up once per inflated row and
        // kept in the tag.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.prise_user_list_item, null);
            vh.user_name_iv = (ImageView) convertView.findViewById(R.id.user_name_iv);
            vh.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            vh.chart_tv = (TextView) convertView.findViewById(R.id.chart_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getView is only called for positions below getCount, so this guard does not change which
        // rows are bound.
        if (null != data && data.size() > 0) {
            if (data.get(position) instanceof DiscussBean) {
                vh.user_name_tv.setText(((DiscussBean) data.get(position)).getUserName());
                MImageLoader.displayImage(((DiscussBean) data.get(position)).getUserImage(), vh.user_name_iv);

            } else if (data.get(position) instanceof DynamicDiscussBean) {
                vh.user_name_tv.setText(((DynamicDiscussBean) data.get(position)).getName());
                MImageLoader.displayImage( ((DynamicDiscussBean) data.get(position)).getAvatar(), vh.user_name_iv);
            }
        }
        // The listener is replaced on every bind, so a recycled row always opens chat for its
        // current position.
        vh.chart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChartActivity.class);
                // DiscussBean rows start ChartActivity with no extras. DynamicDiscussBean rows
                // pass type 1 and the bean's uid as userId.
                if(data.get(position) instanceof DiscussBean){
                }
                else if(data.get(position) instanceof DynamicDiscussBean){
                    intent.putExtra("type",1);
                    intent.putExtra("userId",((DynamicDiscussBean) data.get(position)).getUid());
                }
                context.startActivityByAniamtion(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView user_name_tv;
        ImageView user_name_iv;
        TextView chart_tv;
    }
}
