package com.obveren.kuaichudaili.views.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.widght.MutipleTouchViewPager;

/**
 * ButterKnife binding for PhotosGalleryActivity; each field must exist in the layout with the
 * given type, or construction throws.
 */
public class PhotosGalleryActivity_ViewBinding<T extends PhotosGalleryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotosGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.photosViewPage = Utils.findRequiredViewAsType(source, R.id.photos_viewPage, "field 'photosViewPage'", MutipleTouchViewPager.class);
    // indicator is not bound here; the activity looks it up itself with findViewById.
    target.photos_page = Utils.findRequiredViewAsType(source, R.id.photos_page, "field 'photos_page'", TextView.class);
    target.galleryBack = Utils.findRequiredViewAsType(source, R.id.gallery_back, "field 'galleryBack'", ImageView.class);
    target.galleryDelete = Utils.findRequiredViewAsType(source, R.id.gallery_delete, "field 'galleryDelete'", ImageView.class);
    target.galleryOk = Utils.findRequiredViewAsType(source, R.id.gallery_ok, "field 'galleryOk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photosViewPage = null;
    target.photos_page = null;
    target.galleryBack = null;
    target.galleryDelete = null;
    target.galleryOk = null;

    this.target = null;
  }
}
