/*
 * Callback for doIcometGet and doGet, receiving JSON array text.
 */
package com.zenvirio.shopApp.http;

public interface ResultCallBack2 {
    public void onSuccess(String json_result);

    public void onFailure(String msg);

}
