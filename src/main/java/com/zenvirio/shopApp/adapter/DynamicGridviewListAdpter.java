/*
 * Supplies image cells for a grid of photo URLs and opens a full-picture screen when one is
 * tapped. The constructor stores the URL list and reads the screen size and density. getView sizes
 * a cell from those values when it inflates one, then loads the URL into it. On click, it passes
 * the whole list and the tapped index to PictureOriginalActivity.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.http.MImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DynamicGridviewListAdpter extends android.widget.BaseAdapter {
    /**
     * Held by reference. The same list is sent as the "photolist" extra, so the picture screen
     * receives every URL in grid order.
     */
    private ArrayList<String> data;
    private BaseActivity mContext;
    int width;
    int height;
    float scale;
    /**
     * Selects the layout. A value of 1 makes each cell half of the screen width less 20 dp. Any
     * other value is the number of equal square cells per row.
     */
    int type = 1;

    public DynamicGridviewListAdpter(BaseActivity mContext,
                                     ArrayList<String> parentData, int type) {
        this.mContext = mContext;
        data = parentData;
        this.type = type;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String url = data.get(position);
        // The size is set when a view is inflated; image and click target are bound for every
        // position, since a convertView passed in may have shown another one.
        ImageView image;
        if (convertView == null) {
            if (type == 1) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dynamic_gridview_listitem, null);
                image = (ImageView) convertView
                        .findViewById(R.id.Itemimage);
                LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) image
                        .getLayoutParams();
                // DecimalFormat("0") rounds to a whole pixel count before parsing. At 1080 px and
                // density 3 the width is (1080 - 60) / 2 = 510, while the height stays as the
                // layout gives it.
                para2.width = Integer.parseInt(new DecimalFormat("0")
                        .format((width - 20 * scale) * 1.0f / 2.0f));
            } else {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dynamic_gridview_listitem3, null);
                image = (ImageView) convertView
                        .findViewById(R.id.Itemimage);
                LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) image
                        .getLayoutParams();
                // Side = (screen width - 30 dp - 3 dp for each gap between the type cells) / type.
                // With type 3, 1080 px and density 3 that is (1080 - 90 - 18) / 3 = 324 px. The
                // same value is used for width and height, so the cells are square.
                para2.width = Integer
                        .parseInt(new DecimalFormat("0").format((width
                                - 30
                                * scale - 3 * scale * (type - 1))
                                * 1.0f / type));
                para2.height = Integer
                        .parseInt(new DecimalFormat("0").format((width
                                - 30
                                * scale - 3 * scale * (type - 1))
                                * 1.0f / type));
            }
        } else {
            image = (ImageView) convertView.findViewById(R.id.Itemimage);
        }
        MImageLoader.displayImage(url, image);
        Log.e("===========", image.getWidth() + "");
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到原图界面
                Intent intent = new Intent(mContext,
                        PictureOriginalActivity.class);
                intent.putStringArrayListExtra("photolist", data);
                // The tapped position goes along with the list as "currentIndex", so it indexes
                // into the same photolist that was sent.
                intent.putExtra("currentIndex", position);
                mContext.startActivityByAniamtion(intent);
            }
        });

        return convertView;
    }
}
