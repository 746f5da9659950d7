package com.obveren.myutils.tool;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /**
     * 返回 <外部存储>/<项目名>/cache/ 下的文件，目录不存在时创建
     */
    public static File getFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                Config.getProjectName() + File.separator + Config.getCacheImage());
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
