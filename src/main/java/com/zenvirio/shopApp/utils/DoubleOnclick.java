/*
 * Reports a click as a double click when it comes within 500 ms of the last accepted click, timed
 * app-wide.
 */
package com.zenvirio.shopApp.utils;

public class DoubleOnclick {
    
    private static long lastClickTime=1;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {     
            return true;     
        }
        // Only accepted clicks move the timestamp, so rapid taps are all measured from the first
        // one.
        lastClickTime = time;     
        return false;   
    }

}
