/*
 * Shows a section with a name label, a "more" label and a grid, inflated from index_gridview into
 * this RelativeLayout. Only the name is set here; callers fetch the label and grid through the
 * getters and configure them themselves.
 */
package com.zenvirio.shopApp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;

public class Custom_index_gridview extends RelativeLayout {
	
	private TextView left_name ;
	private TextView right_more;
	private GridView gridView1;

	public Custom_index_gridview(Context context) {
		super(context);
		initUi(context);
	}

	public Custom_index_gridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}
	
	private void initUi(Context context){
		LayoutInflater.from(context).inflate(R.layout.index_gridview, this, true);
		left_name = (TextView) findViewById(R.id.left_name);
		right_more = (TextView) findViewById(R.id.right_more);
		gridView1 = (GridView) findViewById(R.id.gridView1);
	}
	
	public void setLeftName(String name){
		this.left_name.setText(name);
	}
	
	/**
	 * Returns the live view rather than a copy, so listeners or text set on it take effect on
	 * screen.
	 */
	public TextView getRightMore(){
		return this.right_more;
	}
	
	public GridView getGridView(){
		return gridView1;
	}
}
