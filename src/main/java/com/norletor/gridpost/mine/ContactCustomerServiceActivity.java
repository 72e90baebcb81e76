/*
 * Shows the contact screen. On each resume it attaches ContactEmailClickListener to the email text
 * view, passing this activity. The view itself is bound by ButterKnife in onCreate, so onResume
 * can rely on stvEmail being set.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;

import app.mine.account.ContactEmailClickListener;
import app.ui.MediaPickerActivity;

public class ContactCustomerServiceActivity extends MediaPickerActivity implements View.OnClickListener {

    @BindView(R.id.stv_email)
    public TextView stvEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh listener instance replaces the previous one on every resume.
        stvEmail.setOnClickListener(new ContactEmailClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }
}
