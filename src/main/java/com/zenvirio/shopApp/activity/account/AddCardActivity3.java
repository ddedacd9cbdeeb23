/*
 * Gives the add-card form its code countdown and next step without any network request. Tapping
 * the code button disables it and starts a Timer that posts a message each second to handler. The
 * handler counts the label down from 60 and re-enables the button at zero. Next opens
 * MyCardActivity without closing this screen.
 */
package com.zenvirio.shopApp.activity.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

import java.util.Timer;
import java.util.TimerTask;

public class AddCardActivity3 extends BaseActivity {

    TextView get_identifyingcode,next_tv;

    private Timer timer;
    private int second = 60;

    @Override
    public int setLayout() {
        return R.layout.activity_add_card3;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("添加银行卡");
        next_tv = getView(R.id.next_tv);
        get_identifyingcode = getView(R.id.get_identifyingcode);
        // The button is unclickable while a countdown runs, so a new Timer is made only after the
        // previous one has been cancelled.
        get_identifyingcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                get_identifyingcode.setClickable(false);
                get_identifyingcode.setText("获取验证码(" + second + ")");
                get_identifyingcode.setTextColor(getResources().getColor(R.color.maincolor));

                // 每秒刷新一次倒计时
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivityByAniamtion(MyCardActivity.class);
            }
        });
    }

    @Override
    public void getDatas() {

    }
    

    /**
     * Ticks run on the thread that built the activity. The label shows second and then second
     * drops by one; reaching 0 cancels the timer and resets second to 60.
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

}
