/*
 * Pages from setAdapter are measured to the view's exact size and placed side by side, page i at x
 * = i * width, and the scroll X chooses what shows. onInterceptTouchEvent takes over a gesture
 * once it moves horizontally past the touch slop. onTouchEvent then drags the scroll within bounds
 * and, on release, chooses a page from fling velocity or the nearest position. snapToPage animates
 * there with a Scroller that computeScroll drives frame by frame. The listener hears when a drag
 * starts and stops and when the page changes.
 */
package com.zenvirio.shopApp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: lays the adapter's pages side by side, one screen wide each, and snaps to a
 * page when a swipe ends.
 */
public class PagedView extends ViewGroup {

	private OnPagedViewChangeListener onPageChangeListener;
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private int currentPage;
	private float downX, lastX;
	private boolean tracking;

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(PagedAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each page is built once with no recycling, so later changes to the adapter's data
			// show only after setAdapter is called again.
			addView(adapter.getView(i, null, this));
		}
		currentPage = 0;
		scrollTo(0, 0);
	}

	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the spec sizes in any mode, so wrap_content takes the parent's full available size.
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Realigns to currentPage only when the bounds changed and no snap is running; e.g. page 2
		// at a new width of 1080 gives scrollX 2160.
		if (changed && scroller.isFinished()) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			tracking = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				lastX = ev.getX();
				startTracking();
			}
			break;
		}
		// Stays false until the slop is crossed, so taps still reach the pages.
		return tracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking && Math.abs(ev.getX() - downX) > touchSlop) {
				startTracking();
			}
			if (tracking) {
				// Clamped to [0, (n - 1) * width]: 3 pages 1080px wide give max 2160. A finger
				// moving left raises x and shows later pages.
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				int x = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(max, x)), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int page;
				// A fling needs ten times the system minimum velocity; positive velocity means the
				// finger moved right, giving the previous page.
				if (velocity > minFlingVelocity * 10 && currentPage > 0) {
					page = currentPage - 1;
				} else if (velocity < -minFlingVelocity * 10 && currentPage < getChildCount() - 1) {
					page = currentPage + 1;
				} else {
					// Nearest page: width 1080 and scrollX 1700 give (1700 + 540) / 1080 = 2.
					// Math.max(1, ...) avoids division by zero before layout.
					page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
				}
				tracking = false;
				if (onPageChangeListener != null) {
					onPageChangeListener.onStopTracking(this);
				}
				snapToPage(page);
			}
			// Recycled on every release or cancel, tracked or not; the next event obtains a fresh
			// tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void startTracking() {
		tracking = true;
		// Stops parents such as a vertical ScrollView from taking the rest of the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (onPageChangeListener != null) {
			onPageChangeListener.onStartTracking(this);
		}
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int dx = page * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, capped at 400, so short snaps finish
		// quickly.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx)));
		invalidate();
		// currentPage changes when the snap starts, before the animation ends, and the listener is
		// told only when the page differs.
		if (page != currentPage) {
			int previous = currentPage;
			currentPage = page;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageChanged(this, previous, page);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's position and asks for another draw until the
		// animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public interface OnPagedViewChangeListener {
		void onStartTracking(PagedView pagedView);

		void onStopTracking(PagedView pagedView);

		void onPageChanged(PagedView pagedView, int previousPage, int newPage);
	}
}
