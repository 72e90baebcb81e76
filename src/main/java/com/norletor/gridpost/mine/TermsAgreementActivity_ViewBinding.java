/*
 * Fills TermsAgreementActivity's five view fields from the given root view and clears them in
 * unbind. Every lookup is required, so a layout missing any of these ids throws from the
 * constructor with a message naming the field.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class TermsAgreementActivity_ViewBinding implements Unbinder {
    public TermsAgreementActivity target;

    public TermsAgreementActivity_ViewBinding(TermsAgreementActivity target, View view) {
        this.target = target;

        target.tvUserAgreement = Utils.findRequiredViewAsType(view, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
        target.tvPrivacyPolicy = Utils.findRequiredViewAsType(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
        target.tvPurchaseNotes = Utils.findRequiredViewAsType(view, R.id.tv_purchase_notes, "field 'tvPurchaseNotes'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // back gets no listener here. Its clicks reach the activity's onClick, which onResume
        // registers.
        target.back = Utils.findRequiredView(view, R.id.back, "field 'back'");
    }

    @Override
    public void unbind() {
        TermsAgreementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A second unbind finds target null and throws.
        this.target = null;

        target.tvUserAgreement = null;
        target.tvPrivacyPolicy = null;
        target.tvPurchaseNotes = null;
        target.tvTitle = null;
        target.back = null;
    }
}
