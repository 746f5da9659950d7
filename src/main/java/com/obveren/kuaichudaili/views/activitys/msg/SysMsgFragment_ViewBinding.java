package com.obveren.kuaichudaili.views.activitys.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Generated binder: fills the annotated view field on bind and clears it on unbind.
 */
public class SysMsgFragment_ViewBinding<T extends SysMsgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SysMsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, so call unbind() only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;

    // Dropping the target reference marks the bindings cleared and lets the fragment be released.
    this.target = null;
  }
}
