/*
 * Holds global strings for file layout: a logger file name, two relative cache folder names and a
 * project name that can be changed at runtime.
 */
package com.obveren.myutils.tool;

public class Config {
    
    // 关于Logger相关
    public final static String LOGGER_FILE_NAME = "work.txt";
    /**
     * GlideCache uses this as its folder under external storage. setProjectPath overwrites it, and
     * being public it can also be assigned directly.
     */
    public static String mProjectName = "MeiZhongLvKH";


    private static String cacheImage = "cache/";
    private static String cacheLog = "log/";

    public static String getProjectName() {
        return mProjectName;
    }

    public static String getCacheLog() {
        return cacheLog;
    }

    public static String getCacheImage() {
        return cacheImage;
    }

    public static void setProjectPath(String pathName) {
        mProjectName = pathName;
    }
}
