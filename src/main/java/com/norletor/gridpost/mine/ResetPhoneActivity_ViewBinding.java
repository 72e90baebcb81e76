/*
 * Binds ResetPhoneActivity's five views into its public fields and makes the back view finish the
 * activity. unbind undoes both, and it works only once.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class ResetPhoneActivity_ViewBinding implements Unbinder {
    public ResetPhoneActivity target;

    /**
     * Held so unbind can detach the listener that the constructor installs.
     */
    public View backView;

    public ResetPhoneActivity_ViewBinding(ResetPhoneActivity target, View view) {
        this.target = target;

        target.tvCode = Utils.findRequiredViewAsType(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'etName'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);

        backView = Utils.findRequiredView(view, R.id.back, "method 'back'");
        // Ignores a repeat click until the main thread re-enables clicks, so a quick double tap
        // calls finish once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind hit the null check above and
        // throw.
        this.target = null;

        target.tvCode = null;
        target.tvConfirm = null;
        target.tvTitle = null;
        target.etName = null;
        target.etCode = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
