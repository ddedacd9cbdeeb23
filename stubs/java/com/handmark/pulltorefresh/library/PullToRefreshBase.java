// Replacement for PullToRefresh's PullToRefreshBase: a vertical LinearLayout around the refreshable view; a drag past a threshold at the top or bottom calls the listener (no header, no animation).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    /**
     * Stays PULL_FROM_START until setMode is called, since no ptrMode attribute is read here,
     * unlike the library, which takes its mode from XML.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final float mPullThreshold;
    private float mDownY;
    /** 1 while pulling from the start, -1 from the end, 0 otherwise. */
    private int mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A release 48dp past the down point fires the listener, whereas the library measures the
        // pull against the size of its header.
        mPullThreshold = 48 * context.getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Reads one android: attribute given on this view in XML. Recycle the result. */
    static TypedArray androidAttr(Context context, AttributeSet attrs, int attr) {
        return context.obtainStyledAttributes(attrs, new int[]{attr});
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final void onRefreshComplete() {
        // Only clears the flag that blocks new pulls, while the library also animates its header
        // back.
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && mPull != 0 && mPull * (ev.getY() - mDownY) > mPullThreshold) {
            mRefreshing = true;
            if (mOnRefreshListener2 != null) {
                if (mPull == 1) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPull = 0;
        }
        return true;
    }

    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                mPull = 1;
            } else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }
}
