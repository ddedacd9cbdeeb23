/*
 * Shows a list of service entries, each with a checked state and an optional section header above
 * it. Two shared maps, keyed by row position, hold this state: map says whether a row is checked
 * and titlemap says whether its header shows. setList resets every row to unchecked, and initTitle
 * fills titlemap from three group sizes. getView reads both maps for each row, so each map needs
 * an entry for every position before the list is drawn; a missing entry is a null Boolean, and
 * unboxing it throws. The two getters walk map to collect the checked rows.
 */
package com.zenvirio.shopApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.bean.SelectServiccBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListAdapter2 extends android.widget.BaseAdapter {
	Context context;
	private List<SelectServiccBean> data = new ArrayList<SelectServiccBean>();
	private LayoutInflater li;
	/**
	 * Maps a row position to its checked state; it is public so callers can toggle rows directly.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Maps a row position to whether the header layout shows above that row.
	 */
	public Map<Integer, Boolean> titlemap = new HashMap<Integer, Boolean>();

	public SelectListAdapter2(Context mcontext) {
		this.context = mcontext;
		li = LayoutInflater.from(context);
	}

	public void setList(List<SelectServiccBean> data) {
		this.data = data;
		initChecked();
	}

	/**
	 * Puts false for positions 0 to size-1; keys left over from an earlier, longer list are not
	 * removed.
	 */
	public void initChecked() {
		for (int i = 0; i < data.size(); i++) {
			map.put(i, false);
		}
	}

	/**
	 * The arguments are group sizes, and headers go at the start of each group. Example: one=3,
	 * two=2, three=4 on 10 rows gives headers at rows 0, 3, 5 and 9, and every other row gets
	 * false.
	 */
	public void initTitle(int one, int two, int three) {
		for (int i = 0; i < data.size(); i++) {
			if (i == 0) {
				titlemap.put(i, true);
			} else if (i == (one)) {
				titlemap.put(i, true);
			} else if (i == (one + two)) {
				titlemap.put(i, true);
			} else if (i == (one + two + three)) {
				titlemap.put(i, true);
			} else {
				titlemap.put(i, false);
			}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.shop_list_select_service_item2,
					null);
			vh.checked_iv = (ImageView) convertView
					.findViewById(R.id.checked_iv);
			vh.checked_tv = (TextView) convertView
					.findViewById(R.id.checked_tv);
			vh.title_lay = (LinearLayout) convertView
					.findViewById(R.id.title_lay);
			vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep the visibility they had last time, so this sets a known state before
		// the data is bound.
		vh.title_lay.setVisibility(View.VISIBLE);
		if (data != null && data.size() > 0) {
			vh.checked_tv.setText(data.get(position).getName());
			vh.title_tv.setText(data.get(position).getCate());
			// Both branches set the colour and the icon, because a recycled row may still show
			// another row's checked look.
			if (map.get(position)) {
				vh.checked_tv.setTextColor(context.getResources().getColor(
						R.color.c1));
				vh.checked_iv.setVisibility(View.VISIBLE);
			} else {
				vh.checked_tv.setTextColor(context.getResources().getColor(
						R.color.c2));
				vh.checked_iv.setVisibility(View.GONE);
			}
			if (titlemap.get(position)) {
				vh.title_lay.setVisibility(View.VISIBLE);
			} else {
				vh.title_lay.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView checked_iv;
		public TextView checked_tv;
		public TextView title_tv;
		LinearLayout title_lay;
	}

	/**
	 * Returns a new bean holding the name and category of the last checked row; with rows 1 and 4
	 * checked, row 4's values win. With nothing checked, the bean keeps whatever its no-argument
	 * constructor leaves.
	 */
	public SelectServiccBean getSingleSelectData() {
		SelectServiccBean newData = new SelectServiccBean();
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if (map.get(i)) {
					newData.setName(data.get(i).getName());
					newData.setCate(data.get(i).getCate());
				}
			}
		}
		return newData;

	}

	/**
	 * Collects the names of checked rows in list order into a raw list; the list is empty when
	 * nothing is checked.
	 */
	public ArrayList getAllSelectData() {
		ArrayList newData = new ArrayList();
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if (map.get(i)) {
					newData.add(data.get(i).getName());
				}
			}
		}
		return newData;

	}
}
