package com.obveren.kuaichudaili.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Generated binder: it assigns each annotated field from the inflated layout and clears them on
 * unbind.
 */
public class IncomeFragment_ViewBinding<T extends IncomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IncomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or is of another type; the quoted field
    // name appears in that error.
    target.tvTodyIncome = Utils.findRequiredViewAsType(source, R.id.tv_tody_income, "field 'tvTodyIncome'", TextView.class);
    target.tvTodyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_tody_Frozen, "field 'tvTodyFrozen'", TextView.class);
    target.tvMouthDate = Utils.findRequiredViewAsType(source, R.id.tv_mouth_date, "field 'tvMouthDate'", TextView.class);
    target.btnCalendar = Utils.findRequiredViewAsType(source, R.id.btn_calendar, "field 'btnCalendar'", ImageView.class);
    target.mEasyRecylerView = Utils.findRequiredViewAsType(source, R.id.mEasyRecylerView, "field 'mEasyRecylerView'", PullToRefreshRecyclerView.class);
    target.tvmoutnd = Utils.findRequiredViewAsType(source, R.id.tvmoutnd, "field 'tvmoutnd'", TextView.class);
    target.tv_mouthdj = Utils.findRequiredViewAsType(source, R.id.tv_mouthdj, "field 'tv_mouthdj'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of passing silently, so each binder may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTodyIncome = null;
    target.tvTodyFrozen = null;
    target.tvMouthDate = null;
    target.btnCalendar = null;
    target.mEasyRecylerView = null;
    target.tvmoutnd = null;
    target.tv_mouthdj = null;

    // The target is dropped last, so the binder no longer references the fragment after it is
    // unbound.
    this.target = null;
  }
}
