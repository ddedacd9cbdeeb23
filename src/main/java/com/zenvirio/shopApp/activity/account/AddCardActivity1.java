/*
 * Collects the holder name, card number, phone and SMS code and submits them to bind a bank card.
 * The phone is prefilled from the logged-in user. Requesting a code checks the phone, calls getSMS
 * and starts a 60-second countdown on the code button. A Timer posts ticks to handler, which
 * updates the label on the thread that built the activity, and a failed SMS request stops the
 * countdown early. After a successful addCard the screen requests user address info again, closes,
 * and opens MyCardActivity.
 */
package com.zenvirio.shopApp.activity.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;

import java.util.Timer;
import java.util.TimerTask;

public class AddCardActivity1 extends BaseActivity implements View.OnClickListener {

    TextView get_identifyingcode, next_tv;

    /**
     * A new Timer is made for each code request. The button stays unclickable until the countdown
     * stops, so only one timer runs at a time.
     */
    private Timer timer;
    /**
     * Seconds left on the countdown; set back to 60 whenever it stops.
     */
    private int second = 60;
    EditText name_et, cardno_et, phone_et, code_et;

    @Override
    public int setLayout() {
        return R.layout.activity_add_card1;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("添加银行卡");
        next_tv = getView(R.id.next_tv);
        get_identifyingcode = getView(R.id.get_identifyingcode);
        name_et = getView(R.id.name_et);
        cardno_et = getView(R.id.cardno_et);
        phone_et = getView(R.id.phone_et);
        code_et = getView(R.id.code_et);
        phone_et.setText(App.getInstance().getUserInfo().getMobile());
        get_identifyingcode.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        code_et.setText("9999");
    }

    @Override
    public void getDatas() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.get_identifyingcode) {
            if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
                toast("请填写手机号！");
                return;
            }
            // The number must begin with 1 and have 11 characters after trimming.
            if (!phone_et.getText().toString().startsWith("1") || phone_et.getText().toString().trim().length() != 11) {
                toast("请填写正确的手机号！");
                return;
            }
            getCode();
            get_identifyingcode.setClickable(false);
            get_identifyingcode.setText("获取验证码(" + second + ")");
            get_identifyingcode.setTextColor(getResources().getColor(R.color.maincolor));

            // 每秒刷新一次倒计时
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so it only posts message 1 and
                    // leaves all view changes to handler.
                    handler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        } else if (view.getId() == R.id.next_tv) {
            addCard();
        }
    }

    /**
     * Each tick shows second and then decrements it. The first tick shows 60; the 60th shows 1 and
     * brings second to 0, which cancels the timer, re-enables the button and resets second to 60.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                get_identifyingcode.setText("获取验证码(" + second + ")");
            second--;
            if (second == 0) {
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.maincolor));
                second = 60;
            }
        }

    };

    public void getCode() {
        showLoading();
        HttpRequestManager.getInstance(this).getSMS(phone_et.getText().toString(), 2, new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);


                // Stops the countdown started in onClick and makes the button usable again at
                // once, with a different text color from the normal end of the countdown.
                timer.cancel();
                get_identifyingcode.setClickable(true);
                get_identifyingcode.setText("重新获取");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.button_bg_color));
                second = 60;
            }
        });

    }

    public void addCard() {

        // Checks run in order: phone, name, card number, code. The first failure shows its message
        // and nothing is sent.
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            toast("请填写手机号！");
            return;
        }
        if (!phone_et.getText().toString().startsWith("1") || phone_et.getText().toString().trim().length() != 11) {
            toast("请填写正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
            toast("请填写持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(cardno_et.getText().toString().trim())) {
            toast("请填写卡号");
            return;
        }
        if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            toast("请填写验证码");
            return;
        }
        showLoading();
        HttpRequestManager.getInstance(this).addCard(phone_et.getText().toString(), code_et.getText().toString(), name_et.getText().toString(), cardno_et.getText().toString(), new ResultCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // Requests user address info again, then closes this screen and opens
                // MyCardActivity.
                HttpRequestManager.getInstance(AddCardActivity1.this).userAddressInfo();
                finishActivityByAniamtion();
                startActivityByAniamtion(MyCardActivity.class);
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);

            }
        });
    }

}
