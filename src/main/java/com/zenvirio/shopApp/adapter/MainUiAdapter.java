/*
 * Home-screen pager over the page views, adding nothing to ViewPagerAdapter.
 */
package com.zenvirio.shopApp.adapter;

import android.view.View;

import java.util.List;

/**
 * 首页五个页面
 */
public class MainUiAdapter extends ViewPagerAdapter {

    public MainUiAdapter(List<View> views) {
        super(views);
    }
}
