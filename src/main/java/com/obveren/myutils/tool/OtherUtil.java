/*
 * Small UI helpers: a global click throttle and a formatter that shortens counts to a 万+ bucket.
 */
package com.obveren.myutils.tool;

public class OtherUtil {
    /**防止快速点击**/
    private static long lastClickTime;
    /**
     * lastClickTime is one static shared by every caller, and only accepted clicks update it.
     * Clicks at 0, 300 and 600 ms return false, true, false, because 600 is still compared with 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * 将数量转换成更直观的 众筹总额、参与人数等
     *
     * @param oldNum
     * @return
     */
    public static String numProcess(double oldNum) {
        String newNum = null;
        // Values up to 9999 are truncated to an int, e.g. 123.9 gives 123, while 9999.5 already
        // gives 1万+. Anything from 50000 up caps at 5万+, and NaN fails every test and returns
        // null.
        if (oldNum <= 9999) {
            newNum = String.valueOf((int)oldNum);
        } else if (oldNum > 9999 && oldNum < 20000) {
            newNum = "1万+";
        } else if (oldNum >= 20000 && oldNum < 30000) {
            newNum = "2万+";
        } else if (oldNum >= 30000 && oldNum < 40000) {
            newNum = "3万+";
        } else if (oldNum >= 40000 && oldNum < 50000) {
            newNum = "4万+";
        } else if (oldNum >= 50000) {
            newNum = "5万+";
        }
        return newNum;
    }

    /**
     * 将数量转换成更直观的 众筹总额、参与人数等
     *
     * @param oldNum
     * @return
     */
    public static String numProcess(int oldNum) {
        String newNum = null;
        if (oldNum <= 9999) {
            newNum = String.valueOf(oldNum);
        } else if (oldNum > 9999 && oldNum < 20000) {
            newNum = "1万+";
        } else if (oldNum >= 20000 && oldNum < 30000) {
            newNum = "2万+";
        } else if (oldNum >= 30000 && oldNum < 40000) {
            newNum = "3万+";
        } else if (oldNum >= 40000 && oldNum < 50000) {
            newNum = "4万+";
        } else if (oldNum >= 50000) {
            newNum = "5万+";
        }
        return newNum;
    }

}
