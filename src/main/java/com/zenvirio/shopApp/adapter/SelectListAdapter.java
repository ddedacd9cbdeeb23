/*
 * Multi-select list of service names. Selection lives in the public map from position to Boolean,
 * which callers toggle and then refresh. A selected row gets colour c1 and a visible check icon,
 * and an unselected row gets c2 with the icon hidden. getSelectData and getSelectDataToList read
 * the same map to return the chosen names in list order.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.SelectServiccBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListAdapter extends android.widget.BaseAdapter {
    private List<SelectServiccBean> data = new ArrayList<>();
    /**
     * Every position from 0 to size − 1 must have an entry, because getView and the getters unbox
     * map.get directly and a missing key would fail. setList fills it through initChecked.
     */
    public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private LayoutInflater li;
    Context context;

    public SelectListAdapter(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }
    public void setList(List<SelectServiccBean> data) {
        // Replacing the list clears every selection, since initChecked sets each position back to
        // false.
        this.data = data;
        initChecked();
    }
    /**
     * Writes false for each current index. Keys from an earlier, longer list are left in the map
     * but never read, because loops stop at data.size().
     */
    public void initChecked() {
        for (int i = 0; i < data.size(); i++) {
            map.put(i, false);
        }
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
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.shop_list_select_service_item, null);
            vh.checked_iv = (ImageView) convertView.findViewById(R.id.checked_iv);
            vh.checked_tv = (TextView) convertView.findViewById(R.id.checked_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (null != data && data.size() > 0) {
            vh.checked_tv.setText(data.get(position).getName());

            // Selection is read per position rather than stored on the bean, so it follows list
            // positions, not items.
            if (map.get(position)) {
                vh.checked_tv.setTextColor(context.getResources().getColor(R.color.c1));
                vh.checked_iv.setVisibility(View.VISIBLE);
            } else {
                vh.checked_tv.setTextColor(context.getResources().getColor(R.color.c2));
                vh.checked_iv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * 获取选择的数据集合，用逗号 分隔
     */
    public String getSelectData()
    {
        // Returns null when nothing is selected, not an empty string. Selecting items 0 and 2
        // named A and C gives "A,C".
        String selectdata = null;
        if(data.size() >0) {
            for ( int i = 0; i < data.size(); ++i)
            {
                if(map.get(i)) {
                   if(null==selectdata){
                       selectdata=data.get(i).getName();
                   }else{
                       selectdata+=","+ data.get(i).getName();
                   }
                }
            }
        }
        return selectdata;
    }

    /**
     * 获取选择的数据集合
     */
    public ArrayList<String> getSelectDataToList()
    {
        // Returns an empty list when nothing is selected, with names in list position order.
        ArrayList<String> selectdata = new ArrayList<String>();
        if(data.size() >0) {
            for ( int i = 0; i < data.size(); ++i)
            {
                if(map.get(i)) {
                    selectdata.add( data.get(i).getName());
                }
            }
        }
        return selectdata;
    }
    /**
     * Caches the text and check icon of a row.
     */
    private class ViewHolder {
        public TextView checked_tv;
        public ImageView checked_iv;
    }

}
