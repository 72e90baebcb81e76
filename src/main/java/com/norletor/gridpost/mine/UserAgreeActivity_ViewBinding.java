/*
 * Binds UserAgreeActivity's optional WebView and makes the back view finish the activity. unbind
 * clears the field and the listener, and a repeat call throws.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class UserAgreeActivity_ViewBinding implements Unbinder {
    public UserAgreeActivity target;

    public View backView;

    public UserAgreeActivity_ViewBinding(UserAgreeActivity target, View view) {
        this.target = target;

        // The optional lookup yields null instead of throwing, which is why the activity checks
        // webView before loading a page.
        target.webView = Utils.findOptionalViewAsType(view, R.id.webView, "field 'webView'", WebView.class);

        // back is required, so whichever layout onCreate chose must contain it.
        backView = Utils.findRequiredView(view, R.id.back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        UserAgreeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
