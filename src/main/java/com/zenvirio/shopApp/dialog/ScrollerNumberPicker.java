/*
 * Keeps a fractional scroll position measured in rows and derives the selected index by rounding
 * it, so drawing and selection read the same state. setData resets the wheel to the first row,
 * setDefault jumps to a given index, and touch moves update the position while the finger drags.
 * onDraw places each row relative to this position, so a drag of half a row draws the rows halfway
 * between slots. Listeners hear selecting each time the rounded index changes.
 */
package com.zenvirio.shopApp.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical wheel of text rows with the selected row in the middle. Dragging moves it row by row;
 * releasing snaps to the nearest row and calls endSelect.
 */
public class ScrollerNumberPicker extends View {

	/**
	 * The number of rows visible at once; the row height is the view height divided by this.
	 */
	private static final int SHOW_COUNT = 5;
	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	// 当前滚动位置，以行为单位
	private float position;
	private float lastY;
	private OnSelectListener onSelectListener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final float density;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		setDefault(0);
	}

	public void setDefault(int index) {
		// The index is not range-checked here, so the caller must keep it within data.
		selected = index;
		position = index;
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedText() {
		return data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a size from the parent, the wheel asks for 80 dp wide and 36 dp per row, which
		// makes it 180 dp tall.
		setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
				resolveSize((int) (36 * density * SHOW_COUNT), heightMeasureSpec));
	}

	private float rowHeight() {
		return getHeight() / (float) SHOW_COUNT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		// The two lines frame the middle row, drawn half a row above and half a row below the
		// centre.
		canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
		canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
		for (int i = 0; i < data.size(); i++) {
			// For example, with position 2.3, row 3 sits 0.7 rows below the centre and row 2 sits
			// 0.3 rows above it.
			float y = centerY + (i - position) * row;
			// Rows lying more than one row outside the view are skipped.
			if (y < -row || y > getHeight() + row) {
				continue;
			}
			boolean current = i == selected;
			textPaint.setColor(current ? 0xFF333333 : 0xFF999999);
			textPaint.setTextSize(row * (current ? 0.5f : 0.4f));
			// Subtracting half of descent plus ascent centres the text vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f,
					y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// This stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up makes lastY minus y positive, so the position grows and later
			// rows move to the middle.
			position += (lastY - event.getY()) / rowHeight();
			// With empty data the upper bound is -1 and the clamp yields 0, so selected stays 0
			// and no callback fires.
			position = Math.max(0, Math.min(data.size() - 1, position));
			lastY = event.getY();
			int index = Math.round(position);
			if (index != selected) {
				selected = index;
				if (onSelectListener != null) {
					onSelectListener.selecting(selected, data.get(selected));
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snapping to the rounded index removes any half-row offset left over from the drag.
			position = selected;
			invalidate();
			if (onSelectListener != null && !data.isEmpty()) {
				onSelectListener.endSelect(selected, data.get(selected));
			}
			break;
		}
		// Returning true keeps the move and up events arriving after the down event.
		return true;
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
