/*
 * Binds the email text view into the contact activity's stvEmail field and makes the back view
 * finish the activity. unbind reverses both steps.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactCustomerServiceActivity_ViewBinding implements Unbinder {
  public ContactCustomerServiceActivity target;

  public View backView;

  public ContactCustomerServiceActivity_ViewBinding(final ContactCustomerServiceActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is required and cast to TextView. If the id is missing or the view has another
    // type, the constructor fails.
    target.stvEmail = Utils.findRequiredViewAsType(source, R.id.stv_email, "field 'stvEmail'", TextView.class);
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
    ContactCustomerServiceActivity target = this.target;
    // A repeated unbind throws here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stvEmail = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
