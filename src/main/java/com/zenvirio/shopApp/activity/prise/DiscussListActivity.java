/*
 * Shows a review list for one of three targets picked by the "type" intent extra: goods (1, the
 * default), shop (2) or user (3). Each loader makes a request through HttpRequestManager and maps
 * each entry of the GoodsDiscussBean response onto a DiscussBean. It appends these to the shared
 * list and binds a new DiscussAdapter over that list, and the read-only rating bar shows the
 * average star. Shop and user reviews load by offset: pulling down sets skip to the count already
 * loaded and calls the same loader, so new entries land below the old ones. Goods reviews load
 * once.
 */
package com.zenvirio.shopApp.activity.prise;

import android.view.View;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.adapter.DiscussAdapter;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.bean.GoodsDiscussBean;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */

public class DiscussListActivity extends BaseActivity {
    PullToRefreshListView listView;
    DiscussAdapter discussAdapter;
    /**
     * Holds only the most recent parsed response; each callback overwrites it, so the rating bar
     * shows the average from the latest page.
     */
    GoodsDiscussBean goodsDiscussBean;
    String goodsId;
    String shopId;
    String userId;
    RatingBar ratingBar;
    LinearLayout discuss_lay;
    /**
     * Collects every review loaded so far across pages and is only ever appended to; its size
     * becomes the offset for the next shop or user page.
     */
    List list = new ArrayList();
    boolean isLoadMore;

    /**
     * Set from the intent in initViews before any loader runs; a value outside 1 to 3 loads
     * nothing, and a pull then does nothing either.
     */
    int type = 1;//1:商品 2：店铺 3：个人
    /**
     * Starts at 0 for the first shop or user request and is changed only by the pull handler, e.g.
     * it becomes 20 after two pages of 10.
     */
    int skip=0;//分页记录参数
    @Override
    public int setLayout() {
        return R.layout.activity_discuss_list;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("评价");
        listView = getView(R.id.listview);
        ratingBar = getView(R.id.rb);
        discuss_lay = getView(R.id.discuss_lay);
        // Only pull-down is enabled, so onPullUpToRefresh never fires; here the pull gesture
        // fetches the next page rather than reloading from the start.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 下拉接着已有的评论加载下一页（商品评论不分页）
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull indicator closes at once; the loaders show their own loading dialog
                // instead, so the indicator does not wait for the response.
                listView.onRefreshComplete();
                // The offset equals the entries already shown, e.g. with 10 loaded skip is 10, so
                // the request asks for entries after the first ten.
                skip = list.size();
                // Type 1 has no branch here, so pulling on a goods list only closes the indicator.
                if (type == 2) {
                    getShopDiscussList();
                } else if (type == 3) {
                    getUserDiscussList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Read after the listener is set but before any request, so both the first load and later
        // pulls use it; each type takes its id from a differently named extra: goodsid, shopId or
        // userId.
        type=getIntent().getIntExtra("type",1);

        if (type==1){
            goodsId = getIntent().getStringExtra("goodsid");
            getGoodsDiscussList();
        }else if (type==2){
            shopId=getIntent().getStringExtra("shopId");
            getShopDiscussList();
        }else if (type==3){
            userId=getIntent().getStringExtra("userId");
            getUserDiscussList();
        }
    }

    @Override
    public void getDatas() {

    }

    //商品
    public void getGoodsDiscussList() {
        // The goods request carries no offset, so one call fetches everything this screen shows
        // for the goods.
        context.showLoading();
        HttpRequestManager.getInstance(context).getGoodsDiscussInfo(goodsId, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                // Parsed into the same GoodsDiscussBean type as the shop and user responses, so
                // all three loaders map fields the same way apart from the image getter.
                goodsDiscussBean = JSONObject.parseObject(result.toString(), GoodsDiscussBean.class);
                // A null or empty list hides the review area; this check ignores what list already
                // holds, unlike the shop and user loaders.
                if (goodsDiscussBean.getList()!=null&&goodsDiscussBean.getList().size()>0) {
                    for (int i = 0; i < goodsDiscussBean.getList().size(); i++) {
                        DiscussBean discussBean = new DiscussBean();
                        discussBean.setUserName(goodsDiscussBean.getList().get(i).getName());
                        discussBean.setUserImage(goodsDiscussBean.getList().get(i).getAvatar());
                        discussBean.setContent(goodsDiscussBean.getList().get(i).getContent());
                        discussBean.setTime(goodsDiscussBean.getList().get(i).getAddtime());
                        discussBean.setPriseAcount(goodsDiscussBean.getList().get(i).getStar());
                        // Goods entries take their images from getPhoto, while the shop and user
                        // loaders read getPhotos.
                        discussBean.setImageList(goodsDiscussBean.getList().get(i).getPhoto());
                        list.add(discussBean);
                    }
                    // Each successful response binds a new adapter over the whole accumulated list
                    // rather than updating the previous adapter.
                    discussAdapter = new DiscussAdapter(DiscussListActivity.this);
                    discussAdapter.setList(list);
                    listView.setAdapter(discussAdapter);
                    discuss_lay.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    // The bar is for display here and must not take taps.
                    ratingBar.setClickable(false);
                     // Comes from the latest response and reaches setStar as a whole number.
                     long star = goodsDiscussBean.getAvg_star();
                    ratingBar.setStar(star);
                }else{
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

    //店铺
    public void getShopDiscussList() {
        context.showLoading();
        // skip is 0 on the first call and list.size() on each pull, so pages are appended to list
        // in the order they are requested.
        HttpRequestManager.getInstance(context).getShopPriseList(shopId,skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                goodsDiscussBean = JSONObject.parseObject(result.toString(), GoodsDiscussBean.class);
                if (goodsDiscussBean.getList()!=null&&goodsDiscussBean.getList().size()>0) {
                    for (int i = 0; i < goodsDiscussBean.getList().size(); i++) {
                        DiscussBean discussBean = new DiscussBean();
                        discussBean.setUserName(goodsDiscussBean.getList().get(i).getName());
                        discussBean.setUserImage(goodsDiscussBean.getList().get(i).getAvatar());
                        discussBean.setContent(goodsDiscussBean.getList().get(i).getContent());
                        discussBean.setTime(goodsDiscussBean.getList().get(i).getAddtime());
                        discussBean.setPriseAcount(goodsDiscussBean.getList().get(i).getStar());
                        discussBean.setImageList(goodsDiscussBean.getList().get(i).getPhotos());
                        list.add(discussBean);
                    }
                    discussAdapter = new DiscussAdapter(DiscussListActivity.this);
                    discussAdapter.setList(list);
                    listView.setAdapter(discussAdapter);
                    discuss_lay.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setClickable(false);
                    long star = goodsDiscussBean.getAvg_star();
                    ratingBar.setStar(star);
                }else if (list.size()==0){
                    discuss_lay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String result) {
                // A failure leaves list unchanged, so the next pull computes the same skip and
                // asks for the same page again.
                context.cancelLoading();
                toast(result);
            }
        });
    }

    //个人
    public void getUserDiscussList() {
        context.showLoading();
        // Pages the same way as the shop loader, but keyed by userId.
        HttpRequestManager.getInstance(context).getUserPriseList(userId,skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                context.cancelLoading();
                goodsDiscussBean = JSONObject.parseObject(result.toString(), GoodsDiscussBean.class);
                if (goodsDiscussBean.getList()!=null&&goodsDiscussBean.getList().size()>0) {
                    for (int i = 0; i < goodsDiscussBean.getList().size(); i++) {
                        DiscussBean discussBean = new DiscussBean();
                        discussBean.setUserName(goodsDiscussBean.getList().get(i).getName());
                        discussBean.setUserImage(goodsDiscussBean.getList().get(i).getAvatar());
                        discussBean.setContent(goodsDiscussBean.getList().get(i).getContent());
                        discussBean.setTime(goodsDiscussBean.getList().get(i).getAddtime());
                        discussBean.setPriseAcount(goodsDiscussBean.getList().get(i).getStar());
                        discussBean.setImageList(goodsDiscussBean.getList().get(i).getPhotos());
                        list.add(discussBean);
                    }
                    discussAdapter = new DiscussAdapter(DiscussListActivity.this);
                    discussAdapter.setList(list);
                    listView.setAdapter(discussAdapter);
                    discuss_lay.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setClickable(false);
                    long star = goodsDiscussBean.getAvg_star();
                    ratingBar.setStar(star);
                }else if (list.size()==0){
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
}
