// Replacement for ZTBaseUi: an inflated layout with its views looked up by id (and cached).
package com.universallist.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class ZTBaseUi {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private ZTBaseUi(Context context, int layout) {
        convertView = LayoutInflater.from(context).inflate(layout, null);
    }

    public static ZTBaseUi get(Context context, int layout) {
        return new ZTBaseUi(context, layout);
    }

    public View getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public View getConvertView() {
        return convertView;
    }
}
