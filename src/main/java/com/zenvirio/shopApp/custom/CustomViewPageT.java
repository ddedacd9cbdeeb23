/*
 * Adds no behavior to ViewPager: both constructors only pass their arguments to the matching super
 * constructors, the second being the one layout inflation calls.
 */
package com.zenvirio.shopApp.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager holding MainUi's five tab pages.
 */
public class CustomViewPageT extends ViewPager {

	public CustomViewPageT(Context context) {
		super(context);
	}

	public CustomViewPageT(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
