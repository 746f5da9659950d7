package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Remember library (com.tumblr:remember), which no registry serves: a small
 * key-value store over SharedPreferences with the calls the app makes. init must run first.
 */
public class Remember {
    private static SharedPreferences prefs;

    public static void init(Context context, String sharedPrefsName) {
        prefs = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs.getBoolean(key, fallback);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String fallback) {
        return prefs.getString(key, fallback);
    }
}
