/*
 * Draws five star paths in gray, then repaints each in gold clipped to its filled fraction, so 2.5
 * shows two full stars and half of the third. setStar clamps the stored value to 0..5, and drawing
 * rounds it to the step size. When the view is clickable, touches turn the x position into a value
 * rounded up to the step and tell the listener when it changes.
 */
package com.zenvirio.shopApp.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five drawn stars. When clickable, touching sets the rating in steps of stepSize and tells the
 * listener.
 */
public class RatingBar extends View {

	private static final int STAR_COUNT = 5;
	private static final int COLOR_FILL = 0xFFFFB400;
	private static final int COLOR_EMPTY = 0xFFDDDDDD;

	public enum StepSize {
		Half, Full
	}

	private float star;
	private StepSize stepSize = StepSize.Half;
	private OnRatingChangeListener onRatingChangeListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float density;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	public void setStar(float star) {
		// Only clamped, not rounded, so star keeps the given value and onDraw rounds it just for
		// display.
		this.star = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
	}

	public void setStepSize(StepSize stepSize) {
		this.stepSize = stepSize;
		invalidate();
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	private float stepped(float value) {
		// Full rounds to the nearest whole star and Half to the nearest 0.5: 3.3 gives 3.5 (6.6
		// rounds to 7, halved) or 3.
		return stepSize == StepSize.Full ? Math.round(value) : Math.round(value * 2) / 2f;
	}

	private float gap() {
		return 4 * density;
	}

	private float starSize() {
		// The smaller of the inner height and the width share left after four gaps; e.g. 200px
		// wide, no padding, density 2: gap 8, (200 - 32) / 5 = 33.6.
		float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap() * (STAR_COUNT - 1)) / STAR_COUNT;
		return Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), byWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred size is 18dp stars plus gaps and padding; resolveSize lets the parent's spec
		// override it.
		float size = 18 * density;
		int w = (int) (size * STAR_COUNT + gap() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
		int h = (int) size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = starSize();
		if (size <= 0) {
			return;
		}
		float value = stepped(star);
		float top = getPaddingTop();
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + gap());
			starPath(left, top, size);
			paint.setColor(COLOR_EMPTY);
			canvas.drawPath(path, paint);
			// Value 2.5 gives fills 1, 1, 0.5, 0, 0 for stars 0 to 4.
			float fill = Math.max(0, Math.min(1, value - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(left, top, left + size * fill, top + size);
				paint.setColor(COLOR_FILL);
				canvas.drawPath(path, paint);
				canvas.restore();
			}
		}
	}

	private void starPath(float left, float top, float size) {
		path.reset();
		// The centre sits 5% of the size lower. The vertices alternate between the outer radius
		// and 0.4 of it every 36 degrees, starting straight up at -90 degrees.
		float cx = left + size / 2, cy = top + size / 2 + size * 0.05f;
		float outer = size / 2, inner = outer * 0.4f;
		for (int i = 0; i < 10; i++) {
			float r = i % 2 == 0 ? outer : inner;
			double a = Math.PI / 5 * i - Math.PI / 2;
			float x = cx + (float) (r * Math.cos(a));
			float y = cy + (float) (r * Math.sin(a));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isClickable()) {
			// Returning false lets the touch reach the parent when the bar is display-only.
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
				|| action == MotionEvent.ACTION_UP) {
			float raw = (event.getX() - getPaddingLeft()) / (starSize() + gap());
			float step = stepSize == StepSize.Full ? 1 : 0.5f;
			// 向上取整到步长，至少一个步长
			float value = Math.max(step, Math.min(STAR_COUNT, (float) Math.ceil(raw / step) * step));
			if (value != star) {
				star = value;
				invalidate();
				if (onRatingChangeListener != null) {
					onRatingChangeListener.onRatingChange(star);
				}
			}
		}
		// Consumes every event while clickable, so the moves after a press keep arriving.
		return true;
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}
}
