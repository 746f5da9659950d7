package com.obveren.kuaichudaili.views.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveren.kuaichudaili.R;

/**
 * Binds the seven form fields and a debounced click on the submit button to target.onClick.
 */
public class AuthenticationActivity_ViewBinding<T extends AuthenticationActivity> implements Unbinder {
  protected T target;

  private View view2131689672;

  @UiThread
  public AuthenticationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edIdNumber = Utils.findRequiredViewAsType(source, R.id.ed_id_number, "field 'edIdNumber'", EditText.class);
    target.edContactMode = Utils.findRequiredViewAsType(source, R.id.ed_contact_mode, "field 'edContactMode'", EditText.class);
    target.edCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ed_company_address, "field 'edCompanyAddress'", EditText.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", EditText.class);
    target.edQuarters = Utils.findRequiredViewAsType(source, R.id.ed_quarters, "field 'edQuarters'", EditText.class);
    target.edPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ed_personal_info, "field 'edPersonalInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131689672 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind; unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edName = null;
    target.edIdNumber = null;
    target.edContactMode = null;
    target.edCompanyAddress = null;
    target.edCompanyName = null;
    target.edQuarters = null;
    target.edPersonalInfo = null;

    // The listener is removed so the button no longer holds a reference to the activity after
    // unbinding.
    view2131689672.setOnClickListener(null);
    view2131689672 = null;

    this.target = null;
  }
}
