/*
 * Turns numeric order status codes into Chinese display labels and checks whether a string is an
 * 11-digit mobile number with one of five allowed prefixes.
 */
package com.zenvirio.shopApp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class G_Utils {

    public static String translateOrderStatus(String s) {
        String statusName = null;
        // parseInt throws NumberFormatException for non-numeric text; codes outside 0–12 fall
        // through and return null.
        switch (Integer.parseInt(s)) {
            case 0:
                statusName = "未付款";
                break;
            case 1:
                statusName = "已付款";
                break;
            case 2:
                statusName = "已确认";
                break;
            case 3:
                statusName = "取消申请中";
                break;
            case 4:
                statusName = "已取消";
                break;
            case 5:
                statusName = "已发货";
                break;
            case 6:
                statusName = "已签收";
                break;
            case 7:
                statusName = "退货申请中";
                break;
            case 8:
                statusName = "退货申请已确认";
                break;
            case 9:
                statusName = "换货申请中";
                break;
            case 10:
                statusName = "换货申请已确认";
                break;
            case 11:
                statusName = "已处理";
                break;
            case 12:
                statusName = "已完成";
                break;
        }
        return statusName;
    }

    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        try {
            // Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18, e.g. 13812345678
            // matches and 16812345678 does not; null input makes matcher throw, which the catch
            // turns into false.
            Pattern p = Pattern.compile("^(13|14|15|17|18)\\d{9}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

}
