// Stand-in for the youth banner library's com.youth.banner.loader.ImageLoader (not served by any registry):
// makes the ImageView of one banner page and shows one picture in it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * path is one entry of the list given to Banner.update.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
