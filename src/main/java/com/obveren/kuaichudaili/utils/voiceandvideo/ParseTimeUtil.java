/*
 * Turns a duration in milliseconds into "mm:ss".
 */
package com.obveren.kuaichudaili.utils.voiceandvideo;

public class ParseTimeUtil {


    public static String format(long ms) {

        int ss = 1000;

        int mi = ss * 60;

        int hh = mi * 60;

        int dd = hh * 24;

        // Splits the duration by repeated subtraction. For example, 3,725,000 ms gives 0 days, 1
        // hour, 2 minutes and 5 seconds.
        long day = ms / dd;

        long hour = (ms - day * dd) / hh;

        long minute = (ms - day * dd - hour * hh) / mi;

        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        // Values below 10 get a leading zero, so 5 becomes "05".
        String strDay = day < 10 ? "0" + day : "" + day; //天

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        // Only minutes and seconds are returned, so the example above gives "02:05" and the hour
        // is dropped.
        return strMinute + ":" + strSecond ;
       }
}
