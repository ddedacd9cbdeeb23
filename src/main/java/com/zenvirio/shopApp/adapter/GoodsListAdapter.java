/*
 * Shows goods as rows with a square cover image, name, two prices and stock. The constructor
 * computes the image size once from the display width and density. getView applies that size to
 * each row's image layout params and reuses rows through a tagged ViewHolder. data starts as an
 * empty list, so getCount returns 0 until setList is called.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.GoodsListBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private List<GoodsListBean> data = new ArrayList<GoodsListBean>();
    private LayoutInflater li;
    Context context;
    int width;
    int height;
    float scale;

    public GoodsListAdapter(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        scale = context.getResources().getDisplayMetrics().density;
        // Half of the screen width after subtracting 15dp, rounded by DecimalFormat "0"
        // (HALF_EVEN) and parsed back to an int. For example, 1080px at density 3 gives (1080 -
        // 45) / 2 = 517.5, which becomes 518. height uses the same formula, so the image is
        // square.
        width = Integer.parseInt(new DecimalFormat("0").format((w - 15 * scale) * 1.f / 2));
        height = Integer.parseInt(new DecimalFormat("0").format((w - 15 * scale) * 1.f / 2));
    }

    public void setList(List<GoodsListBean> alist) {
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
        final GoodsListBean goodsListBean = data.get(position);
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.goods_list_item, null);
            vh.goods_image_iv = (ImageView) convertView.findViewById(R.id.goods_image_iv);
            vh.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            vh.goods_price_tv = (TextView) convertView.findViewById(R.id.goods_price_tv);
            vh.goods_real_price_tv = (TextView) convertView.findViewById(R.id.goods_real_price_tv);
            vh.goods_count_tv = (TextView) convertView.findViewById(R.id.goods_count_tv);
            vh.good_count_lay = (LinearLayout) convertView.findViewById(R.id.good_count_lay);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams para;
        // The cast needs the image's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        para = (LinearLayout.LayoutParams) vh.goods_image_iv.getLayoutParams();
        para.width = width;
        para.height = height;
        vh.goods_image_iv.setLayoutParams(para);
        // The count layout is always hidden, so the stock text set below is not shown.
        vh.good_count_lay.setVisibility(View.GONE);
        vh.goods_name_tv.setText(goodsListBean.getName());
        // Prices are stored in hundredths, so 1250 is displayed as 12.50.
        vh.goods_price_tv.setText(String.format("%.2f", goodsListBean.getPrice() * Config1.money_scale));
        vh.goods_real_price_tv.setText(String.format("%.2f", goodsListBean.getStore_price() * Config1.money_scale));
        vh.goods_count_tv.setText(String.valueOf(goodsListBean.getStock()));
        // The cover loads through displayImage3 with no size suffix added to the URL.
        MImageLoader.displayImage3(goodsListBean.getCover(), vh.goods_image_iv);
        return convertView;
    }

    private class ViewHolder {
        ImageView goods_image_iv;
        public TextView goods_name_tv;
        public TextView goods_price_tv;
        public TextView goods_real_price_tv;
        public TextView goods_count_tv;
        LinearLayout good_count_lay;
    }
}
