package com.obveren.myutils.tool;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = "LoggerUtils";

    public static void out(String msg) {
        Log.i(TAG, msg);
    }
}
