// Stand-in for the youth banner library's com.youth.banner.Banner (not served by any registry):
// a ViewPager of pictures, one page per image, each filled through the ImageLoader.
// It does not play by itself and draws no indicator.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private ViewPager viewPager;
    private ImageLoader imageLoader;
    private List<ImageView> imageViews = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The stand-in draws no indicator, so every style looks the same.
     */
    public void setBannerStyle(int bannerStyle) {
    }

    /**
     * Replaces the pages with one picture per entry, shown through the image loader, and goes back
     * to the first page.
     */
    public void update(List<?> imageUrls) {
        imageViews.clear();
        for (Object url : imageUrls) {
            ImageView imageView = imageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), url, imageView);
            imageViews.add(imageView);
        }
        // Pages do not wrap round here; the library's banner loops from the last page back to the
        // first by default.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    /**
     * The stand-in never plays by itself, so there is nothing to stop.
     */
    public void stopAutoPlay() {
    }

    /**
     * Each call adds one more listener here; the library's banner keeps only the one set last.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
