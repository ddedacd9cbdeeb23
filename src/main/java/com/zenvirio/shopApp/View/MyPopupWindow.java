/*
 * A LinearLayout that strokes a fixed outline over its background: a 60×40 px rounded box with a
 * pointer whose tip sits at (15,50) below the bottom edge. The outline is a 1 px anti-aliased line
 * in chc_black. Coordinates are raw pixels and are not scaled to the view's size or density.
 */
package com.zenvirio.shopApp.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.R;

public class MyPopupWindow extends LinearLayout{

	public MyPopupWindow(Context context) {
		super(context);
		// A LinearLayout skips onDraw unless told otherwise.
		setWillNotDraw(false);
	}
	
	public MyPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		setWillNotDraw(false);
	}
	public MyPopupWindow(Context context, AttributeSet attrs) {
		super(context,attrs);
		setWillNotDraw(false);
	}
	
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setWillNotDraw(false);
		 Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);    
		 paint.setColor(this.getResources().getColor(R.color.chc_black));
		 paint.setStrokeWidth(1);    
		 paint.setStyle(Paint.Style.STROKE); 
		 
		 Path path = new Path();
		 // Four quadTo corners of radius 5 round the box. The bottom edge breaks between x 10 and
		 // x 20 to draw the pointer down to its tip.
		 path.moveTo(0, 5);
		 path.lineTo(0, 35);
		 path.quadTo(0, 40, 5, 40);
		 path.lineTo(10, 40);
		 path.lineTo(15, 50);
		 path.lineTo(20, 40);
		 path.lineTo(55, 40);
		 path.quadTo(60, 40, 60, 35);
		 path.lineTo(60, 5);
		 path.quadTo(60, 0, 55, 0);
		 path.lineTo(5, 0);
		 path.quadTo(0, 0, 0, 5);
		 path.close();
		 canvas.drawPath(path, paint);
		
	}   
}
