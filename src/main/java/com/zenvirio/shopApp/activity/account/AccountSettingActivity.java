/*
 * Settings screen with two rows whose targets depend on flags in the user address info held by
 * App. The card row opens MyCardActivity when a bank card is bound (flag 1) and otherwise opens
 * PayPasswordActivity with type 3. The pay password row opens CheckMobileActivity only while no
 * pay password is set.
 */
package com.zenvirio.shopApp.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout my_card_lay, pay_pass_lay;

    @Override
    public int setLayout() {
        return R.layout.activity_order_setting;
    }

    @Override
    public void initViews() {
        // Added to App.activityList, as the add-card screens are.
        App.activityList.add(this);
        setBack();
        showTitle("设置");
        my_card_lay = getView(R.id.my_card_lay);
        pay_pass_lay = getView(R.id.pay_pass_lay);

        my_card_lay.setOnClickListener(this);
        pay_pass_lay.setOnClickListener(this);

    }

    @Override
    public void getDatas() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.my_card_lay) {
            if (App.getInstance().getUserAddressInfo().getHas_bind_bankcard() == 1) {

                startActivityByAniamtion(MyCardActivity.class);
            } else {
                Intent intent = new Intent(this, PayPasswordActivity.class);
                intent.putExtra("type", 3);
                startActivityByAniamtion(intent);
            }
        } else if (view.getId() == R.id.pay_pass_lay) {
            // Any value other than 1 counts as not set. Otherwise a toast says the password is
            // already set.
            if (App.getInstance().getUserAddressInfo().getHas_set_paypwd() != 1) {
                Intent intent = new Intent(this, CheckMobileActivity.class);
                startActivityByAniamtion(intent);
            } else {
                toast("已经设置过支付密码了");
            }
        }
    }
}
