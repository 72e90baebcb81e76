/*
 * Shows a terms menu whose rows open the user agreement, the privacy policy or the purchase notes,
 * and whose back view closes the screen. onCreate sets the layout and has ButterKnife fill the
 * @BindView fields. onResume then registers this activity as the click handler for all four views,
 * and onClick routes by view id.
 */
package com.norletor.gridpost.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;

import app.ui.MediaPickerActivity;

public class TermsAgreementActivity extends MediaPickerActivity implements View.OnClickListener {

    @BindView(R.id.tv_user_agreement)
    public TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_policy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.tv_purchase_notes)
    public TextView tvPurchaseNotes;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.back)
    public View back;

    @Override
    public void onClick(View view) {
        // The IS_USER_AGREE extra picks the layout that UserAgreeActivity inflates: true gives the
        // user agreement and false gives the privacy policy. An unlisted id does nothing.
        int id = view.getId();
        if (id == R.id.tv_user_agreement) {
            startActivity(new Intent(this, UserAgreeActivity.class).putExtra("IS_USER_AGREE", true));
        } else if (id == R.id.tv_privacy_policy) {
            startActivity(new Intent(this, UserAgreeActivity.class).putExtra("IS_USER_AGREE", false));
        } else if (id == R.id.tv_purchase_notes) {
            // Purchase notes stay inside this activity: the fragment goes into the id_content
            // container instead of a new screen.
            loadRootFragment(R.id.id_content, PurchaseAgreementFragment.newInstance(), true, true);
        } else if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate has bound the fields, so the views are non-null here.
        tvTitle.setText(R.string.mine_terms_agreement);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvPurchaseNotes.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
