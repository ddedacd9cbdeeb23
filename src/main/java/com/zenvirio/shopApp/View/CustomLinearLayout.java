/*
 * Lets an overlay that sits outside an activity react to the back key through a listener.
 */
package com.zenvirio.shopApp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports the back key, for overlays added straight to the WindowManager.
 */
public class CustomLinearLayout extends LinearLayout {

	private OnKeyBackListener onKeyBackListener;

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
		this.onKeyBackListener = onKeyBackListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With a listener set, both the press and the release of back are consumed, and the
		// listener fires once on release. Without a listener, the key passes through normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && onKeyBackListener != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onKeyBackListener.onKeyBack();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public interface OnKeyBackListener {
		void onKeyBack();
	}
}
