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
        // The focused view's window, or the screen's own when no view has focus.
        imm.hideSoftInputFromWindow((mcontext.getCurrentFocus() != null ? mcontext
                        .getCurrentFocus() : mcontext.getWindow().getDecorView()).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
