/*
 * Shows a list of image URLs full-screen in a swipeable pager, with a page indicator, pinch-zoom,
 * tap-to-close, saving to the gallery and optional deletion. initViews reads the intent extras,
 * wires the click listeners and builds one ImageView per URL, whose bitmap Glide loads
 * asynchronously. The photos and views lists are kept aligned by index, and the position field
 * tracks the page on screen for saving and deleting. The back key, the back and ok buttons, a
 * pager click and deleting the last image each return the current, possibly shortened, URL list
 * under the "photos" extra with result code DELETE_PHOTO.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.widght.MutipleTouchViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大展示的界面
 */
public class PhotosGalleryActivity extends CustomBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys a caller sets when opening this screen: the starting page index, the
     * ArrayList of image URLs, and a marker whose presence hides the delete button.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TYPES = "image_urls_types";

    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Result extra key under which the remaining URL list is returned.
     */
    private static final String PHOTOS = "photos";

    private Intent mIntent;
    /**
     * Page to open at, read from EXTRA_IMAGE_INDEX with a default of 0.
     */
    private int pagerPosition;
    private ArrayList<String> photos = new ArrayList<>();
    LayoutInflater inflater;
    @BindView(R.id.photos_viewPage)
    MutipleTouchViewPager photosViewPage;
    @BindView(R.id.gallery_back)
    ImageView galleryBack;
    @BindView(R.id.gallery_delete)
    ImageView galleryDelete;
    @BindView(R.id.gallery_ok)
    ImageView galleryOk;
    private TextView indicator;
    /**
     * Result code used by every setResult call in this screen, not only after a deletion.
     */
    public static final int DELETE_PHOTO = 2;
    private ImagePagerAdapter mAdapter;
    private String extra;
    /**
     * Index of the displayed page, updated by onPageSelected and used to pick the URL to save and
     * the entry to delete.
     */
    private int position;
    /**
     * One ImageView per URL, in the same order as photos; the adapter pages over this list.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    Intent intent;
    @BindView(R.id.photos_page)
    TextView photos_page;
    /**
     * Any value in the "select" extra hides the save control.
     */
    private String select;

    @Override
    protected int setLayoutId() {
        return R.layout.photos_gallery;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        // Order matters: initVariable fills photos and extra, which initView needs to build one
        // page per URL and to set the delete button's visibility.
        initVariable();
        initEvent();
        initView();
        if (select != null) {
            photos_page.setVisibility(View.GONE);
        }

        // Saves the currently shown image to local storage and notifies the media scanner.
        photos_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = photos.get(position);
                Glide.with(PhotosGalleryActivity.this)
                        .load(s)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                File file = FileUtil.getFile(System.currentTimeMillis() + ".png");
                                String path = file.getAbsolutePath();
                                // A failed write is only printed; the scan broadcast and the
                                // success toast still follow.
                                try {
                                    FileOutputStream fos = new FileOutputStream(path);
                                    fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                                    fos.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(path));
                                intent.setData(uri);
                                sendBroadcast(intent);
                                Toast.makeText(getApplicationContext(), "保存成功!",Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }


    @Override
    public void loadData() {

    }

    private void initEvent() {
        galleryBack.setOnClickListener(this);
        galleryDelete.setOnClickListener(this);
        galleryOk.setOnClickListener(this);
        photosViewPage.setOnClickListener(this);
    }

    private void deletePhotos() {
        // With one page left, deleting empties the list and closes the screen, returning the empty
        // list to the caller.
        if (views.size() == 1) {
            photos.clear();
            intent = new Intent();
            intent.putStringArrayListExtra(PHOTOS, photos);
            setResult(DELETE_PHOTO, intent);
            finish();

        } else {
            // The entry at position is dropped from both lists so they stay aligned, and since
            // getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
            // Example: with 3 images and position 1, the second URL and view are removed and the
            // indicator is set from 2 and a count of 2.
            photosViewPage.removeAllViews();
            photos.remove(position);
            views.remove(views.get(position));
            mAdapter.setListViews(views);
            mAdapter.notifyDataSetChanged();
            String text = getString(R.string.viewpager_indicator, position + 1, photosViewPage.getAdapter().getCount());
            indicator.setText(text);
        }
    }


    private void initView() {
        for (int i = 0; i < photos.size(); i++) {
            final ImageView view = new ImageView(PhotosGalleryActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // PhotoViewAttacher adds zoom gestures to the plain ImageView; a tap on the photo
            // closes the screen without setting a result.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(view);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }

                public void onOutsidePhotoTap() {

                }
            });
            // Copy of i that the anonymous Runnable can capture, since it may only use final
            // locals.
            final int finalI = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the bitmap arrives it becomes the view's drawable, and
                    // attacher.update() makes the zoom handling pick up the new image bounds.
                    Glide.with(PhotosGalleryActivity.this)
                            .load(photos.get(finalI))
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    BitmapDrawable bd = new BitmapDrawable(resource);
                                    view.setImageDrawable(bd);
                                    attacher.update();
                                }
                            });
                }
            });

            views.add(view);
        }
        mAdapter = new ImagePagerAdapter(views);
        photosViewPage.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // Any EXTRA_IMAGE_TYPES value makes the gallery read-only by hiding the delete button.
        if (extra != null) {
            galleryDelete.setVisibility(View.GONE);
        } else {
            galleryDelete.setVisibility(View.VISIBLE);
        }
        // The indicator string takes the 1-based page number and the page count.
        String text = getString(R.string.viewpager_indicator, 1, photosViewPage.getAdapter().getCount());
        indicator.setText(text);
        photosViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                position = pos;
                CharSequence text = getString(R.string.viewpager_indicator, pos + 1, photosViewPage.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        photosViewPage.setCurrentItem(pagerPosition);
    }

    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            photos = mIntent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
            extra = getIntent().getStringExtra(EXTRA_IMAGE_TYPES);
            select = getIntent().getStringExtra("select");

        }
    }

    /**
     * Pager adapter over prebuilt ImageViews; each page's key object is the view itself, which
     * isViewFromObject matches by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<ImageView> listViews;
        private int size;

        public ImagePagerAdapter(ArrayList<ImageView> listViews) {
            this.listViews = listViews;
            // size caches the count for the modulo in instantiateItem and destroyItem, so
            // setListViews has to be called whenever the list changes; position % size maps a page
            // index to its view.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<ImageView> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return listViews == null ? 0 : listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listViews.get(position % size));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Any exception from addView, such as when the view still has a parent, is caught,
                // and the same view is still returned as the page key.
                container.addView(listViews.get(position % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so a deletion rebuilds all pages.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the pager falls through to the back case, returning the list and closing.
            case R.id.photos_viewPage:
            case R.id.gallery_back:
                intent = new Intent();
                intent.putStringArrayListExtra(PHOTOS, photos);
                setResult(DELETE_PHOTO, intent);
                finish();
                break;
            case R.id.gallery_delete:
                // Deletion happens only on confirm; cancel just dismisses the dialog.
                DialogManager.showConfirmDialog(PhotosGalleryActivity.this, "确认删除", "", "删除", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        deletePhotos();
                    }

                    @Override
                    public void cancel() {
                        DialogManager.dimissDialog();
                    }
                });

                break;
            case R.id.gallery_ok:
                intent = new Intent();
                intent.putStringArrayListExtra(PHOTOS, photos);
                setResult(DELETE_PHOTO, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns the list like the back button; returning true consumes every key,
        // so no key gets the default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            intent.putStringArrayListExtra(PHOTOS, photos);
            setResult(DELETE_PHOTO, intent);
            finish();
        }
        return true;
    }

}
