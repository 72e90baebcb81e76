/*
 * Logs a user in with a phone number and a one-time code. Each button first checks the number;
 * tv_code then requests a code and tv_login sends number and code, both showing a spinner before
 * handing the request to a callback object built with this activity. A countdown held in
 * countdownObserver is released in onDestroy.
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

import app.mine.account.PhoneLoginCallback;
import app.mine.account.PhoneLoginCodeCallback;
import app.net.ApiClient;
import app.util.helper.AppUtils;
import io.reactivex.observers.DisposableObserver;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Quick login with a phone code: tv_code asks the server for a code (60 s countdown), tv_login
 * logs in with it and finishes with result 106.
 */
public class PhoneLoginActivity extends SupportActivity implements View.OnClickListener {
    public EditText etName;
    public EditText etCode;
    public TextView tvCode;
    public TextView tvLogin;
    public KProgressHUD progressDialog;
    public DisposableObserver<Long> countdownObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_layout);
        etName = findViewById(R.id.et_name);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code);
        tvLogin = findViewById(R.id.tv_login);
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        findViewById(R.id.back).setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown's ticks from arriving after the activity is gone; null
        // means no countdown is held.
        if (countdownObserver != null) {
            countdownObserver.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the number checks, so an empty or malformed number never keeps
        // the user on the screen.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // Both tv_code and tv_login need a non-empty, well-formed number, so these checks come
        // before the branch on the button.
        String phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(this, getString(R.string.mine_phone_null), Toast.LENGTH_SHORT);
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            AppUtils.showToast(this, getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
            return;
        }
        if (v.getId() == R.id.tv_code) {
            progressDialog.show();
            // smsType "1": a login code
            AppUtils.schedule(ApiClient.getApiService().sendSms(phone, "1"), new PhoneLoginCodeCallback(this));
        } else if (v.getId() == R.id.tv_login) {
            // Only the login needs a code; asking for one works with the number alone.
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                AppUtils.showToast(this, getString(R.string.mine_code_null), Toast.LENGTH_SHORT);
                return;
            }
            // The spinner is cancellable, so the user can close it while the request is still
            // under way.
            progressDialog.show();
            AppUtils.schedule(ApiClient.getApiService().quickLogin(phone, code), new PhoneLoginCallback(this));
        }
    }

    /**
     * Called from the request callbacks to close the loading dialog.
     */
    public static void dismissLoading(PhoneLoginActivity activity) {
        // progressDialog is set in onCreate, so the null check only matters for a call made before
        // that.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
