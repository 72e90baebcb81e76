package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;

import i.c.b;
import i.c.c;

public class EditPsdActivity_ViewBinding implements Unbinder {
  public EditPsdActivity target;

  public View backView;

  /**
   * Binds the five fields plus a back view that closes the screen. Each id must exist in the
   * layout.
   */
  public EditPsdActivity_ViewBinding(final EditPsdActivity target, View source) {
    this.target = target;

    View view;
    target.tvConfirm = c.c(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvTitle = c.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etOldPsd = c.c(source, R.id.et_old_psd, "field 'etOldPsd'", EditText.class);
    target.etNewPsd = c.c(source, R.id.et_new_psd, "field 'etNewPsd'", EditText.class);
    target.etConPsd = c.c(source, R.id.et_con_psd, "field 'etConPsd'", EditText.class);
    // Back button closes the screen
    view = c.a(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.finish();
      }
    });
  }

  /**
   * Throws if called twice. It detaches the back listener after nulling the fields.
   */
  @Override
  public void a() {
    EditPsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvTitle = null;
    target.etOldPsd = null;
    target.etNewPsd = null;
    target.etConPsd = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
