/*
 * Lets the user edit their nickname. getDatas fills the field from App's user info, and the "保存"
 * title action sends the text as the "name" field through modifyUserInfo. A successful save stores
 * the returned user info, sets RESULT_OK and closes the screen. PersonInfoActivity treats that
 * result as the signal to redraw its labels.
 */
package com.zenvirio.shopApp.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

public class NickNameActivity extends BaseActivity {

    EditText user_name_et;

    @Override
    public int setLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("昵称");
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserInfo();
            }
        });

        user_name_et = getView(R.id.user_name_et);
    }

    @Override
    public void getDatas() {
        if (!TextUtils.isEmpty(App.getInstance().getUserInfo().getName())) {
            user_name_et.setText(App.getInstance().getUserInfo().getName());
            // Puts the cursor after the prefilled name; when the stored name is null or empty this
            // is skipped and the field stays blank.
            user_name_et.setSelection(App.getInstance().getUserInfo().getName().length());
        }
    }

    public void saveUserInfo() {
        showLoading();
        // The text is sent exactly as typed, with no trimming or empty check.
        String username = user_name_et.getText().toString();
        HttpRequestManager.getInstance(this).modifyUserInfo("name", username, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                SharedPreferencesUtils.setUserInfo(NickNameActivity.this, result.toString());
                setResult(RESULT_OK);
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                // On failure the screen stays open so the user can retry, and the server's message
                // is shown as a toast.
                toast(result);
            }
        });

    }

}
