/*
 * Sends a prepared payment request to the WeChat app.
 */
package com.zenvirio.shopApp.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：成功后由支付结果页发送关闭广播，调起失败则提示并留在支付页
 */
public class WXPayUtils {

    public static void wxpay(Context context, String appId, PayReq req) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // The app id is registered before the request is sent.
        api.registerApp(appId);
        // sendReq returns false when the request could not be handed to WeChat.
        if (!api.sendReq(req)) {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
