/*
 * Holds one static string naming the message-arrived broadcast action.
 */
package com.zenvirio.shopApp.activity.icomet;

public class CSConstant {
    // 自定义Action，用于接收icomet消息送达的broadcast
    public static String ACTION_MESSAGE_ARRIVED = "com.example.csclient.action.MESSAGE_ARRIVED";
}
