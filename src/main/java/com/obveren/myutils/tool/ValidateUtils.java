package com.obveren.myutils.tool;

public class ValidateUtils {
    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
