/*
 * Binds the change-password screen's confirm, title and three password views into the activity's
 * fields, and sets the back view to finish the activity. unbind nulls those fields and removes the
 * back listener, using the backView reference kept by the constructor.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPsdActivity_ViewBinding implements Unbinder {
  public EditPsdActivity target;

  public View backView;

  public EditPsdActivity_ViewBinding(final EditPsdActivity target, View source) {
    this.target = target;

    View view;
    // Each view is found by id and cast to the stated type, and fails at binding time if it is
    // missing or mismatched.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etOldPsd = Utils.findRequiredViewAsType(source, R.id.et_old_psd, "field 'etOldPsd'", EditText.class);
    target.etNewPsd = Utils.findRequiredViewAsType(source, R.id.et_new_psd, "field 'etNewPsd'", EditText.class);
    target.etConPsd = Utils.findRequiredViewAsType(source, R.id.et_con_psd, "field 'etConPsd'", EditText.class);
    // Back button closes the screen
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener passes the click to doClick, so target.finish runs from there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    EditPsdActivity target = this.target;
    // This guard makes a second unbind throw instead of clearing an already-released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvTitle = null;
    target.etOldPsd = null;
    target.etNewPsd = null;
    target.etConPsd = null;

    // Clearing the listener drops the anonymous class's reference to the activity it captured in
    // the constructor.
    backView.setOnClickListener(null);
    backView = null;
  }
}
