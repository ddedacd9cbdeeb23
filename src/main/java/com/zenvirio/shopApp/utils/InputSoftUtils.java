package com.zenvirio.shopApp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘
 */
public class InputSoftUtils {

    public static void closeBoard(Activity mcontext) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires a focused view; a null getCurrentFocus() throws NullPointerException.
        imm.hideSoftInputFromWindow(mcontext
                        .getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
