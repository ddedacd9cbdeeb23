/*
 * Shows a single post, identified by the "tid" intent extra, with its author, text, photos, like
 * state, liker avatars and a paged comment list. initViews wires the views and click handlers,
 * then starts getData and getDiscussData(0) side by side. When getData succeeds it parses the
 * response into dynamicInfoBean and calls setData, which fills the header, sizes the photo grid
 * and builds the liker row through addUser. The isApply flag is shared by getDiscussData and the
 * scroll listener, so comment requests do not overlap and paging stops after a short page. Liking
 * re-runs getData, and a successful return from the comment screen reloads comments from offset 0.
 */
package com.zenvirio.shopApp.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.ListenedScrollView;
import com.zenvirio.shopApp.View.NoScrollGridView;
import com.zenvirio.shopApp.View.NoScrollListview;
import com.zenvirio.shopApp.View.RoundedImageView;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.prise.PriseDynamicActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsUserListActivity;
import com.zenvirio.shopApp.adapter.DiscussAdapter;
import com.zenvirio.shopApp.adapter.DynamicGridviewListAdpter;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.bean.DynamicInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public class DynamicInfoActivity extends BaseActivity {
    TextView nickname, shopname, time, message, city, discuss_num_tv, prise_num_tv;
    ImageView userimage, prise_iv;
    /**
     * Comments loaded so far, in server order; its size is the skip offset for the next page.
     */
    List priselist = new ArrayList();
    DiscussAdapter priseAdapter;// 评论列表适配器
    ArrayList<String> phoptlist = new ArrayList<String>();// 动态图片
    LinearLayout  bottom_lay, prise_lay, prise_list_lay, comment_lay, chart_lay;
    NoScrollGridView gridView;
    NoScrollListview listView;
    boolean isloadmore;
    /**
     * Also set to true after a short comment page so that no further pages are requested.
     */
    boolean isApply;// 是否正在请求网络
    /**
     * Column count chosen in setData, also passed to the grid adapter.
     */
    int type = 1;// 图片网格列数
    int viewType = 1;//1显示底部操作栏，2隐藏底部操作栏
    String shopName, tid="";
    ListenedScrollView scrollView;

    @Override
    public int setLayout() {
        return R.layout.activity_dynamic_info;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("动态详情");
        // A missing extra defaults to 1, which shows the bottom bar; values other than 1 or 2
        // leave the layout's own visibility unchanged.
        viewType = getIntent().getIntExtra("type",1);
        tid = getIntent().getStringExtra("tid");
        listView = getView(R.id.listview);
        priseAdapter = new DiscussAdapter(this);
        gridView = getView(R.id.gridview);
        prise_list_lay = getView(R.id.prise_list_lay);
        chart_lay = getView(R.id.chart_lay);
        comment_lay = getView(R.id.comment_lay);
        scrollView = getView(R.id.scrollview);
        bottom_lay = getView(R.id.bottom_lay);
        prise_lay = getView(R.id.prise_lay);
        userimage = getView(R.id.userimage);
        nickname = getView(R.id.nickname);
        shopname = getView(R.id.shopname);
        city = getView(R.id.city);
        time = getView(R.id.time);
        message = getView(R.id.message);
        prise_iv = getView(R.id.prise_iv);
        prise_num_tv = getView(R.id.prise_num_tv);
        discuss_num_tv = getView(R.id.discuss_num_tv);
        if (viewType == 1){
            bottom_lay.setVisibility(View.VISIBLE);
        }else if (viewType == 2){
            bottom_lay.setVisibility(View.GONE);
        }

        chart_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicInfoActivity.this, ChartActivity.class);
                // Reads the creator id from whatever dynamicInfoBean currently holds, so it
                // depends on getData having filled it.
                intent.putExtra("userId", dynamicInfoBean.getCreator_uid());
                startActivityByAniamtion(intent);
            }
        });
        scrollView.setOnScrollListener(new ListenedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ListenedScrollView view, int scrollState) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onBottomArrived() {
                // Fetches the next page once the last visible row passes two thirds of the loaded
                // comments and no request is pending. For example, with 20 loaded the threshold is
                // 20*2/3 = 13, so reaching row 14 requests skip = 20.
                if (listView.getLastVisiblePosition()>priselist.size()*2/3&&!isApply){
                    getDiscussData(priselist.size());
                }
            }
        });
        comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicInfoActivity.this, PriseDynamicActivity.class);
                intent.putExtra("tid",tid);
                // The request code lets onActivityResult reload the comments when this screen
                // returns RESULT_OK.
                startActivityForResultByAniamtion(intent, CodeGlobal.REFRESH_PRISE_DYNAMIC);
            }
        });
        prise_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priseDynamic();
            }
        });
        getData();
        getDiscussData(0);
    }

    @Override
    public void getDatas() {

    }

    DynamicInfoBean dynamicInfoBean = new DynamicInfoBean();
    public void getData (){
        showLoading();
        HttpRequestManager.getInstance(this).dynamicInfo(tid, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Replaces the whole bean, so setData always redraws from the latest server state.
                dynamicInfoBean = JSONObject.parseObject(result.toString(),DynamicInfoBean.class);
                setData();
            }

            @Override
            public void onFailure(String result) {
                toast(result);
                cancelLoading();
                // A failed detail load closes the screen, since there is nothing to show.
                finishActivityByAniamtion();
            }
        });
    }

    /**
     * 获取评论内容
     * @param skip
     */
    public void getDiscussData(final int skip) {
        // Set before the call so the scroll listener cannot start a second request while this one
        // is in flight.
        isApply = true;
        HttpRequestManager.getInstance(this).getDynamicDiscussInfo(tid, skip, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                isApply = false;
                List<DynamicDiscussBean> ll = JSONObject.parseArray(result.getJSONArray("list").toString(),DynamicDiscussBean.class);
                // An empty or null page leaves the current list untouched, even on a refresh with
                // skip 0.
                if (ll!=null&&ll.size()>0){
                    // 刷新
                    if (skip == 0){
                        priselist.clear();
                    }
                    priselist.addAll(ll);
                    priseAdapter.setList(priselist);
                    // The adapter is set again on every page, which rebinds the list from the
                    // start.
                    listView.setAdapter(priseAdapter);
                    // The server's total replaces the comment count that setData showed.
                    discuss_num_tv.setText(result.getString("total"));
                    // A page shorter than 20 is treated as the last one; leaving isApply true
                    // blocks later loads until getDiscussData(0) runs again.
                    if (ll.size()<20){
                        isApply = true;
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                toast(result);
                isApply = false;
            }
        });
    }


    /**
     * 点赞/取消点赞
     */
    public void priseDynamic() {
        int type = 0;
        // has_approval "1" sends type 0, any other value sends type 1; setData uses the same flag
        // to pick the icon.
        if (dynamicInfoBean.getHas_approval().equals("1")){
            type = 0;
        }else type = 1;

        showLoading();
        HttpRequestManager.getInstance(this).priseDynamic(tid, type, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Reloads the whole post so the like count, icon and liker avatars all reflect the
                // change.
                getData();
            }

            @Override
            public void onFailure(String result) {
                toast(result);
                cancelLoading();
            }
        });
    }

    /**
     * 展示动态详情
     */
    public void setData(){
        // 用户头像
        MImageLoader.displayImage(dynamicInfoBean.getCreator_avatar() + Config1.oss_100, userimage);
        nickname.setText(dynamicInfoBean.getCreator());// 用户昵称
        shopname.setText(dynamicInfoBean.getStore_name());
        city.setText(dynamicInfoBean.getLocation()); // 城市
        time.setText(PublicMethod.getTimeMessage(dynamicInfoBean.getAddtime()));// 时间
        message.setText(dynamicInfoBean.getContent()); // 动态内容
        prise_num_tv.setText(dynamicInfoBean.getApproval_num());// 点赞数
        discuss_num_tv.setText(dynamicInfoBean.getComment_num());// 评论数
        // The "1" value gets the yi_prise drawable, and every other value gets the plain prise
        // one.
        if (dynamicInfoBean.getHas_approval().equals("1")){
            prise_iv.setImageResource(R.drawable.yi_prise);
        }else
            prise_iv.setImageResource(R.drawable.prise);

        // Column choice: 1 photo gives 1 column, 2 or 4 give 2 (so 4 forms a 2x2 block), and 3 or
        // 5 and more give 3.
        if (dynamicInfoBean.getPhoto()!=null&&dynamicInfoBean.getPhoto().size()>0){
            phoptlist = dynamicInfoBean.getPhoto();
            if (phoptlist.size() == 0) {
                gridView.setVisibility(View.GONE);
            } else if (phoptlist.size() == 1) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(1);
                type = 1;
            } else if (phoptlist.size() == 2 || phoptlist.size() == 4) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(2);
                type = 2;
            } else {
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(3);
                type = 3;
            }
            DynamicGridviewListAdpter dgla = new DynamicGridviewListAdpter(this, phoptlist,type);
            gridView.setAdapter(dgla);
        }else
            gridView.setVisibility(View.GONE);
        // Rebuilds the liker row each time the detail loads, including after a like.
        addUser();

        scrollView.smoothScrollTo(0,20);
    }
    /**
     * 添加点赞用户头像
     */
    public void addUser() {
        int avatarSize = 0;// 每个头像的大小
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        scale = getResources().getDisplayMetrics().density;
        DecimalFormat df = new DecimalFormat("0");
        // 屏幕宽度减去100dp后六等分
        avatarSize = Integer.parseInt(df.format((width - scale * 100.0f) * 1.0f / 6.0f));
        // Cleared first because setData runs again after each like, and the row would otherwise
        // grow.
        prise_list_lay.removeAllViews();
        RoundedImageView imageView = null;
        if (dynamicInfoBean.getApproval_list() != null && dynamicInfoBean.getApproval_list().size() > 0) {
            int index;// 获取是显示多少个头像
            // More than six likers shows six avatars plus a seventh icon; otherwise one view per
            // liker.
            if (dynamicInfoBean.getApproval_list().size()>6) {
                index = 7;
            }else {
                index = dynamicInfoBean.getApproval_list().size() ;
            }
            for (int i = 0;i<index ;i++) {
                imageView = new RoundedImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarSize - 20, avatarSize - 20);
                lp.setMargins(5,5,5,5);
                imageView.setLayoutParams(lp);
                // This index tag is replaced by the liker uid for the first six views; the seventh
                // keeps its index.
                imageView.setTag(i);
                prise_list_lay.addView(imageView);
                if (i<6){
                    imageView.setTag(dynamicInfoBean.getApproval_list().get(i).getUid());
                    MImageLoader.displayImage(dynamicInfoBean.getApproval_list().get(i).getAvatar() + Config1.oss_100, imageView);
                }else
                    imageView.setImageResource(R.drawable.hotel_liver_add);
            }
            // The listener goes only on the last view created, so only that avatar (or the
            // trailing icon) opens the liker list; both branches start it with the same tid and
            // type 1.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null){
                        Intent intent = new Intent(DynamicInfoActivity.this, PriseGoodsUserListActivity.class);
                        intent.putExtra("tid", tid);
                        intent.putExtra("type", 1);
                        startActivityByAniamtion(intent);
                    }else {
                        Intent intent = new Intent(DynamicInfoActivity.this, PriseGoodsUserListActivity.class);
                        intent.putExtra("tid", tid);
                        intent.putExtra("type", 1);
                        startActivityByAniamtion(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            // Only a RESULT_OK from the comment screen reloads comments; the header is not
            // refetched.
            if (requestCode == CodeGlobal.REFRESH_PRISE_DYNAMIC){
                //评论后刷新评论列表
                getDiscussData(0);
            }
        }
    }
}
