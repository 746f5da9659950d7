package com.obveren.kuaichudaili.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.widght.LineBreakLayout2;

/**
 * Binds the activity's annotated view fields to the views in source and wires the back button.
 * unbind clears all of them.
 */
public class ShopDInfoActivity_ViewBinding<T extends ShopDInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ShopDInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup is "required": if the layout lacks any of these ids, binding fails at once
    // rather than leaving a field null. The quoted strings are only used in that error message.
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.mRollPagerView, "field 'mRollPagerView'", Banner.class);
    target.tvVpCount = Utils.findRequiredViewAsType(source, R.id.tv_vp_count, "field 'tvVpCount'", TextView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvShopyouhui = Utils.findRequiredViewAsType(source, R.id.tv_shopyouhui, "field 'tvShopyouhui'", TextView.class);
    target.tvShopprice = Utils.findRequiredViewAsType(source, R.id.tv_shopprice, "field 'tvShopprice'", TextView.class);
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvXiaoliang = Utils.findRequiredViewAsType(source, R.id.tv_xiaoliang, "field 'tvXiaoliang'", TextView.class);
    target.tvShoucang = Utils.findRequiredViewAsType(source, R.id.tv_shoucang, "field 'tvShoucang'", TextView.class);
    target.tvShoppinpai = Utils.findRequiredViewAsType(source, R.id.tv_shoppinpai, "field 'tvShoppinpai'", TextView.class);
    target.tvShopaddress = Utils.findRequiredViewAsType(source, R.id.tv_shopaddress, "field 'tvShopaddress'", TextView.class);
    target.guigeAdapter = Utils.findRequiredViewAsType(source, R.id.labes, "field 'guigeAdapter'", LineBreakLayout2.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvShopkucunNum = Utils.findRequiredViewAsType(source, R.id.tv_shopkucun_num, "field 'tvShopkucunNum'", TextView.class);
    target.llGuige = Utils.findRequiredViewAsType(source, R.id.ll_guige, "field 'llGuige'", LinearLayout.class);
    target.ivShopimg = Utils.findRequiredViewAsType(source, R.id.iv_shopimg, "field 'ivShopimg'", ImageView.class);
    target.tvDianpuName = Utils.findRequiredViewAsType(source, R.id.tv_dianpu_Name, "field 'tvDianpuName'", TextView.class);
    target.tvDianpuaddress = Utils.findRequiredViewAsType(source, R.id.tv_dianpuaddress, "field 'tvDianpuaddress'", TextView.class);
    target.tvPianpuTel = Utils.findRequiredViewAsType(source, R.id.tv_pianpu_Tel, "field 'tvPianpuTel'", TextView.class);
    target.tvGouwucheNum = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_num, "field 'tvGouwucheNum'", TextView.class);
    target.btnShoucang = Utils.findRequiredViewAsType(source, R.id.btn_shoucang, "field 'btnShoucang'", ImageView.class);
    target.tv_istore = Utils.findRequiredViewAsType(source, R.id.tv_istore, "field 'tv_istore'", TextView.class);
    target.add_shopimg = Utils.findRequiredViewAsType(source, R.id.add_shopimg, "field 'add_shopimg'", LinearLayout.class);
    target.ll_guige = Utils.findRequiredViewAsType(source, R.id.is_vguige, "field 'll_guige'", LinearLayout.class);
    target.isstore = Utils.findRequiredViewAsType(source, R.id.isstore, "field 'isstore'", TextView.class);
    target.select_ll = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'select_ll'", LinearLayout.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    View view;
    // The view is kept in backView so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops taps that come too quickly in a row, so a fast double tap
    // cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once. A second call throws because target has already been set to null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRollPagerView = null;
    target.tvVpCount = null;
    target.tvShopname = null;
    target.tvShopyouhui = null;
    target.tvShopprice = null;
    target.tvYunfei = null;
    target.tvXiaoliang = null;
    target.tvShoucang = null;
    target.tvShoppinpai = null;
    target.tvShopaddress = null;
    target.guigeAdapter = null;
    target.tvCount = null;
    target.tvShopkucunNum = null;
    target.llGuige = null;
    target.ivShopimg = null;
    target.tvDianpuName = null;
    target.tvDianpuaddress = null;
    target.tvPianpuTel = null;
    target.tvGouwucheNum = null;
    target.btnShoucang = null;
    target.tv_istore = null;
    target.add_shopimg = null;
    target.ll_guige = null;
    target.isstore = null;
    target.select_ll = null;
    target.tv_danwei = null;
    target.rl_banner = null;

    // The listener is removed so the view no longer holds a reference to the activity through the
    // anonymous class.
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target marks these bindings as released, which makes any further unbind call fail
    // with IllegalStateException.
    this.target = null;
  }
}
