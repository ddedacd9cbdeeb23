/*
 * Shows photos picked for a new post in a grid, with a delete badge on each and a trailing add
 * tile while fewer than nine are present. The photo list is the caller's own list, so deleting a
 * cell removes it there too and refreshes the grid. Cells are square and sized from the screen
 * width and the column count passed as type.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.PhotoUrlBean;
import com.zenvirio.shopApp.http.MImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 添加图片和显示图片
 *
 */
public class PublishDynamicGridviewListAdpter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PhotoUrlBean> data;
    /**
     * Column count, and the divisor for cell size.
     */
    int type = 3;
    int width;//屏幕宽度
    int height;//屏幕高度
    float scale;//屏幕密度

    public PublishDynamicGridviewListAdpter(Context mContext, ArrayList<PhotoUrlBean> parentData, int type) {
        this.mContext = mContext;
        data = parentData;
        this.type = type;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        // Adds one cell for the add tile until nine photos are held. For example, 4 photos give 5
        // cells with the add tile at index 4, and 9 photos give exactly 9 cells and no add tile.
        return data.size() != 9 ? data.size() + 1 : 9;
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
        // A new view is inflated on every call and convertView is ignored, so no image or
        // visibility carries over from a previous cell.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.publish_dynamic_gridview_listitem, null);
        final ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) itemView.findViewById(R.id.show_iv);
        holder.deleteView = (ImageView) itemView.findViewById(R.id.del_iv);

        LinearLayout main_lay = (LinearLayout) itemView.findViewById(R.id.main_lay);
        LinearLayout.LayoutParams para2;
        para2 = (LinearLayout.LayoutParams) main_lay.getLayoutParams();
        // Side = (screen width − 20dp − 10dp per gap) / type, rounded to whole pixels. For
        // example, 1080 px at scale 3 with type 3 gives (1080 − 60 − 60) / 3 = 320 px.
        para2.width = Integer.parseInt(new DecimalFormat("0").format((width - scale * 20 - scale * 10 * (type - 1)) * 1.0f / type));
        para2.height = Integer.parseInt(new DecimalFormat("0").format((width - scale * 20 - scale * 10 * (type - 1)) * 1.0f / type));

        itemView.setTag(holder);
        // The cell just past the last photo is the add tile, and its delete badge is hidden.
        if (position == data.size()) {
            holder.image.setImageResource(R.drawable.add_pic2);
            holder.deleteView.setVisibility(View.GONE);
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            // A null entry leaves the cell without a picture but still shows its delete badge.
            if (data.get(position) != null) {
                PhotoUrlBean bean = data.get(position);
                MImageLoader.displayImage(bean.getPhotourl(),holder.image);
            }
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the shared list, shifting later photos down one position, then
                // rebinds every cell so positions match again.
                PublishDynamicGridviewListAdpter.this.data.remove(position);
                PublishDynamicGridviewListAdpter.this.notifyDataSetChanged();
            }
        });
        return itemView;
    }

    /**
     * Holds the picture and delete badge for one cell.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView deleteView;
    }
}
