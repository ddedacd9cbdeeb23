// Replacement for PullToRefresh's PullToRefreshListView: as in the library the inner ListView has a (here empty) header row, so rows start at position 1; android:divider/dividerHeight reach it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        TypedArray a = androidAttr(context, attrs, android.R.attr.divider);
        if (a.hasValue(0)) {
            lv.setDivider(a.getDrawable(0));
        }
        a.recycle();
        a = androidAttr(context, attrs, android.R.attr.dividerHeight);
        if (a.hasValue(0)) {
            lv.setDividerHeight(a.getDimensionPixelSize(0, 0));
        }
        a.recycle();
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        lv.addHeaderView(header, null, false);
        return lv;
    }
}
