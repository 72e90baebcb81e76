/*
 * Binds the reset screen's name, password, code, info, code-button and confirm views into the
 * activity's fields, and sets the back view to finish the activity. The constructor keeps the
 * target and the back view so that unbind can later null the fields and remove the listener. A
 * second unbind throws instead of repeating the work.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPhoneActivity_ViewBinding implements Unbinder {
  public ForgetPhoneActivity target;

  public View backView;

  public ForgetPhoneActivity_ViewBinding(final ForgetPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each field is required and type-checked. A layout missing any of these ids fails here,
    // before the activity's onResume uses the views.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // Back button closes the screen
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // The anonymous listener captures the final target parameter, not the field, so it still
    // finishes the activity until the listener is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPhoneActivity target = this.target;
    // target is read into a local and then cleared, so the fields below can still be nulled
    // through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPsd = null;
    target.etCode = null;
    target.tvInfo = null;
    target.tvCode = null;
    target.tvConfirm = null;

    // Removing the listener releases the captured activity reference held by the back view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
