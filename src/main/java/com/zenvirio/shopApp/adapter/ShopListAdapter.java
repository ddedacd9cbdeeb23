/*
 * Binds a list of shop entries to rows built from the shop_list_item layout, and caches each row's
 * child views in a ViewHolder stored as the row's tag. Each row shows the first cover image,
 * loaded through MImageLoader, along with the shop's name, distance tip, score, order count and
 * address. setList only replaces the list the adapter reads from; it does not refresh the list
 * view.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.ShopListBean;
import com.zenvirio.shopApp.http.MImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends android.widget.BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setList is called.
	 */
	private List<ShopListBean> data = new ArrayList<ShopListBean>();
	private LayoutInflater li;

	public ShopListAdapter(Context context) {
		li = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here and nothing is
	 * copied.
	 */
	public void setList(List<ShopListBean> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when there is no recycled view, so findViewById runs once per
		// row view and later calls read the holder from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.shop_list_item, null);
			vh.shop_name_iv = (ImageView) convertView
					.findViewById(R.id.shop_name_iv);
			vh.shop_name_tv = (TextView) convertView
					.findViewById(R.id.shop_name_tv);
			vh.shop_distance_tv = (TextView) convertView
					.findViewById(R.id.shop_distance_tv);
			vh.shop_prise_num_tv = (TextView) convertView
					.findViewById(R.id.shop_prise_num_tv);
			vh.shop_order_num_tv = (TextView) convertView
					.findViewById(R.id.shop_order_num_tv);
			vh.shop_address_tv = (TextView) convertView
					.findViewById(R.id.shop_address_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Guards the lookup when the list is empty; otherwise position indexes the current list
		// directly.
		if (data.size() > 0) {
			ShopListBean shopListBean = data.get(position);
			// Only the first cover entry is loaded. If a shop has no
			// cover, a recycled row's picture is cleared.
			if (shopListBean.getCover() != null && shopListBean.getCover().size() > 0) {
				MImageLoader.displayImage(shopListBean.getCover().get(0),
						vh.shop_name_iv);
			} else {
				vh.shop_name_iv.setImageDrawable(null);
				vh.shop_name_iv.setTag(null);
			}
			vh.shop_name_tv.setText(shopListBean.getName());

			vh.shop_distance_tv.setText(shopListBean.getDistancetip());
			vh.shop_prise_num_tv.setText(shopListBean.getScore());
			vh.shop_order_num_tv.setText(shopListBean.getOrder_num());
			vh.shop_address_tv.setText(shopListBean.getAddress());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView shop_name_tv;
		ImageView shop_name_iv;
		TextView shop_distance_tv;
		TextView shop_prise_num_tv;
		TextView shop_order_num_tv;
		TextView shop_address_tv;
	}
}
