/*
 * Password-reset screen that works with either a phone number or an email address. onResume
 * prefills the field from the "value" extra and sets isPhoneMode from it, which picks the hints
 * and the checks onClick uses. The code button validates the input and calls sendCode. On success
 * sendCode disables the button and starts a one-second countdown observed by
 * ForgetPhoneCountdownObserver. The confirm button validates the same way and calls resetPassword,
 * which sends the hashed password through ForgetPhoneCallback.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.BaseModel;

import app.mine.account.ForgetPhoneCallback;
import app.mine.account.ForgetPhoneCountdownObserver;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.ui.MediaPickerActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import app.util.helper.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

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
    public KProgressHUD progressDialog;
    public DisposableObserver disposable;
    /**
     * Set only in onResume, from the intent extra rather than from the typed text. Editing the
     * field does not switch modes.
     */
    public boolean isPhoneMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_phone_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String value = getIntent().getStringExtra("value");
        // The extra is copied only while the field is empty, so text the user typed survives later
        // resumes.
        if (etName.length() == 0) etName.setText(value);
        if (AppUtils.isPhoneNumber(value)) {
            tvInfo.setText(R.string.mine_verify_phone);
            etName.setHint(R.string.mine_input_phone);
            isPhoneMode = true;
        } else {
            tvInfo.setText(R.string.mine_verify_email);
            etName.setHint(R.string.mine_input_email);
            isPhoneMode = false;
        }
        // Loading spinner shown while requests run
        if (progressDialog == null) progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AppUtils.showToast(this, isPhoneMode ? getResources().getString(R.string.mine_phone_null) : getResources().getString(R.string.mine_email_null), Toast.LENGTH_SHORT);
                    return;
                }
                if (isPhoneMode) {
                    if (AppUtils.isPhoneNumber(name)) {
                        sendCode(name);
                    }else {
                        AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
                    }
                }else {
                    if (AppUtils.matchesPattern(name, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                        sendCode(name);
                    }else {
                        AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_email), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.tv_confirm:
                String value = etName.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    AppUtils.showToast(this, isPhoneMode ? getResources().getString(R.string.mine_phone_null) : getResources().getString(R.string.mine_email_null), Toast.LENGTH_SHORT);
                    return;
                }
                // Empty code and password are not rejected here; resetPassword checks them after
                // the phone or email format check passes.
                String code = etCode.getText().toString().trim();
                String psd = etPsd.getText().toString().trim();
                if (isPhoneMode) {
                    if (AppUtils.isPhoneNumber(value)) {
                        resetPassword(value,code,psd);
                    }else {
                        AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
                    }
                }else {
                    if (AppUtils.matchesPattern(value, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                        resetPassword(value,code,psd);
                    }else {
                        AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_email), Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    public final void sendCode(String name) {
        if (progressDialog != null) {
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
        // The fixed "3" is passed as the request type to the same requestAccount call the
        // bind-phone screen uses. The anonymous observer both reports errors and starts the
        // countdown.
        AppUtils.requestAccount(name, "3", new ApiObserver<BaseModel>() {
            @Override
            public void showMessage(String message, int code) {
                AppUtils.showToast(context, message, Toast.LENGTH_SHORT);
                // The spinner is hidden on failure as well as on success, so it does not stay up
                // after an error.
                ForgetPhoneActivity.dismissProgressDialog(ForgetPhoneActivity.this);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                ForgetPhoneActivity.dismissProgressDialog(ForgetPhoneActivity.this);
                AppUtils.showToast(ForgetPhoneActivity.this, baseModel.message, Toast.LENGTH_SHORT);
                // The button stays disabled until the countdown observer changes it, so a second
                // countdown cannot be started from it meanwhile.
                tvCode.setEnabled(false);
                // Stored in the field so onDestroy can dispose it if the screen closes
                // mid-countdown.
                disposable = new ForgetPhoneCountdownObserver(ForgetPhoneActivity.this);
                // Tick once a second, 60 times, delivered on the main thread
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .take(60L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposable);
            }
        });
    }

    public final void resetPassword(String name,String code,String psd) {
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(this, getResources().getString(R.string.mine_code_null), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            AppUtils.showToast(this, getResources().getString(R.string.mine_psd_null), Toast.LENGTH_SHORT);
            return;
        }
        if (progressDialog != null) {
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
        // The password is hashed before sending, as on the change-password screen.
        psd = AppUtils.md5(psd);
        AppUtils.schedule(ApiClient.getApiService().resetPassword(name,code,psd), new ForgetPhoneCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Dispose the running countdown
            disposable.dispose();
        }
    }

    /**
     * Static so the anonymous observer and ForgetPhoneCallback can hide the spinner. It is
     * null-safe if onResume never ran.
     */
    public static void dismissProgressDialog(ForgetPhoneActivity activity) {
        KProgressHUD progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
