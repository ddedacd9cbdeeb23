/*
 * Shows one product: carousel photos, name, both prices, stock, description images, the first
 * review and the average star rating. initViews reads the goods id from the intent, makes the
 * carousel area square, and starts two independent requests. The goods response fills
 * goodsListBean and draws it through setImage; the review response fills list and the rating bar
 * or hides the review section. The buy button does nothing until goodsListBean is set, then picks
 * which price to pass to the order screen.
 */
package com.zenvirio.shopApp.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.NoScrollListview;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.View.SlideShowView;
import com.zenvirio.shopApp.activity.order.CreateGoodsOrderActivity;
import com.zenvirio.shopApp.activity.prise.DiscussListActivity;
import com.zenvirio.shopApp.adapter.DiscussAdapter;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.bean.GoodsDiscussBean;
import com.zenvirio.shopApp.bean.GoodsListBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 *
 */
public class GoodsInfoActivity extends BaseActivity {
    /**
     * Review section; it is hidden when there are no reviews, and tapping it opens the full review
     * list.
     */
    LinearLayout discuss_lay;
    LinearLayout image_lay;
    /**
     * Screen width in pixels, used as the carousel height so the image area is square.
     */
    int width;
    int height;
    LinearLayout shop_viewpager;
    ImageView btn_back;
    NoScrollListview listView;
    DiscussAdapter discussAdapter;
    SlideShowView ssv;
    TextView gotoPay;
    TextView goods_name_tv;
    TextView goods_price_tv;
    TextView goods_real_price_tv;
    TextView goods_count_tv;
    RatingBar ratingBar;

    /**
     * Raw list passed to DiscussAdapter; getDiscussInfo runs once from initViews and adds at most
     * one DiscussBean.
     */
    List list = new ArrayList();

    GoodsListBean goodsListBean;
    GoodsDiscussBean goodsDiscussBean;
    String goodsId;

    @Override
    public int setLayout() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // Read under "goodsid", while the order screen is sent the id under "goodsId"; the keys
        // differ in case.
        goodsId = getIntent().getStringExtra("goodsid");
        listView = getView(R.id.listview);
        shop_viewpager = getView(R.id.shop_viewpager);
        image_lay = getView(R.id.image_lay);
        gotoPay = getView(R.id.goto_pay_tv);
        discuss_lay = getView(R.id.discuss_lay);
        goods_name_tv = getView(R.id.goods_name_tv);
        goods_price_tv = getView(R.id.goods_price_tv);
        goods_real_price_tv = getView(R.id.goods_real_price_tv);
        goods_count_tv = getView(R.id.goods_count_tv);
        ratingBar = getView(R.id.rb);
        btn_back = getView(R.id.btn_back);
        LinearLayout.LayoutParams para;
        // The cast assumes the carousel container sits in a LinearLayout; setting height to width
        // makes it square, e.g. 1080 px wide gives 1080 px tall.
        para = (LinearLayout.LayoutParams) shop_viewpager.getLayoutParams();
        para.height = width;
        shop_viewpager.setLayoutParams(para);

        addListener();
        // Both requests start at once and answer in no fixed order; each one shows and cancels the
        // loading indicator on its own.
        getGoodsInfo();
        getDiscussInfo();
        SharedPreferencesUtils.clearPushInfo(this);
    }

    /**
     * 绘制图片轮播列表及详情图
     */
    public void setImage() {
        // A new carousel is added on each call; setImage runs once per successful goods response.
        ssv = new SlideShowView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ssv.setLayoutParams(params);
        shop_viewpager.addView(ssv);
        ssv.setData(goodsListBean.getPhoto());

        goods_name_tv.setText(goodsListBean.getName());
        // Prices are stored in hundredths and scaled for display only, e.g. 1500 shows as "15.00".
        goods_price_tv.setText(String.format("%.2f", goodsListBean.getPrice() * Config1.money_scale));
        // Store price is scaled the same way as the regular price.
        goods_real_price_tv.setText(String.format("%.2f", goodsListBean.getStore_price() * Config1.money_scale));
        goods_count_tv.setText(String.valueOf(goodsListBean.getStock()));
        ScrollView scrollView = getView(R.id.scrollview);
        // Returns to the top after content is filled in, so the view opens at the carousel.
        scrollView.smoothScrollTo(0, 0);
        // One full-width ImageView per description URL; wrap_content height with adjustViewBounds
        // lets each image's height follow its aspect ratio.
        for (int i = 0; i < goodsListBean.getDesc().size(); i++) {
            ImageView imageView = new ImageView(GoodsInfoActivity.this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            image_lay.addView(imageView);
            MImageLoader.displayImage(goodsListBean.getDesc().get(i), imageView);
        }
    }

    /**
     * 请求商品详情
     */
    public void getGoodsInfo() {
        context.showLoading();
        HttpRequestManager.getInstance(context).goodsInfo(goodsId, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                // The whole response body is mapped onto GoodsListBean; later reads assume the
                // photo and desc lists are present.
                goodsListBean = JSONObject.parseObject(result.toString(), GoodsListBean.class);
                setImage();
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                toast(result);
            }
        });
    }

    /**
     * 请求商品评论，显示第一条评论和平均星级
     */
    public void getDiscussInfo() {
        context.showLoading();
        HttpRequestManager.getInstance(context).getGoodsDiscussInfo(goodsId, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                goodsDiscussBean = JSONObject.parseObject(result.toString(), GoodsDiscussBean.class);
                // Only the first review is shown; its fields are copied into a DiscussBean, the
                // item type the adapter takes.
                if (goodsDiscussBean.getList() != null && goodsDiscussBean.getList().size() > 0) {
                    DiscussBean discussBean = new DiscussBean();
                    discussBean.setUserName(goodsDiscussBean.getList().get(0).getName());
                    discussBean.setUserImage(goodsDiscussBean.getList().get(0).getAvatar());
                    discussBean.setContent(goodsDiscussBean.getList().get(0).getContent());
                    discussBean.setTime(goodsDiscussBean.getList().get(0).getAddtime());
                    discussBean.setPriseAcount(goodsDiscussBean.getList().get(0).getStar());
                    discussBean.setImageList(goodsDiscussBean.getList().get(0).getPhoto());
                    list.add(discussBean);
                    discussAdapter = new DiscussAdapter(GoodsInfoActivity.this);
                    discussAdapter.setList(list);
                    listView.setAdapter(discussAdapter);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setClickable(false);
                    // The rating comes from the response's average, not from the single review
                    // shown.
                    long star = goodsDiscussBean.getAvg_star();
                    ratingBar.setStar(star);
                } else {
                    // With no reviews the whole section is hidden, so its click listener cannot
                    // fire.
                    discuss_lay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String result) {
                context.cancelLoading();
                toast(result);
            }
        });
    }

    @Override
    public void getDatas() {
    }

    public void addListener() {
        /**
         * 跳转支付界面
         */
        gotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to buy until the goods request has answered.
                if (goodsListBean == null) {
                    return;
                }
                Intent intent = new Intent(GoodsInfoActivity.this, CreateGoodsOrderActivity.class);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("goodsName", goodsListBean.getName());
                // The store price is used only when address info exists and store_status equals 2;
                // otherwise the regular price is sent, e.g. store_status 1 sends getPrice. The
                // unscaled value is passed.
                if (App.getInstance().getUserAddressInfo() == null || App.getInstance().getUserInfo().getStore_status() != 2) {
                    intent.putExtra("money", String.valueOf(goodsListBean.getPrice()));

                } else {
                    intent.putExtra("money", String.valueOf(goodsListBean.getStore_price()));

                }

                startActivityByAniamtion(intent);

            }
        });

        /**
         * 跳转评论列表页
         */
        discuss_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GoodsInfoActivity.this, DiscussListActivity.class);
                intent.putExtra("type", 1);//判断评论类型
                intent.putExtra("goodsid", goodsId);//商品id
                startActivityByAniamtion(intent);
            }
        });
        /**
         * 退出
         */
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen with the shared transition animation.
                finishActivityByAniamtion();
            }
        });
    }
}
