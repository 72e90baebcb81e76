/*
 * Copies the register screen's views into a RegisterFragment and clears them again. The
 * constructor looks up each id under the given root view and stores the view in the matching
 * public field, and Utils.findRequiredViewAsType fails if a view is absent or has the wrong type.
 * unbind nulls the same seven fields and the stored target.
 */
package com.norletor.gridpost.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import butterknife.internal.Utils;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is how a second unbind is detected.
   */
  public RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvPsdWrongAlert = Utils.findRequiredViewAsType(source, R.id.tv_psd_wrong_alert, "field 'tvPsdWrongAlert'", TextView.class);
    target.tvPhoneWrongAlert = Utils.findRequiredViewAsType(source, R.id.tv_phone_wrong_alert, "field 'tvPhoneWrongAlert'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind throws instead of running twice.
    this.target = null;

    target.tvCode = null;
    target.tvLogin = null;
    target.etName = null;
    target.etPsd = null;
    target.etCode = null;
    target.tvPsdWrongAlert = null;
    target.tvPhoneWrongAlert = null;
  }
}
