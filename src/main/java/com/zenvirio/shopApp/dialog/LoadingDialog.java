/*
 * Shows a full-screen loading overlay by adding an inflated progress layout straight to the
 * WindowManager, with a linear spin animation on its image. The isShow flag guards show and
 * dismiss so the layout is added and removed once per cycle. A back press reported by the layout
 * dismisses the overlay when cancelling is allowed, and dismiss calls the optional listener after
 * removing the view.
 */
package com.zenvirio.shopApp.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.CustomLinearLayout;

public class LoadingDialog {
	private boolean isShow = false;
	private boolean canCancel = true;
	private Context mContext;
	public WindowManager mWindowManager;
	private CustomLinearLayout layout;
	private OnDismissListener listener;
	// 动画
	Animation anim;
	// 图片
	ImageView imageinV;
	// 文字
	TextView contentV;
	private int imageRes;

	public LoadingDialog(Context context) {
		mContext = context;
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		layout = (CustomLinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.progress_dialog, null);
		imageinV = (ImageView) layout.findViewById(R.id.progress_in);
		anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
		// With fillAfter off the image returns to its start pose once the animation stops, and the
		// linear interpolator keeps the spin speed constant.
		anim.setFillAfter(false);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);

		layout.setOnKeyBackListener(new CustomLinearLayout.OnKeyBackListener() {

			@Override
			public void onKeyBack() {
				if (isShow && canCancel) {
					dismiss();
				}
			}
		});
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public void setDismissListener(OnDismissListener listener) {
		this.listener = listener;
	}

	public interface OnDismissListener {
		/**
		 * This method will be invoked when the dialog is dismissed.
		 */
		void onDismiss();
	}

	/**
	 * 显示dialog
	 */
	public void show() {
		if (!isShow) {
			isShow = true;
			imageinV.startAnimation(anim);
			WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
			mParams.format = PixelFormat.TRANSLUCENT;
			// This second assignment overrides the first, so the window uses RGBA_8888.
			mParams.format = PixelFormat.RGBA_8888;
			mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			mWindowManager.addView(layout, mParams);
		}

	}

	public boolean isShowing() {
		return isShow;
	}

	public void dismiss() {
		// When the overlay is not showing this is a no-op, so repeated calls remove the view and
		// notify the listener only once.
		if (isShow) {
			isShow = false;
			try {
				imageinV.clearAnimation();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWindowManager.removeView(layout);
			if (listener != null) {
				listener.onDismiss();
			}
		}
	}

	/**
	 * Same as dismiss, including the listener call.
	 */
	public void cancel() {
		dismiss();
	}
}
