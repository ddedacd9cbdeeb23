/*
 * An image carousel. setData takes a list of image URL strings and initUI inflates
 * layout_slideshow. It then builds one page per URL, loaded through MImageLoader, plus one
 * indicator dot per page, and gives the pages to a ViewPagerAdapter. The view listens to its own
 * ViewPager: onPageSelected tracks currentItem and repaints the dots, and onPageScrollStateChanged
 * records the drag state. onPageScrolled uses that state to open PictureOriginalActivity when the
 * user drags past the last page. Tapping a page opens the same viewer, which is why the context
 * must be a BaseActivity.
 */
package com.zenvirio.shopApp.View;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.adapter.ViewPagerAdapter;
import com.zenvirio.shopApp.http.MImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener {
	/**
	 * A raw list, but its items are read with toString() and sent as a string array list extra, so
	 * it must hold Strings.
	 */
	private ArrayList imageList = new ArrayList();
	private List<View> imageViewsList = new ArrayList<View>();
	private List<View> dotViewsList = new ArrayList<View>();
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private BaseActivity context;
	/**
	 * Kept across setData calls and applied again in initUI.
	 */
	private int currentItem = 0;
	private int currentPageScrollStatus;

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public SlideShowView(BaseActivity context) {
		this(context, null);
		this.context = context;
	}

	public SlideShowView(BaseActivity context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(BaseActivity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 传递网络图片url地址
	 * 
	 * @param list
	 */
	public void setData(ArrayList list) {
		imageList.clear();
		// The field now refers to the caller's list, so later changes by the caller show up here.
		// If the same list is passed again, the clear() above empties it first.
		imageList = list;
		// Pages, dots and the layout from an earlier call are dropped before building again.
		imageViewsList.clear();
		dotViewsList.clear();
		removeAllViews();
		initUI();
	}

	/**
	 * 初始化信息
	 */
	public void initUI() {
		// Passing true attaches the layout to this view, so the findViewById calls below find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		// 热点个数与图片数量相等
		for (int i = 0; i < imageList.size(); i++) {
			ImageView view = new ImageView(context);
			view.setTag(imageList.get(i));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			MImageLoader.displayImage3(imageList.get(i).toString(), view);
			imageViewsList.add(view);
			// Each page gets its own listener, but the listener opens the viewer at currentItem
			// rather than at this view's tag.
			view.setOnClickListener(new MyOnclick());
			ImageView mImageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 4 px margin on each side puts 8 px between neighbouring dots.
			lp.leftMargin = 4;
			lp.rightMargin = 4;
			dotLayout.addView(mImageView, lp);
			dotViewsList.add(mImageView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		vpAdapter = new ViewPagerAdapter(imageViewsList);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		// Setting the page here and then painting the dots keeps the dots in step with the page.
		// With an empty list both loops do nothing.
		viewPager.setCurrentItem(currentItem);
		// 设置当前热点有效，该图片被选中
		for (int i = 0; i < dotViewsList.size(); i++) {
			if (i == currentItem) {
				dotViewsList.get(currentItem).setBackgroundResource(
						R.drawable.dot1);
			} else {
				dotViewsList.get(i).setBackgroundResource(R.drawable.dot2);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 在最后一张图片上继续拖动时打开大图浏览
		if (currentItem == imageList.size() - 1 && positionOffsetPixels == 0
				&& currentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING) {
			// Resetting to idle makes the viewer open once per drag, not on every scroll callback
			// while the finger stays down. The condition means the user is dragging on the last
			// page with no offset, i.e. pulling past the end.
			currentPageScrollStatus = ViewPager.SCROLL_STATE_IDLE;
			Intent intent = new Intent(context,
					PictureOriginalActivity.class);
			if (imageList != null && imageList.size() > 0) {
				intent.putStringArrayListExtra("photolist", imageList);
				// At this point position is the last index, e.g. 4 for five images.
				intent.putExtra("currentIndex", position);
				context.startActivityByAniamtion(intent);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updated before the dots are repainted, so the tap listener and onPageScrolled see the
		// new page.
		currentItem = position;

		// 重新设置轮转图指示符
		for (int i = 0; i < dotViewsList.size(); i++) {
			if (i == position) {
				dotViewsList.get(position).setBackgroundResource(
						R.drawable.dot1);
			} else {
				dotViewsList.get(i).setBackgroundResource(R.drawable.dot2);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Read by onPageScrolled to tell a user drag from settling or idle states.
		currentPageScrollStatus = state;
	}
	
	public class MyOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					PictureOriginalActivity.class);
			if (imageList != null && imageList.size() > 0) {
				intent.putStringArrayListExtra("photolist", imageList);
				intent.putExtra("currentIndex", currentItem);
				context.startActivityByAniamtion(intent);
			}
		}
	}

}
