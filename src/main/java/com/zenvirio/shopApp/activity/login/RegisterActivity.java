/*
 * Registers a new account with a mobile number and an SMS code. Tapping the code button checks the
 * number, requests an SMS and starts a Timer that posts to handler once per second; handler counts
 * the button label down and re-enables the button at zero. A failed request resets the same
 * countdown state at once. Tapping register checks the number and that a code was typed, then
 * sends the number, the code and the invite field to the server. On success the number and the
 * returned user JSON are stored, the app is marked logged in and MainUi opens.
 */
package com.zenvirio.shopApp.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.View.ClearEditText;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;
import com.zenvirio.shopApp.utils.ShowPhoneDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
    private ClearEditText login_pass,login_mobile;
    private EditText login_identifyingcode;
    private TextView agrement,bt_register;
    private TextView get_identifyingcode;

    /**
     * Seconds left before a new code may be requested; set back to 60 whenever the countdown ends
     * or the request fails.
     */
    private int second = 60;
    private Timer timer;

    @Override
    public int setLayout() {
        return R.layout.register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activityList.add(this);
        login_pass = getView(R.id.login_pass);
        login_mobile = getView(R.id.login_mobile);
        login_identifyingcode = (EditText)findViewById(R.id.login_identifyingcode);
        agrement = (TextView)findViewById(R.id.agrement);
        // Pre-fills the number saved by an earlier login or registration and puts the cursor after
        // its last digit.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getLoginNumber(this))) {
            login_mobile.setText(SharedPreferencesUtils.getLoginNumber(this));
            login_mobile.setSelection(login_mobile.getText().toString().length());
        }
        bt_register = (TextView)findViewById(R.id.bt_register);
        get_identifyingcode =(TextView) findViewById(R.id.get_identifyingcode);
        get_identifyingcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(login_mobile.getText().toString().trim())){
                    toast("请填写手机号！");
                }else{
                    // A number passes when it starts with "1" and is 11 characters long after
                    // trimming; startsWith sees the untrimmed text, so " 13800000000" is rejected.
                    if(login_mobile.getText().toString().startsWith("1")&&login_mobile.getText().toString().trim().length() == 11){
                        getCode();
                        // The button is made unclickable before the first tick, so a second tap
                        // cannot start a second timer while one is running.
                        get_identifyingcode.setClickable(false);
                        get_identifyingcode.setText("获取验证码("+second+")");
                        get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                        timer = new Timer();
                        // Delay 0 and period 1000 ms mean the first tick fires at once. The
                        // TimerTask runs off the main thread, so it only posts a message and the
                        // label is changed in handler.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 0, 1000);
                    }else{
                        toast("请填写正确的手机号！");
                    }
                }
            }
        });
        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(login_mobile.getText().toString().trim())){
                    toast("请填写手机号！");
                }else{
                    if(login_mobile.getText().toString().startsWith("1")&&login_mobile.getText().toString().trim().length() == 11){
                        // Only the presence of a code is checked here; whether it matches is left
                        // to the server.
                        if(TextUtils.isEmpty(login_identifyingcode.getText().toString())){
                            toast("请输入验证码");
                        }else{
                            register();
                        }
                    }else{
                        toast("请填写正确的手机号！");
                    }
                }
            }
        });
        agrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPhoneDialog.showPhoneDialog(RegisterActivity.this);
            }
        });
    }

    /**
     * 每隔1000ms更新一次确认发送按钮标志
     */
    private Handler handler = new Handler() {
        // Trace: the first message shows 60 and drops second to 59. The message that shows 1 drops
        // it to 0, which cancels the timer, restores the button and resets second to 60, so the
        // button returns about 59 s after the tap.
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                get_identifyingcode.setText("获取验证码("+second+")");
            }
            second--;
            if (second == 0) {
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;
            }
        };
    };

    @Override
    public void initViews() {

    }

    @Override
    public void getDatas() {

    }

    public void getCode() {
        showLoading();
        HttpRequestManager.getInstance(this).getSMS(login_mobile.getText().toString(), 1,new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
            }

            // On failure the countdown is stopped and the button restored at once, so the user can
            // ask again without waiting out the 60 seconds.
            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;
            }
        });
    }

    public void register() {
        showLoading();
        String mobile = login_mobile.getText().toString();
        String code = login_identifyingcode.getText().toString();
        // The login_pass field's text is sent as the invite code; it may be empty, since only the
        // number and the code are checked before this call.
        String invite_code = login_pass.getText().toString();
        HttpRequestManager.getInstance(this).register(mobile,code,invite_code,new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // mobile was read before the request, so the saved number is the one actually
                // registered even if the field changed while waiting.
                SharedPreferencesUtils.setLoginNumber(RegisterActivity.this,mobile);
                SharedPreferencesUtils.setUserInfo(RegisterActivity.this,result.toString());
                startActivityByAniamtion(MainUi.class);
                App.getInstance().setIsLogin(true);
                finish();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back ends the whole process instead of returning to an earlier screen, and the method
        // returns false for it; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
        }else{
            b=super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
