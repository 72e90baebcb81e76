/*
 * Collects feedback text and hands it to a mail app as a new message with a fixed recipient,
 * subject and body; the screen closes once a mail app has started, and stays open with the text
 * kept when no app can take the message.
 */
package com.norletor.gridpost.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norletor.gridpost.R;

import app.util.helper.AppUtils;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Feedback: the typed text goes out as a mail to the support address (the server has no feedback
 * endpoint).
 */
public class FeedbackActivity extends SupportActivity implements View.OnClickListener {
    public EditText etFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the text, so an empty field never stops the user from leaving.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        String text = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToast(this, getString(R.string.mine_feedback_null), Toast.LENGTH_SHORT);
            return;
        }
        // SENDTO with a mailto: URI is resolved only by apps that declare that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mine_feed_back));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, getString(R.string.mine_no_mail_app), Toast.LENGTH_SHORT);
        }
    }
}
