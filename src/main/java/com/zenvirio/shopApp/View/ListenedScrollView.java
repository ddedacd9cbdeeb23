/*
 * Forwards touch state, every scroll change and reaching the bottom to one listener.
 */
package com.zenvirio.shopApp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ScrollView that reports touch scrolling, scroll changes and reaching the bottom.
 */
public class ListenedScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public ListenedScrollView(Context context) {
		super(context);
	}

	public ListenedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			int action = ev.getActionMasked();
			// Uses AbsListView's constants: touch-scroll on press, idle on release or cancel. A
			// fling after release is not reported as its own state.
			if (action == MotionEvent.ACTION_DOWN) {
				onScrollListener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				onScrollListener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		onScrollListener.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部
		if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			onScrollListener.onBottomArrived();
		}
	}

	public interface OnScrollListener {
		void onScrollStateChanged(ListenedScrollView view, int scrollState);

		void onScrollChanged(int l, int t, int oldl, int oldt);

		void onBottomArrived();
	}
}
