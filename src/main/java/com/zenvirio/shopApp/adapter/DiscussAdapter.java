/*
 * Binds a list holding two kinds of comment records to rows that show an avatar, a name, a
 * relative time and the text, reusing rows through a holder kept in the tag. DiscussBean rows also
 * show a star rating with clicking turned off and a three-column image grid. The grid's adapter is
 * given a width worked out from the screen size read in the constructor. DynamicDiscussBean rows
 * hide both the rating and the grid. setList swaps in the caller's list without notifying the
 * view.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends android.widget.BaseAdapter {
    private List<Object> data = new ArrayList<Object>();
    BaseActivity context;
    private LayoutInflater li;
    /**
     * Screen width in pixels and display density, read once at construction and used to size the
     * image grid.
     */
    int width;
    float scale;

    public DiscussAdapter(BaseActivity context) {
        this.context = context;
        li = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        scale = context.getResources().getDisplayMetrics().density;
    }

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
        if (convertView == null) {
            vh = new ViewHolder();
            // Child views are looked up once per inflated row and kept in its tag, so recycled
            // rows reuse them.
            convertView = li.inflate(R.layout.prise_list_item, null);
            vh.user_name_iv = (ImageView) convertView.findViewById(R.id.user_name_iv);
            vh.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            vh.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.rb);
            vh.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (data != null && data.size() > 0) {
            if (data.get(position) instanceof DiscussBean) {
                MImageLoader.displayImage(((DiscussBean) data.get(position)).getUserImage()+Config1.oss_100, vh.user_name_iv);
                vh.user_name_tv.setText(((DiscussBean) data.get(position)).getUserName());
                // Both bean types pass their time through PublicMethod.getTimeMessage before it is
                // shown.
                vh.time.setText(PublicMethod.getTimeMessage(((DiscussBean) data.get(position)).getTime()));
                vh.content_tv.setText(((DiscussBean) data.get(position)).getContent());
                // Made visible explicitly because a recycled row may have come from a
                // DynamicDiscussBean item, which hides the rating; clicking on it is then turned
                // off.
                vh.ratingBar.setVisibility(View.VISIBLE);
                vh.ratingBar.setClickable(false);

                // getPriseAcount must hold integer text; a null value or other text throws
                // NumberFormatException before the grid is bound.
                vh.ratingBar.setStar(Long.parseLong(((DiscussBean) data.get(position)).getPriseAcount()));
                ArrayList<String> list=((DiscussBean) data.get(position)).getImageList();
                // A null or empty image list hides the grid instead of leaving a recycled row's
                // thumbnails in place.
                if (list!=null&& list.size() > 0) {
                    vh.gridView.setVisibility(View.VISIBLE);
                    vh.gridView.setNumColumns(3);
                    // The width handed to the grid adapter is the screen width less 50 dp, rounded
                    // by DecimalFormat to whole pixels. At 1080 px and density 3 this is 1080 -
                    // 150 = 930.
                    int w= Integer.parseInt(new DecimalFormat("0").format(width-50*scale));
                    PopGridviewListAdpter dgla = new PopGridviewListAdpter(context, list, 3,w);
                    vh.gridView.setAdapter(dgla);
                } else {
                    vh.gridView.setVisibility(View.GONE);
                }

            } else if (data.get(position) instanceof DynamicDiscussBean) {
                MImageLoader.displayImage(((DynamicDiscussBean) data.get(position)).getAvatar()+Config1.oss_100, vh.user_name_iv);
                vh.user_name_tv.setText(((DynamicDiscussBean) data.get(position)).getName());
                vh.time.setText(PublicMethod.getTimeMessage(((DynamicDiscussBean) data.get(position)).getTime()));
                vh.content_tv.setText(((DynamicDiscussBean) data.get(position)).getContent());

                // DynamicDiscussBean rows never show images or a rating, so a grid or rating left
                // visible by a recycled row is hidden.
                vh.gridView.setVisibility(View.GONE);
                vh.ratingBar.setVisibility(View.GONE);
            }

        }

        return convertView;
    }


    private class ViewHolder {
        ImageView user_name_iv;
        public TextView user_name_tv;
        public TextView time;
        TextView content_tv;
        NoScrollGridView gridView;
        RatingBar ratingBar;

    }

    /**
     * Splits message on the regular expression sp and keeps only the non-empty pieces; a null
     * message throws NullPointerException.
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
