/*
 * Checks that a string holds only CJK ideographs in U+4E00–U+9FA5, optionally mixed with ASCII
 * letters and digits; the * quantifier lets an empty string match.
 */
package com.zenvirio.shopApp.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExpressionUtils {
    //只允许输入汉字、数字和字母组合
    public static boolean regularExpression_Chinese_num_english(String regularString) {
        final Pattern p= Pattern.compile("^[0-9A-Za-z\u4e00-\u9fa5]*$",Pattern.CASE_INSENSITIVE);
        final Matcher m=p.matcher(regularString);
        // matches() runs twice, once for the log line and once for the result.
        Log.i("HSGHADYAFF", m.matches() + "");
        return m.matches();
    }

    //只允许输入汉字
    public static boolean regularExpression_Chinese(String regularString) {
        final Pattern p= Pattern.compile("^[\u4e00-\u9fa5]*$",Pattern.CASE_INSENSITIVE);
        final Matcher m=p.matcher(regularString);
        Log.i("HSGHADYAFF", m.matches() + "");
        return m.matches();
    }
}
