/*
 * Looks up the bind-phone screen's six required views in the inflated layout and assigns them to
 * the activity's fields. unbind nulls those fields again.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  public BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the given description if the id is absent from the layout, so a
    // layout missing any of these ids breaks binding at construction.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind throws instead of clearing them
    // again.
    this.target = null;

    target.back = null;
    target.tvStatus = null;
    target.tvCode = null;
    target.tvConfirm = null;
    target.etName = null;
    target.etCode = null;
  }
}
