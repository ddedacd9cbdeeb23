/*
 * Payment screen for one existing order. It reads the order id, goods name, price and quantity
 * from the launching intent and shows them with the cached balance and delivery address. The user
 * picks a payment method, which is kept in payType, and the pay button dispatches on it: WeChat
 * Pay, Alipay, or a balance payment that first needs a six-digit password in a dialog. Alipay's
 * blocking call runs on a worker thread and reports back through mHandler on the main thread. A
 * successful Alipay or balance payment closes the screen, and so does a BROADCAST_CLOSE broadcast.
 */
package com.zenvirio.shopApp.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.CodeGlobal;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.activity.account.CheckMobileActivity;
import com.zenvirio.shopApp.activity.address.AddressInfoActivity;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.wxapi.WXPayUtils;

import java.util.Map;

public class PayGoodsOrderActivity extends BaseActivity{
    String order_id , goodsName,payMoney,amount;
    LinearLayout address_lay,weixin_pay_lay,ali_pay_lay,balance_pay_lay;
    TextView pay_tv,user_name_tv,user_phone_tv,user_address_tv,pay_money_tv,goods_name_tv,amount_tv,blance_tv;
    ImageView add_amount_iv,reduce_amount_iv,card_pay_iv,weixin_pay_iv,ali_pay_iv,balance_pay_iv;
    /**
     * Payment method code set by the selector rows: 0 card, 1 WeChat, 2 Alipay, 3 balance. It
     * starts at 1, so WeChat is used if the user never picks a method.
     */
    int payType = 1 ;
    /**
     * Password dialog. initPayPassPop creates it and checkPayPass dismisses it after a correct
     * password, so checkPayPass must not run before the dialog exists.
     */
    Dialog dlg;
    LinearLayout uese_name_lay;
    /**
     * Message tag that lets mHandler recognise the Alipay result posted from the worker thread.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @Override
    public int setLayout() {
        return R.layout.activity_create_goods_order;
    }

    @Override
    public void initViews() {
        App.activityList.add(this);
        setBack();
        showTitle("支付");
        order_id = getIntent().getStringExtra("order_id");
        goodsName = getIntent().getStringExtra("goods_name");
        // The four extras are read without checks; only the money extra is parsed, and the goods
        // name and quantity are shown exactly as passed.
        payMoney = getIntent().getStringExtra("money");
        amount = getIntent().getStringExtra("amount");
        address_lay = getView(R.id.address_lay);
        pay_tv = getView(R.id.pay_tv);
        card_pay_iv =  getView(R.id.card_pay_iv);
        weixin_pay_iv =  getView(R.id.weixin_pay_iv);
        ali_pay_iv =  getView(R.id.ali_pay_iv);
        balance_pay_iv =  getView(R.id.balance_pay_iv);
        add_amount_iv =  getView(R.id.add_amount_iv);
        reduce_amount_iv =  getView(R.id.reduce_amount_iv);
        amount_tv = getView(R.id.amount_tv);
        user_name_tv = getView(R.id.user_name_tv);
        user_phone_tv = getView(R.id.user_phone_tv);
        user_address_tv = getView(R.id.user_address_tv);
        goods_name_tv = getView(R.id.goods_name_tv);
        uese_name_lay = getView(R.id.uese_name_lay);
        pay_money_tv = getView(R.id.pay_money_tv);
        blance_tv = getView(R.id.blance_tv);
        weixin_pay_lay = getView(R.id.weixin_pay_lay);
        ali_pay_lay = getView(R.id.ali_pay_lay);
        balance_pay_lay = getView(R.id.balance_pay_lay);
        goods_name_tv.setText(goodsName);
        // The "money" extra is an integer string in hundredths, for example "1250" shows 12.50. A
        // null or non-numeric extra makes Long.parseLong throw here.
        pay_money_tv.setText(String.format("%.2f", Long.parseLong(payMoney) * Config1.money_scale));
        amount_tv.setText(amount);
        // The cached balance is scaled and formatted the same way as the money extra, so both
        // amounts appear with two decimals.
        blance_tv.setText(String.format("%.2f", App.getInstance().getBlance() * Config1.money_scale));
        addListener();
        // The address comes from the App's cached address info, not from the intent.
        setAddressInfo();
    }

    public void setAddressInfo(){

        // An empty street address hides the whole consignee block, even when the name and phone
        // are set.
        if(TextUtils.isEmpty(App.getInstance().getUserAddressInfo().getConsignee_address())){
            uese_name_lay.setVisibility(View.GONE);
        }else{
            // The parts are joined with no separator, so province, city, region and street run
            // together as one string.
            String address = App.getInstance().getUserAddressInfo().getConsignee_province() + App.getInstance().getUserAddressInfo().getConsignee_city() + App.getInstance().getUserAddressInfo().getConsignee_region() + App.getInstance().getUserAddressInfo().getConsignee_address();
            uese_name_lay.setVisibility(View.VISIBLE);
            user_name_tv.setText(App.getInstance().getUserAddressInfo().getConsignee());
            user_phone_tv.setText(App.getInstance().getUserAddressInfo().getConsignee_mobile());
            user_address_tv.setText(address);
        }

    }

    @Override
    public void getDatas() {
        // Any broadcast with action BROADCAST_CLOSE reaches InnerMessageReceiver and finishes this
        // screen. The priority of 200 only affects the delivery order of ordered broadcasts.
        InnerMessageReceiver mReceiver = new InnerMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config1.BROADCAST_CLOSE);
        filter.setPriority(200);
        registerReceiver(mReceiver, filter);
    }

    public void addListener(){
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch starts an asynchronous flow. A balance payment needs the password
                // first, so it opens the dialog instead of calling the server.
                if(payType == 0){

                }else if(payType == 1){
                    payWxOrder();
                }else if(payType == 2){
                    payAliOrder();
                }else if(payType == 3){
                    initPayPassPop();
                }

            }
        });
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayGoodsOrderActivity.this,AddressInfoActivity.class);
                // The result is handled in onActivityResult, which re-reads the cached address on
                // RESULT_OK.
                startActivityForResultByAniamtion(intent,CodeGlobal.REFRESH_ADDRESS);
            }
        });

        card_pay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selector sets payType and redraws all four icons, so exactly one of them
                // shows as selected.
                payType = 0;
                card_pay_iv.setImageResource(R.drawable.pay_select);
                weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
                ali_pay_iv.setImageResource(R.drawable.pay_unselect);
                balance_pay_iv.setImageResource(R.drawable.pay_unselect);
            }
        });

        weixin_pay_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                card_pay_iv.setImageResource(R.drawable.pay_unselect);
                weixin_pay_iv.setImageResource(R.drawable.pay_select);
                ali_pay_iv.setImageResource(R.drawable.pay_unselect);
                balance_pay_iv.setImageResource(R.drawable.pay_unselect);
            }
        });

        ali_pay_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                card_pay_iv.setImageResource(R.drawable.pay_unselect);
                weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
                ali_pay_iv.setImageResource(R.drawable.pay_select);
                balance_pay_iv.setImageResource(R.drawable.pay_unselect);
            }
        });

        balance_pay_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 3;
                card_pay_iv.setImageResource(R.drawable.pay_unselect);
                weixin_pay_iv.setImageResource(R.drawable.pay_unselect);
                ali_pay_iv.setImageResource(R.drawable.pay_unselect);
                balance_pay_iv.setImageResource(R.drawable.pay_select);
            }
        });

    }

    public void payWxOrder(){
        showLoading();
        // The server answers with the signed WeChat prepay fields for this order.
        HttpRequestManager.getInstance(this).payWxOrder(order_id, 2, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                // The response fields are copied one to one into the WeChat PayReq and handed to
                // WXPayUtils. This method does not wait for or handle the payment's outcome, and
                // the screen stays open.
                PayReq request = new PayReq();
                request.appId = result.getString("appid");
                request.partnerId = result.getString("partnerid");
                request.prepayId= result.getString("prepayid");
                request.packageValue = result.getString("package");
                request.nonceStr= result.getString("noncestr");
                request.timeStamp= result.getString("timestamp");
                request.sign= result.getString("sign");
                WXPayUtils.wxpay(PayGoodsOrderActivity.this,request.appId,request);
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    public void payAliOrder(){
        showLoading();
        HttpRequestManager.getInstance(this).payAliOrder(order_id, 2, new ResultCallBack() {
            @Override
            public void onSuccess(final JSONObject result) {
                cancelLoading();
                // The server supplies the complete Alipay order string, which is passed to the SDK
                // unchanged.
                final String orderInfo = result.getString("order");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayGoodsOrderActivity.this);
                        // This inner result is the SDK's result map; it shadows the server
                        // response of the enclosing callback.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The map travels in msg.obj to mHandler, which shows toasts and finishes
                        // the activity, so that work happens on the main thread and not on this
                        // worker thread.
                        mHandler.sendMessage(msg);
                    }
                };

                // payV2 blocks, so it runs off the main thread
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: { // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    // Only the status code decides the outcome; resultInfo is just logged. On
                    // success the screen closes. Any other status, including a user cancel, only
                    // shows the failure toast and leaves the user here to retry.
                    String resultStatus = payResult.getResultStatus();
                    Log.i("Pay","Pay:" + resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        finishActivityByAniamtion();
                    } else {
                        toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address screen's result intent is not read; setAddressInfo takes the new address
        // from the App's cached info.
        if(resultCode == RESULT_OK && requestCode == CodeGlobal.REFRESH_ADDRESS){
            setAddressInfo();
        }
    }

    public void initPayPassPop() {
        // A new dialog replaces dlg on every call, so each press of the pay button with balance
        // selected builds fresh views.
        dlg = new Dialog(PayGoodsOrderActivity.this, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //重要，设置消息模板的布局的宽为全屏
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pay_password_pop, null);
        layout.setMinimumWidth(10000);
        // The user types into this one field. The six boxes below only mirror its digits and never
        // receive typed input themselves.
        EditText pass = (EditText) layout.findViewById(R.id.pass_et);
        final EditText pass1 = (EditText) layout.findViewById(R.id.pass1_et);
        final EditText pass2 = (EditText) layout.findViewById(R.id.pass2_et);
        final EditText pass3 = (EditText) layout.findViewById(R.id.pass3_et);
        final EditText pass4 = (EditText) layout.findViewById(R.id.pass4_et);
        final EditText pass5 = (EditText) layout.findViewById(R.id.pass5_et);
        final EditText pass6 = (EditText) layout.findViewById(R.id.pass6_et);
        LinearLayout pay_pass_lay = (LinearLayout) layout.findViewById(R.id.pay_pass_lay);
        ImageView back = (ImageView)layout.findViewById(R.id.back);
        TextView set_pay_pass_tv = (TextView)layout.findViewById(R.id.set_pay_pass_tv);
        // Tapping any box raises the keyboard for the single input field, so input always lands in
        // one place.
        setViewOnClickListener(PayGoodsOrderActivity.this, pass1, pass);
        setViewOnClickListener(PayGoodsOrderActivity.this, pass2, pass);
        setViewOnClickListener(PayGoodsOrderActivity.this, pass3, pass);
        setViewOnClickListener(PayGoodsOrderActivity.this, pass4, pass);
        setViewOnClickListener(PayGoodsOrderActivity.this, pass5, pass);
        setViewOnClickListener(PayGoodsOrderActivity.this, pass6, pass);
        ShowKeyboard(pass);
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For text of length n, box n gets the text and every box after it is cleared, so
                // deleting shrinks the display too. For example, typing 1, 2, 3 and then one
                // backspace gives length 2: box 2 is set again and box 3 is cleared. Length 6 also
                // submits the password, and longer text matches no branch.
                if (s.toString().length() == 0) {
                    pass1.setText(null);
                    pass2.setText(null);
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (s.toString().length() == 1) {
                    pass1.setText(s.toString());
                    pass2.setText(null);
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (s.toString().length() == 2) {
                    pass2.setText(s.toString());
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (s.toString().length() == 3) {
                    pass3.setText(s.toString());
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (s.toString().length() == 4) {
                    pass4.setText(s.toString());
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (s.toString().length() == 5) {
                    pass5.setText(s.toString());
                    pass6.setText(null);
                } else if (s.toString().length() == 6) {
                    pass6.setText(s.toString());
                    // Deleting and retyping the sixth digit submits again, so each attempt is a
                    // separate server check.
                    checkPayPass(s.toString());

                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        set_pay_pass_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A has_set_paypwd of 1 means a password already exists; any other value sends the
                // user to CheckMobileActivity to set one.
                if(App.getInstance().getUserAddressInfo().getHas_set_paypwd() == 1){
                    toast("您已经设置了支付密码");
                }else {
                    startActivityByAniamtion(CheckMobileActivity.class);
                }
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;//设置dialog 在距离底部的位置

        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

    }

    //校验支付密码
    public void checkPayPass(String password){
        // On success the dialog closes and the balance payment starts. On failure only a toast is
        // shown and the entered digits stay in the dialog, so the user has to delete them before
        // retrying.
        showLoading();
        HttpRequestManager.getInstance(this).checkPayPass(password, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                dlg.dismiss();
                payBlance();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    public void payBlance(){
        showLoading();
        HttpRequestManager.getInstance(this).payBlance(order_id, 2, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cancelLoading();
                toast("支付成功");
                // The server's new balance replaces the cached one, so later reads of getBlance
                // see the amount left after payment.
                App.getInstance().setBlance(result.getLong("balance"));
                // RESULT_CANCELED is the code the order list checks before reloading.
                setResult(RESULT_CANCELED);
                // The result is set before finishing so that it reaches the screen that started
                // this one.
                finishActivityByAniamtion();
            }

            @Override
            public void onFailure(String result) {
                cancelLoading();
                toast(result);
            }
        });
    }

    public void setViewOnClickListener(final BaseActivity context, final EditText view, final EditText pass) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(pass, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Finishes this screen whenever the close broadcast arrives, whatever the state of the
     * payment.
     */
    private class InnerMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishActivityByAniamtion();
            PayGoodsOrderActivity.this.setResult(RESULT_CANCELED);
        }
    }


}
