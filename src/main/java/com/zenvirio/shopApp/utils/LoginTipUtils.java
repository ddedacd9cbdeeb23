/*
 * Declares two static loginTip overloads taking an activity, a target class and optionally a
 * Bundle; both bodies are empty.
 */
package com.zenvirio.shopApp.utils;

import android.os.Bundle;

import com.zenvirio.shopApp.BaseActivity;

public class LoginTipUtils {

    public static void loginTip(BaseActivity activity, Class to) {
    }

    public static void loginTip(BaseActivity activity, Class to, Bundle bundle) {
    }
}
