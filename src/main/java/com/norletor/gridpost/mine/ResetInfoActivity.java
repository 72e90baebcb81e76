/*
 * Nickname editor: it seeds the field from the stored member name, sends the trimmed text with the
 * current token, and hands the outcome to a callback built with this activity and the new name.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.gridpost.R;

import app.mine.account.ResetInfoCallback;
import app.mine.account.ResetInfoTextWatcher;
import app.net.ApiClient;
import app.util.helper.AppUtils;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Changes the nickname: the edit starts with the stored name, tvWordCount counts its characters,
 * tv_confirm sends it and ResetInfoCallback stores it and finishes with result 123.
 */
public class ResetInfoActivity extends SupportActivity implements View.OnClickListener {
    public EditText etName;
    public TextView tvWordCount;
    // "%d/20": characters typed out of the most the field takes
    public String wordCountFormat;
    public KProgressHUD progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_info_layout);
        etName = findViewById(R.id.et_name);
        tvWordCount = findViewById(R.id.tv_word_count);
        wordCountFormat = getString(R.string.mine_word_count);
        // The watcher is attached before setText, so filling in the stored name already fires it
        // and the count matches the name from the start; in the other order the count would not
        // reflect the name until the first edit.
        etName.addTextChangedListener(new ResetInfoTextWatcher(this));
        etName.setText(AppUtils.getMemberName());
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // Trimming means a name of only spaces counts as empty and is refused, and leading or
        // trailing spaces are never sent.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(this, getString(R.string.mine_nickname_null), Toast.LENGTH_SHORT);
            return;
        }
        progressDialog.show();
        // The callback gets the trimmed name itself, not the field, so edits made while the
        // request runs do not change the name it receives.
        AppUtils.schedule(ApiClient.getApiService().updateUsername(AppUtils.getToken(), name),
                new ResetInfoCallback(this, name));
    }
}
