/*
 * Shows a three-page welcome guide and then opens MainUi. On creation it stores 1 through
 * SharedPreferencesUtils.setIsFristLogin and registers the activity with screenManager, which
 * onDestroy undoes. The user leaves from the last page, index 2, either with its button or with a
 * swipe caught by the touch listener.
 */
package com.zenvirio.shopApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.PagedAdapter;
import com.zenvirio.shopApp.View.PagedView;
import com.zenvirio.shopApp.utils.LogUtils;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

public class WelcomeActivity extends BaseActivity {
	
	private static final int PAGE_COUNT = 3;

	@Override
	public int setLayout() {
		return R.layout.activity_welcome;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenManager.pushActivity(this);
		SharedPreferencesUtils.setIsFristLogin(this, 1);

		final PagedView pagedView = (PagedView) findViewById(R.id.paged_view);
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
		pagedView.setAdapter(new PhotoSwipeAdapter());

		// 在最后一页滑动后进入主界面
		pagedView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				LogUtils.i("xxxx", pagedView.getCurrentPage() + "--" + event.getX());
				// Only the last page counts here. x keeps the down position and sx the offset of
				// the latest move, so any nonzero offset on release leaves for MainUi.
				if (pagedView.getCurrentPage() == 2) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						x = (int) event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						sx = (int) (event.getX()) - x;
						break;
					case MotionEvent.ACTION_UP:
						if (Math.abs(sx) > 0) {
							startActivityByAniamtion(new Intent(WelcomeActivity.this, MainUi.class));
							WelcomeActivity.this.finish();
						}
						break;
					}
				}

				// Returning false leaves the event to PagedView, so paging keeps working.
				return false;
			}

		});

	}

	/**
	 * Touch state shared between the down, move and up events of the listener above.
	 */
	private int x, sx;

	/**
	 * Every callback is empty, so page changes need no handling here.
	 */
	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStartTracking(PagedView pagedView) {

		}

		@Override
		public void onStopTracking(PagedView pagedView) {

		}

		@Override
		public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {

		}
	};

	/**
	 * Serves three pages from one layout; getItem and getItemId carry no data.
	 */
	private class PhotoSwipeAdapter extends PagedAdapter {
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			// Both branches inflate the same layout, but only the last page wires its button to
			// leave for MainUi.
			if (position == 2) {
				view = getLayoutInflater().inflate(R.layout.activity_guide_view_last_item, parent, false);
				view.findViewById(R.id.button_guideview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityByAniamtion(new Intent(WelcomeActivity.this, MainUi.class));
						WelcomeActivity.this.finish();
					}
				});
			} else {
				view = getLayoutInflater().inflate(R.layout.activity_guide_view_last_item, parent, false);
			}
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		screenManager.popActivity(this);
		super.onDestroy();
		
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void getDatas() {
		
	}
}
