/*
 * Shows one refund request and lets the user approve or reject it. initViews reads the request id
 * from the intent, binds the views and calls refundInfo. refundInfo parses the response into
 * refundInfoBean, and setRefundInfo draws it. The agree and reject buttons send a decision through
 * dealRefund and close the screen on success. The chat button opens ChartActivity for the bean's
 * target, so it only acts once the details have loaded.
 */
package com.zenvirio.shopApp.activity.cooperation;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.bean.RefundInfoBean;
import com.zenvirio.shopApp.http.MImageLoader;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

public class DealRefundInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request id from the "id" extra, sent by both refundInfo and dealRefund; getStringExtra gives
     * null when the extra is absent.
     */
    String id;
    ImageView userimage;
    TextView nickname_tv, status_tv, money_tv, reason_tv, agree_tv, reject_tv,
            chart_tv, deal_status;
    LinearLayout image_lay, deal_lay;
    /**
     * Null until refundInfo succeeds; setRefundInfo and the chat click both check it before use.
     */
    RefundInfoBean refundInfoBean;

    @Override
    public int setLayout() {
        return R.layout.activity_deal_refund_info;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("退款理由");
        id = getIntent().getStringExtra("id");
        image_lay = getView(R.id.image_lay);
        userimage = getView(R.id.userimage_iv);
        nickname_tv = getView(R.id.nickname_tv);
        status_tv = getView(R.id.status_tv);
        money_tv = getView(R.id.money_tv);
        reason_tv = getView(R.id.reason_tv);
        chart_tv = getView(R.id.chart_tv);
        agree_tv = getView(R.id.agree_tv);
        reject_tv = getView(R.id.reject_tv);
        deal_lay = getView(R.id.deal_lay);
        deal_status = getView(R.id.deal_status);
        agree_tv.setOnClickListener(this);
        reject_tv.setOnClickListener(this);
        chart_tv.setOnClickListener(this);
        // Loading starts only after every view is bound, because the success callback writes into
        // them.
        refundInfo();
    }

    @Override
    public void getDatas() {
    }

    public void refundInfo() {
        showLoading();
        HttpRequestManager.getInstance(this).refundInfo(id, new ResultCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        cancelLoading();
                        // fastjson maps the whole response object onto RefundInfoBean, matching
                        // keys to the bean's properties.
                        refundInfoBean = JSON.parseObject(result.toString(), RefundInfoBean.class);
                        setRefundInfo();
                    }

                    @Override
                    public void onFailure(String result) {
                        cancelLoading();
                        toast(result);
                    }
                }
        );
    }

    /**
     * agree is 1 from the agree button and 0 from the reject button, and is sent together with the
     * request id.
     */
    public void dealRefund(int agree) {
        showLoading();
        HttpRequestManager.getInstance(this).dealRefundInfo(id, agree, new ResultCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        cancelLoading();
                        // MyCooperationActivity reloads its active tab on RESULT_CANCELED for
                        // CodeGlobal.REFRESH_DATA.
                        setResult(RESULT_CANCELED);
                        finishActivityByAniamtion();
                    }

                    @Override
                    public void onFailure(String result) {
                        cancelLoading();
                        toast(result);
                    }
                }
        );
    }

    public void setRefundInfo() {
        if (refundInfoBean != null) {
            MImageLoader.displayImage(refundInfoBean.getAvatar(), userimage);
            nickname_tv.setText(refundInfoBean.getName());
            // Status 2 and 3 each pick a label; any other value leaves status_tv as the layout set
            // it.
            if (refundInfoBean.getStatus() == 2) {
                status_tv.setText("未施工");
            } else if (refundInfoBean.getStatus() == 3) {
                status_tv.setText("已施工");
            }
            // Audit status 1 leaves the agree/reject row visible, while 2 and 3 hide deal_lay and
            // show the outcome in deal_status instead; other values change neither view.
            if (refundInfoBean.getAudit_status() == 1) {
                deal_status.setText("为操作");
            } else if (refundInfoBean.getAudit_status() == 2) {
                deal_lay.setVisibility(View.GONE);
                deal_status.setText("同意退款");
            } else if (refundInfoBean.getAudit_status() == 3) {
                deal_lay.setVisibility(View.GONE);
                deal_status.setText("不同意退款");
            }
            // Concatenating with an empty string turns the amount into text before setText.
            money_tv.setText("" + refundInfoBean.getAmount());
            reason_tv.setText(refundInfoBean.getReason());
            // Each photo URL gets a new full-width ImageView appended to image_lay, and existing
            // children are not removed, so a second call would add the photos again.
            if (refundInfoBean.getPhotos() != null && refundInfoBean.getPhotos().size() > 0) {
                for (int i = 0; i < refundInfoBean.getPhotos().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so each image sits 20 px below the previous one;
                    // with adjustViewBounds and a WRAP_CONTENT height, the height follows the
                    // image at full width.
                    params1.setMargins(0, 20, 0, 0);
                    imageView.setLayoutParams(params1);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    image_lay.addView(imageView);
                    MImageLoader.displayImage(refundInfoBean.getPhotos().get(i), imageView);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Chat needs refundInfoBean for the target user id, so taps before a successful load do
        // nothing; the target goes out as a String extra with type 1.
        if (v.getId() == R.id.chart_tv && refundInfoBean != null) {
            Intent intent = new Intent(this, ChartActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("userId", String.valueOf(refundInfoBean.getTarget()));
            startActivityByAniamtion(intent);
        } else if (v.getId() == R.id.agree_tv) {
            dealRefund(1);
        } else if (v.getId() == R.id.reject_tv) {
            dealRefund(0);
        }
    }


}
