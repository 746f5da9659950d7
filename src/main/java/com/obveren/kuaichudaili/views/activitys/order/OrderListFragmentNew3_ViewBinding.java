package com.obveren.kuaichudaili.views.activitys.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class OrderListFragmentNew3_ViewBinding<T extends OrderListFragmentNew3> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragmentNew3_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so layout and
    // field types must match.
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    target.load_pop = Utils.findRequiredViewAsType(source, R.id.load_pop, "field 'load_pop'", RelativeLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.id_tv_loadingmsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'id_tv_loadingmsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEasyRecylerView = null;
    target.load_pop = null;
    target.iv_loading = null;
    target.id_tv_loadingmsg = null;

    // Dropping the target makes any later unbind throw.
    this.target = null;
  }
}
