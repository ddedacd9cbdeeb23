/*
 * Binds a mixed list of comment items and cooperation items to list rows. Each inflated row is
 * reused through a holder kept in the row's tag. getView chooses which fields to fill by the
 * runtime class of each item and builds a three-column image grid from the item's photos. Four
 * areas of each row are wired to setIntent, which opens the detail screen only for cooperation
 * items. setList only swaps the list reference and notifies no one, so the list view must be told
 * to redraw from outside.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class CooperationListAdapter extends android.widget.BaseAdapter {
    /**
     * Elements may be DiscussBean or CooperationInfoBean; getView and setIntent test each
     * element's class, and an element of any other class gets no data bound to its row.
     */
    private List<Object> data = new ArrayList<Object>();
    BaseActivity context;
    private LayoutInflater li;

    public CooperationListAdapter(BaseActivity context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Keeps the passed list itself, not a copy, so changes the caller makes to it show up on the
     * next getView call.
     */
    public void setList(List<Object> data) {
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
        ViewHolder vh;
        // A fresh row looks up every child view once and stores the holder as its tag; a recycled
        // row takes the holder back from the tag instead of searching the view tree again.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.cooperation_list_item, null);
            vh.userimage = (ImageView) convertView.findViewById(R.id.userimage);
            vh.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
            vh.message = (TextView) convertView.findViewById(R.id.message);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            vh.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            vh.city_tv = (TextView) convertView.findViewById(R.id.city_tv);
            vh.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
            vh.prise_num_tv = (TextView) convertView.findViewById(R.id.prise_num_tv);
            vh.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            vh.user_info_lay = (LinearLayout) convertView.findViewById(R.id.uesr_info_lay);
            vh.message_lay = (LinearLayout) convertView.findViewById(R.id.message_lay);
            vh.distance_lay = (LinearLayout) convertView.findViewById(R.id.distance_lay);
            vh.more_lay = (LinearLayout) convertView.findViewById(R.id.more_lay);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (data != null && data.size() >0) {
            // Hidden first so that a recycled row that showed the badge for a cooperation item
            // does not keep it for a comment; the cooperation branch sets it again from the
            // status.
            vh.status_iv.setVisibility(View.GONE);
            if (data.get(position) instanceof DiscussBean) {
                MImageLoader.displayImage(((DiscussBean) data.get(position)).getUserImage(), vh.userimage);
                vh.nickname.setText(((DiscussBean) data.get(position)).getUserName());
                vh.time.setText(((DiscussBean) data.get(position)).getTime());
                vh.message.setText(((DiscussBean) data.get(position)).getContent());
                // For comments, the images arrive as one comma-joined string; it is split into
                // URLs here, with empty pieces dropped.
                ArrayList<String> list = getDataInfo(((DiscussBean) data.get(position)).getContentImage(), ",");
                // With no images the grid is hidden; otherwise a recycled row would keep the
                // previous item's thumbnails.
                if (list.size() > 0) {
                    vh.gridView.setVisibility(View.VISIBLE);
                    vh.gridView.setNumColumns(3);
                    // A new grid adapter is made on each bind, with 3 passed as its column count
                    // so the cell sizes match setNumColumns above.
                    DynamicGridviewListAdpter dgla = new DynamicGridviewListAdpter(context, list, 3);
                    vh.gridView.setAdapter(dgla);
                } else {
                    vh.gridView.setVisibility(View.GONE);
                }
            } else if (data.get(position) instanceof CooperationInfoBean) {
                // Unlike the comment branch, this avatar URL gets Config1.oss_100 appended before
                // loading.
                MImageLoader.displayImage(((CooperationInfoBean) data.get(position)).getAvatar()+Config1.oss_100, vh.userimage);
                vh.nickname.setText(((CooperationInfoBean) data.get(position)).getName());
                vh.time.setText(PublicMethod.getDate2(((CooperationInfoBean) data.get(position)).getAddtime()));
                vh.message.setText(((CooperationInfoBean) data.get(position)).getDesc());
                // getMoney must be an integer string in hundredths, e.g. "1250" shows 12.50; null
                // or non-integer text throws NumberFormatException.
                vh.price_tv.setText(String.format("%.2f", (Long.parseLong(((CooperationInfoBean) data.get(position)).getMoney())) * Config1.money_scale));
                vh.address_tv.setText(((CooperationInfoBean) data.get(position)).getAddress());
                vh.city_tv.setText(((CooperationInfoBean) data.get(position)).getCity());
                vh.distance_tv.setText(((CooperationInfoBean) data.get(position)).getDistance());
                vh.prise_num_tv.setText(String.valueOf(((CooperationInfoBean) data.get(position)).getApproval_num()));
                // Only a status of exactly "4" shows the badge; a null or any other value hides
                // it.
                if (((CooperationInfoBean) data.get(position)).getStatus() != null && ((CooperationInfoBean) data.get(position)).getStatus().equals("4")) {
                    vh.status_iv.setVisibility(View.VISIBLE);
                } else {
                    vh.status_iv.setVisibility(View.GONE);
                }

                // Here the photos come as a ready list rather than a comma string; size() is
                // called on it, so it must not be null.
                ArrayList<String> list = ((CooperationInfoBean) data.get(position)).getPhotos();
                if (list.size() > 0) {
                    vh.gridView.setVisibility(View.VISIBLE);
                    vh.gridView.setNumColumns(3);
                    DynamicGridviewListAdpter dgla = new DynamicGridviewListAdpter(context, list, 3);
                    vh.gridView.setAdapter(dgla);
                } else {
                    vh.gridView.setVisibility(View.GONE);
                }
            }
        }

        // All four areas lead to the same action. The listeners are set on every bind, replacing
        // those left on a recycled row, so each click uses this row's current position.
        vh.user_info_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               setIntent(position);
            }
        });
        vh.message_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(position);
            }
        });
        vh.distance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(position);
            }
        });

        vh.more_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(position);
            }
        });
        return convertView;
    }

    /**
     * Only cooperation items navigate; clicks on comment items do nothing. The item's id goes in
     * the "id" extra, and the activity is started for a result with
     * CodeGlobal.REFRESH_COOPERATION_LIST as the request code, so the host activity can tell this
     * return apart from others.
     */
    public void setIntent(int postion) {
        if (data.get(postion) instanceof CooperationInfoBean) {
            Intent intent = new Intent(context,
                    CooperationInfoActivity.class);
            intent.putExtra("id", ((CooperationInfoBean)data.get(postion)).getId());
            context.startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_COOPERATION_LIST);
        }
    }


    /**
     * Caches the child views of one row so getView can rebind the row without calling
     * findViewById.
     */
    private class ViewHolder {
        public TextView nickname;
        public TextView time;
        ImageView userimage;
        ImageView status_iv;
        NoScrollGridView gridView;
        TextView message;
        TextView price_tv;
        TextView city_tv;
        TextView address_tv;
        TextView distance_tv;
        TextView prise_num_tv;
        LinearLayout user_info_lay;
        LinearLayout message_lay;
        LinearLayout distance_lay;
        LinearLayout more_lay;

    }

    /**
     * Splits message on sp, which String.split treats as a regular expression, and keeps only
     * non-empty pieces. For example, "a.jpg,,b.jpg," split on "," gives [a.jpg, b.jpg], and an
     * empty message gives an empty list. A null message throws NullPointerException.
     */
    public ArrayList<String> getDataInfo(String message, String sp) {
        ArrayList<String> tempList = new ArrayList<String>();
        String ss[] = message.split(sp);
        for (int i = 0; i < ss.length; i++) {
            if (!TextUtils.isEmpty(ss[i])) {
                tempList.add(ss[i]);
            }

        }
        return tempList;
    }


}
