package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.BaseModel;

import app.mine.account.ForgetPhoneCallback;
import app.mine.account.ForgetPhoneCountdownObserver;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.ui.MediaPickerActivity;
import common.util.EventBus;
import j.n.a.e_2;

import java.util.concurrent.TimeUnit;

public class ForgetPhoneActivity extends MediaPickerActivity implements View.OnClickListener {
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_psd)
    public EditText etPsd;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    public e_2 ProgressDialog;
    public l.a.n.a disposable;
    public boolean isPhoneMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_phone_layout);
        ButterKnife.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra is shown as the initial text and also fixes the mode. Edits to etName later do
        // not change the mode, because it is recalculated only on resume.
        String value = getIntent().getStringExtra("value");
        etName.setText(value);
        if (EventBus.isPhoneNumber(value)) {
            tvInfo.setText(R.string.mine_verify_phone);
            etName.setHint(R.string.mine_input_phone);
            isPhoneMode = true;
        } else {
            tvInfo.setText(R.string.mine_verify_email);
            etName.setHint(R.string.mine_input_email);
            isPhoneMode = false;
        }
        // Loading spinner shown while requests run
        ProgressDialog = new e_2(this);
        ProgressDialog.a(e_2.c.SPIN_INDETERMINATE);
        ProgressDialog.a(true);
        ProgressDialog.f = 1;
        ProgressDialog.a(0.2f);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    EventBus.showToast(this, isPhoneMode ? getResources().getString(R.string.mine_phone_null) : getResources().getString(R.string.mine_email_null), 0);
                    return;
                }
                // The text is validated against the mode chosen at resume: a phone number typed
                // while in email mode is rejected.
                if (isPhoneMode) {
                    if (EventBus.isPhoneNumber(name)) {
                        sendCode(name);
                    }else {
                        EventBus.showToast(this, getResources().getString(R.string.mine_input_right_phone), 0);
                    }
                }else {
                    if (EventBus.matches(name, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                        sendCode(name);
                    }else {
                        EventBus.showToast(this, getResources().getString(R.string.mine_input_right_email), 0);
                    }
                }
                break;
            case R.id.tv_confirm:
                String value = etName.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    EventBus.showToast(this, isPhoneMode ? getResources().getString(R.string.mine_phone_null) : getResources().getString(R.string.mine_email_null), 0);
                    return;
                }
                // Code and password are read here, but their emptiness is checked in
                // resetPassword, only after the name passes the format check.
                String code = etCode.getText().toString().trim();
                String psd = etPsd.getText().toString().trim();
                if (isPhoneMode) {
                    if (EventBus.isPhoneNumber(value)) {
                        resetPassword(value,code,psd);
                    }else {
                        EventBus.showToast(this, getResources().getString(R.string.mine_input_right_phone), 0);
                    }
                }else {
                    if (EventBus.matches(value, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                        resetPassword(value,code,psd);
                    }else {
                        EventBus.showToast(this, getResources().getString(R.string.mine_input_right_email), 0);
                    }
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Shows the spinner and requests a code. Both outcomes close the spinner; only success starts
     * the countdown.
     */
    public final void sendCode(String name) {
        if (ProgressDialog != null) {
            if (!isFinishing()) {
                ProgressDialog.b();
            }
        }
        EventBus.sendVerifyCode(name, "3", new ApiObserver<BaseModel>() {
            @Override
            public void onError(String message, int code) {
                EventBus.showToast(context, message, 0);
                ForgetPhoneActivity.dismissProgressDialog(ForgetPhoneActivity.this);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                ForgetPhoneActivity.dismissProgressDialog(ForgetPhoneActivity.this);
                EventBus.showToast(ForgetPhoneActivity.this, baseModel.message, 0);
                // Disabled before the countdown starts so a second request cannot be sent while it
                // is running.
                tvCode.setEnabled(false);
                // Kept in a field so onDestroy can dispose it. A second success would replace the
                // reference to the earlier countdown.
                disposable = new ForgetPhoneCountdownObserver(ForgetPhoneActivity.this);
                // Tick once a second, 60 times, delivered on the main thread
                l.a.e_2.a(0L, 1L, TimeUnit.SECONDS)
                        .a(60L)
                        .a(l.a.j.a.a.a())
                        .a(disposable);
            }
        });
    }

    /**
     * The code is checked before the password, so an empty code takes precedence. No spinner is
     * shown unless both checks pass.
     */
    public final void resetPassword(String name,String code,String psd) {
        if (TextUtils.isEmpty(code)) {
            EventBus.showToast(this, getResources().getString(R.string.mine_code_null), 0);
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            EventBus.showToast(this, getResources().getString(R.string.mine_psd_null), 0);
            return;
        }
        if (ProgressDialog != null) {
            if (!isFinishing()) {
                ProgressDialog.b();
            }
        }
        // Only the password is encrypted; the name and code are sent trimmed but otherwise as
        // typed.
        psd = EventBus.encryptPassword(psd);
        EventBus.subscribe(ApiClient.getApiService().resetPassword(name,code,psd), new ForgetPhoneCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Dispose the running countdown
            l.a.m.a.b.a(disposable.a);
        }
    }

    /**
     * Called from the request callbacks. It does nothing when no dialog has been created.
     */
    public static void dismissProgressDialog(ForgetPhoneActivity activity) {
        e_2 progressDialog = activity.ProgressDialog;
        if (progressDialog != null) {
            progressDialog.a();
        }
    }
}
