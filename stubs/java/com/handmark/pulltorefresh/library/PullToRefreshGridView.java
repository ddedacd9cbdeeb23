// Replacement for PullToRefresh's PullToRefreshGridView: android:numColumns, horizontalSpacing, verticalSpacing and stretchMode given in XML reach the inner GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Any other GridView attribute in the XML is dropped here, while the library passes the
        // whole set to its GridView.
        GridView gv = new GridView(context);
        TypedArray a = androidAttr(context, attrs, android.R.attr.numColumns);
        gv.setNumColumns(a.getInt(0, 1));
        a.recycle();
        a = androidAttr(context, attrs, android.R.attr.horizontalSpacing);
        gv.setHorizontalSpacing(a.getDimensionPixelOffset(0, 0));
        a.recycle();
        a = androidAttr(context, attrs, android.R.attr.verticalSpacing);
        gv.setVerticalSpacing(a.getDimensionPixelOffset(0, 0));
        a.recycle();
        a = androidAttr(context, attrs, android.R.attr.stretchMode);
        gv.setStretchMode(a.getInt(0, GridView.STRETCH_COLUMN_WIDTH));
        a.recycle();
        return gv;
    }
}
