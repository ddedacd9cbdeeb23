package com.zenvirio.shopApp.View;

import android.widget.BaseAdapter;

/**
 * Supplies the pages of a PagedView: page i is getView(i, null, pagedView).
 */
public abstract class PagedAdapter extends BaseAdapter {
}
