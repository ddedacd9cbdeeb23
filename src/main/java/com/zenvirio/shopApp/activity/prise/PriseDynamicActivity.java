/*
 * Collects a text comment for one circle post, whose id comes from the "tid" intent extra, and
 * sends it when the title bar's confirm text is tapped. checkData blocks an empty entry.
 * publishDiscussInfo sends tid and the text, and on success it returns RESULT_OK to the caller and
 * closes.
 */
package com.zenvirio.shopApp.activity.prise;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

/**
 * 圈子评论
 */

public class PriseDynamicActivity extends BaseActivity {
    EditText message_et;
    /**
     * Overwritten in initViews by the intent extra, which is null if the caller sent none, so the
     * initial empty string never reaches the request.
     */
    String tid="";//动态id
    @Override
    public int setLayout() {
        return R.layout.activity_prise_dynamic;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("评价");
        tid=getIntent().getStringExtra("tid");
        message_et= getView(R.id.message_et);
        setRightText("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
    }

    @Override
    public void getDatas() {

    }

    public void checkData(){
        // Only a zero-length entry is rejected; spaces alone pass the check.
        if (TextUtils.isEmpty(message_et.getText().toString())){
            toast("请输入评价内容");
        }else{
            publishDiscussInfo();
        }
    }

    public void publishDiscussInfo(){
        showLoading();
        HttpRequestManager.getInstance(this).publishDynamicDiscussInfo(tid,message_et.getText().toString(), new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                toast("评论成功");
                setResult(RESULT_OK);
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                // On failure the screen stays open with the text kept, so tapping confirm again
                // resends it.
                toast(result);
                cancelLoading();
            }
        });
    }
}
