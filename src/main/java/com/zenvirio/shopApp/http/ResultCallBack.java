/*
 * Callback receiving doPost's parsed JSON success or a failure message.
 */
package com.zenvirio.shopApp.http;

import com.alibaba.fastjson.JSONObject;

public interface ResultCallBack {
    public void onSuccess(JSONObject json_result);

    public void onFailure(String msg);

}
