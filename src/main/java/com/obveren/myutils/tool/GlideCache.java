/*
 * Glide module that selects ARGB_8888 decoding and a disk LRU cache in a folder named by
 * Config.getProjectName() under external storage. The name is read when applyOptions runs, so a
 * later setProjectPath does not move a cache that is already built.
 */
package com.obveren.myutils.tool;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        //设置磁盘缓存大小100M
        String cacheDir= Environment.getExternalStorageDirectory()  + File.separator + Config.getProjectName() + File.separator + "cache";
        // 100,000,000 bytes, roughly 95 MiB.
        int cacheSize =100000000;

        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, cacheSize ));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
