/*
 * Loads each banner image by passing its path, a URL or any other source Glide accepts, to Glide
 * for the given ImageView.
 */
package com.obveren.kuaichudaili.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's pictures, given as URLs, through Glide.
 */
public class GlideImageLoader extends ImageLoader {
    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the context from the constructor and ignores the one passed in, so Glide ties the
        // load to that context's lifecycle.
        Glide.with(this.context).load(path).into(imageView);
    }
}
