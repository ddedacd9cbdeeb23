/*
 * Shows a list of image URLs as grid cells and opens a full-size picture viewer when a cell is
 * tapped. When type is 1, each cell uses a fixed layout. Any other value is treated as a column
 * count, and each cell is sized to a square that fits that many columns into width. The viewer
 * receives the whole URL list and the tapped index, so it can start at that picture.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.http.MImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 显示图片
 *
 */
public class PopGridviewListAdpter extends android.widget.BaseAdapter {

    private BaseActivity mContext;
    private ArrayList<String> data;
    /**
     * Column count for the square-cell layout. The value 1 selects the plain layout instead, and
     * no size is computed.
     */
    int type = 1;
    /**
     * Width in pixels that the columns must share. It is only used when type is not 1.
     */
    int width;//显示区域宽度
    int height;
    /**
     * Display density, used to turn dp margins into pixels.
     */
    float scale;//屏幕密度

    public PopGridviewListAdpter(BaseActivity mContext, ArrayList<String> parentData, int type, int width) {
        this.mContext = mContext;
        data = parentData;
        this.type = type;
        this.width = width;
        scale = mContext.getResources().getDisplayMetrics().density;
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
        final String url=data.get(position);
        // Only a freshly inflated view gets its image and click listener. A recycled convertView
        // is returned unchanged, with whatever it was built with.
        if (convertView == null) {
            ImageView image;
            if(type==1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_gridview_listitem, null);
                image = (ImageView) convertView.findViewById(R.id.Itemimage);
            }
            else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_gridview_listitem3, null);
                image = (ImageView) convertView.findViewById(R.id.Itemimage);
                LinearLayout.LayoutParams para2;
                para2 = (LinearLayout.LayoutParams) image.getLayoutParams();
                // Side = (width − 20dp − 2dp per gap between columns) / type, rounded by
                // DecimalFormat("0") to a whole number of pixels. For example, width 900 at scale
                // 3 with type 3 gives (900 − 60 − 12) / 3 = 276 px, applied to both width and
                // height.
                para2.width = Integer.parseInt(new DecimalFormat("0").format((width - scale * 20 - scale * 2 * (type - 1)) * 1.0f / type));
                para2.height = Integer.parseInt(new DecimalFormat("0").format((width - scale * 20 - scale * 2 * (type - 1)) * 1.0f / type));
            }
            MImageLoader.displayImage(url, image);
            Log.e("===========",""+image.getWidth());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PictureOriginalActivity.class);
                    // The whole list and the position are passed, so the viewer can page from the
                    // tapped picture.
                    intent.putStringArrayListExtra("photolist", data);
                    intent.putExtra("currentIndex",position);
                    mContext.startActivityByAniamtion(intent);
                }
            });

        }

        return convertView;
    }
}
