/*
 * Chat message list adapter. Each ChartInfoBean uses the right-hand layout when is_send is true
 * and the left-hand one otherwise, and getItemViewType uses the same flag so a recycled row never
 * changes sides. A row shows the time, an avatar and one of text, image or voice content chosen by
 * type. Tapping an image opens PictureOriginalActivity with a one-photo list, and tapping a voice
 * message plays its URL through MediaPlayerManager. setList replaces the data without a refresh,
 * so the caller must notify the adapter.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.voice.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：自己发的在右边，对方发的在左边；type 1 文字，2 图片，3 语音
 */
public class ChartAdapter extends BaseAdapter {
    /**
     * setList stores the caller's list itself, not a copy, so later changes to that list show up
     * here.
     */
    private List<ChartInfoBean> data = new ArrayList<ChartInfoBean>();
    private LayoutInflater li;
    BaseActivity context;

    public ChartAdapter(BaseActivity context) {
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
    public int getViewTypeCount() {
        // Two view types match the two row layouts: 1 for sent messages and 0 for received ones.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).is_send() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChartInfoBean bean = data.get(position);
        final ViewHolder vh;
        // The list hands back a convertView of the same view type, so the layout chosen here by
        // is_send always matches the reused row.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(bean.is_send() ? R.layout.chart_item_right : R.layout.chart_item_left, null);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            vh.avatar_iv = (ImageView) convertView.findViewById(R.id.avatar_iv);
            vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            vh.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            vh.voice_tv = (TextView) convertView.findViewById(R.id.voice_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.time_tv.setText(PublicMethod.getDate2(bean.getAdd_time()));
        // s_* 是对方，r_* 是自己
        String avatar = bean.is_send() ? bean.getR_avatar() : bean.getS_avatar();
        if (!TextUtils.isEmpty(avatar)) {
            MImageLoader.displayImage3(avatar + Config1.oss_100, vh.avatar_iv);
        }
        // For types 1 to 3 exactly one content view is visible. Any other type hides all three
        // views and still goes to the text branch below.
        vh.content_tv.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
        vh.image_iv.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
        vh.voice_tv.setVisibility(bean.getType() == 3 ? View.VISIBLE : View.GONE);
        if (bean.getType() == 2) {
            MImageLoader.displayImage3(bean.getMessage(), vh.image_iv);
            // A new listener is set on every bind, so a recycled row always opens the current
            // bean's image.
            vh.image_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> photolist = new ArrayList<String>();
                    photolist.add(bean.getMessage());
                    Intent intent = new Intent(context, PictureOriginalActivity.class);
                    intent.putStringArrayListExtra("photolist", photolist);
                    intent.putExtra("currentIndex", 0);
                    context.startActivityByAniamtion(intent);
                }
            });
        } else if (bean.getType() == 3) {
            // 语音地址为 .../chataudio/<秒数>/<文件名>.amr
            String[] parts = bean.getMessage().split("/");
            vh.voice_tv.setText(parts.length > 1 ? parts[parts.length - 2] + "\"" : "");
            vh.voice_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the voice file directly from the message URL, with null as the second
                    // argument.
                    MediaPlayerManager.play(bean.getMessage(), null);
                }
            });
        } else {
            vh.content_tv.setText(bean.getMessage());
        }
        return convertView;
    }

    /**
     * Keeps the five child views found once for each inflated row, so rebinding does not call
     * findViewById again.
     */
    private class ViewHolder {
        TextView time_tv;
        ImageView avatar_iv;
        TextView content_tv;
        ImageView image_iv;
        TextView voice_tv;
    }
}
