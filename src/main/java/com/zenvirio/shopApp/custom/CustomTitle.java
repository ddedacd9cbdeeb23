/*
 * Builds a title bar by inflating the custom_title layout into this RelativeLayout and caching its
 * five child views. Each setter makes one child visible and then fills its text, image or click
 * handler. Both constructors run initUi first, so every setter can rely on the lookups it makes.
 */
package com.zenvirio.shopApp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;

public class CustomTitle extends RelativeLayout {
	
	/**
	 * The side views are public, so callers can also change them directly beyond what the setters
	 * cover.
	 */
	public TextView textView_left;
	public ImageView imageView_left;
	public TextView textView_right;
	public ImageView imageView_right;
	private TextView textView_title;

	public CustomTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}
	
	public CustomTitle(Context context) {
		super(context);
		initUi(context);
	}
	
	private void initUi(Context context){
		// Passing true for attachToRoot adds the inflated views as children of this layout, which
		// is why findViewById on this finds them below.
		LayoutInflater.from(context).inflate(R.layout.custom_title, this,true);
		textView_left = (TextView) findViewById(R.id.textView_left);
		textView_right = (TextView) findViewById(R.id.textView_right);
		imageView_left = (ImageView) findViewById(R.id.imageView_left);
		imageView_right = (ImageView) findViewById(R.id.imageView_right);
		textView_title = (TextView) findViewById(R.id.textView_title);
		
	}

	public void setRightText(String text,OnClickListener onClickListener){
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setText(text);
		textView_right.setOnClickListener(onClickListener);
	}
	public void setLeftText(String text,OnClickListener onClickListener){
		textView_left.setVisibility(View.VISIBLE);
		textView_left.setText(text);
		textView_left.setOnClickListener(onClickListener);
	}
	/**
	 * Sets the left text without changing any click listener already attached to it.
	 */
	public void setLeftText(String text){
		textView_left.setVisibility(View.VISIBLE);
		textView_left.setText(text);
	}
	/**
	 * The image argument is a drawable resource id handed to setImageResource.
	 */
	public void setLeftImage(int image,OnClickListener onClickListener){
		imageView_left.setVisibility(View.VISIBLE);
		imageView_left.setImageResource(image);
		imageView_left.setOnClickListener(onClickListener);
	}
	public void setRightImage(int image,OnClickListener onClickListener){
		imageView_right.setVisibility(View.VISIBLE);
		imageView_right.setImageResource(image);
		imageView_right.setOnClickListener(onClickListener);
	}
	public void setTitle(String str){
		textView_title.setVisibility(View.VISIBLE);
		textView_title.setText(str);
	}
}
