/*
 * Shows the user's invitation code and shares an invite web card to WeChat, QQ or SMS through the
 * Umeng share SDK. initViews fills the code label and builds the default text, title and logo
 * thumbnail from the logged-in user's info. onClick picks a platform, and for SMS it first drops
 * the image and rewrites the text. shereBoard then packs these shared fields into one web card and
 * starts the share. Share results from other screens are forwarded to the SDK, and the SDK is
 * released when the activity is destroyed.
 */
package com.zenvirio.shopApp.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

public class MyShareActivity extends BaseActivity implements View.OnClickListener {
    TextView weixin_tv,qq_tv,sms_tv,share_code_tv;
    UMImage share_image;
    /**
     * Placeholder values; initViews overwrites both with the user's invitation code and name
     * before any share can start.
     */
    String share_text = "邀请码xxxxxxxxxx",share_title = "邀请你使用商户app";
    String share_code;
    String share_url = "http://sj.qq.com/myapp/detail.htm?apkName=com.zenvirio.shopApp";
    @Override
    public int setLayout() {
        return R.layout.activity_my_share;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        showTitle("发送邀请");
        setBack();
        weixin_tv=getView(R.id.weixin_tv);
        qq_tv=getView(R.id.qq_tv);
        sms_tv=getView(R.id.sms_tv);
        share_code_tv = getView(R.id.share_code_tv);
        share_code = App.getInstance().getUserInfo().getInvitation_code();
        share_code_tv.setText(share_code);
        weixin_tv.setOnClickListener(this);
        qq_tv.setOnClickListener(this);
        sms_tv.setOnClickListener(this);
        // The logo is the default thumbnail for the web card; SMS sharing clears it below.
        share_image = new UMImage(this, R.drawable.logo);
        share_text = "邀请码:" + share_code;
        share_title = App.getInstance().getUserInfo().getName() + "邀请你使用商户app";
    }

    @Override
    public void getDatas() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weixin_tv) {
            shereBoard(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.qq_tv) {
            shereBoard(SHARE_MEDIA.QQ);
        } else if (v.getId() == R.id.sms_tv) {
            // The SMS message goes out as text, so the thumbnail is dropped and the text repeats
            // the name and code and ends with a download-address label.
            share_image = null;
            share_text = App.getInstance().getUserInfo().getName() + "邀请你使用商户app，邀请码为:" + share_code + "。app下载地址:";
            shereBoard(SHARE_MEDIA.SMS);
        }
    }

    //分享代码
    public void shereBoard(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(share_url);
        // Only WEIXIN_CIRCLE uses the share text as the card title; every other platform gets
        // share_title, with share_text as the description either way.
        if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            web.setTitle(share_text);
        } else {
            web.setTitle(share_title);
        }
        web.setThumb(share_image);
        web.setDescription(share_text);
        new ShareAction(MyShareActivity.this)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .withText(share_text)
                .withMedia(web)
                .share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only failures reach the user; start, success and cancel pass silently.
            toast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can finish a share that returns through this activity and
        // call umShareListener.
        UMShareAPI.get(MyShareActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK instance obtained for this activity so it does not outlive the screen.
        UMShareAPI.get(this).release();
    }
}
