package com.zenvirio.shopApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.MImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PictureOriginalActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView tv_count;
    private int count;
    private int currentIndex;
    private List<ImageView> views;
    private ArrayList<String> photolist;

    @Override
    public int setLayout() {
        return R.layout.activity_picture_original;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activityList.add(this);
        initView();
        views = new ArrayList<>();
        Intent intent = getIntent();
        photolist = intent.getExtras().getStringArrayList("photolist");
        currentIndex = intent.getIntExtra("currentIndex", 0);
        count = photolist.size();
        initData();
    }

    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    private void initData() {

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < photolist.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            views.add(imageView);
        }
        tv_count.setText((currentIndex + 1) + "/" + count);
        PictureOriginalAdapter adapter = new PictureOriginalAdapter(this, photolist, views);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentIndex);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_count.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void getDatas() {
    }

    @Override
    public void initViews() {
    }

    class PictureOriginalAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> album;
        private List<ImageView> views;

        public PictureOriginalAdapter(Context context, ArrayList<String> album, List<ImageView> views) {
            this.context = context;
            this.album = album;
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = views.get(position);
            String url = album.get(position);
            MImageLoader.displayImage(url, imageView);
            ((ViewPager) container).addView(imageView, 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finishActivityByAniamtion();
                }
            });
            return imageView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivityByAniamtion();
        }
        return true;
    }
}
