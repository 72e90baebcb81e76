/*
 * Screen that links a third-party login to a phone number, using a verification code. onResume
 * reads the openid, access token and auth name extras into fields, and it sets up the spinner and
 * click listeners. onClick then checks the typed phone and either requests a code through
 * SendCodeCallback or sends thirdPartyLogin through BindPhoneCallback. Those callbacks receive
 * this activity and can hide the spinner through the static dismissProgressDialog. Every close
 * goes through finish, which reports resultCode to the caller.
 */
package com.norletor.gridpost.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;

import app.mine.account.BindPhoneCallback;
import app.mine.account.SendCodeCallback;
import app.net.ApiClient;
import app.ui.MediaPickerActivity;
import io.reactivex.observers.DisposableObserver;
import app.util.helper.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BindPhoneActivity extends MediaPickerActivity implements View.OnClickListener {
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_code)
    public EditText etCode;
    public KProgressHUD progressDialog;
    public DisposableObserver<Long> disposable;
    public String openId;
    // Result code reported when the screen closes
    public int resultCode = -6;
    public String accessToken;
    public String authName;

    @Override
    public void finish() {
        // The result is set here rather than at each exit, so the back view (via onBackPressed),
        // the system back button and any explicit finish all report the current resultCode, which
        // starts at -6.
        setResult(resultCode);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_phone_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Dispose the pending subscription
            disposable.dispose();
        }
    }

    /**
     * Runs on every resume, so the intent extras are read again and the click listeners are set
     * again each time the screen returns; the dialog is made once and kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        back.setOnClickListener(v -> onBackPressed());
        // Loading spinner shown while requests run
        if (progressDialog == null) progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        tvStatus.setText(R.string.mine_bind_phone);
        etName.setHint(R.string.mine_input_to_bind_tip);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so any of these three fields can be
        // null when the confirm request is built.
        openId = intent.getStringExtra("openid");
        accessToken = intent.getStringExtra("accessToken");
        authName = intent.getStringExtra("authName");
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tvCode and tvConfirm are given this listener in onResume. Both branches trim the
        // phone text and reject an empty value before checking its format.
        switch (v.getId()) {
            case R.id.tv_code:
                String phone = etName.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast(this, getResources().getString(R.string.mine_phone_null), Toast.LENGTH_SHORT);
                    return;
                }
                if (AppUtils.isPhoneNumber(phone)) {
                    if (progressDialog != null) {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    }
                    // Requests a code for the phone with the fixed type argument "6".
                    // SendCodeCallback handles the reply for this activity.
                    AppUtils.requestAccount(phone, "6", new SendCodeCallback(this));
                }else {
                    AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_confirm:
                String phoneNo = etName.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    AppUtils.showToast(this, getResources().getString(R.string.mine_phone_null), Toast.LENGTH_SHORT);
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (AppUtils.isPhoneNumber(phoneNo)) {
                    // The code is only checked after the phone passes isPhoneNumber. So an invalid
                    // phone with an empty code shows the phone-format toast, not the code toast.
                    if (TextUtils.isEmpty(code)) {
                        AppUtils.showToast(this, getString(R.string.mine_code_null), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (progressDialog != null) {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    }
                    // Combines the three intent extras read in onResume with the typed phone and
                    // code. This relies on onResume having run before any click.
                    AppUtils.schedule(ApiClient.getApiService().thirdPartyLogin(openId,accessToken,authName,phoneNo,code), new BindPhoneCallback(this));
                }else {
                    AppUtils.showToast(this, getResources().getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
                }
                break;
            default:
                // Reached only if this listener is attached to some other view.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Static so a callback holding the activity can hide the spinner. It is null-safe because
     * progressDialog stays null until the first onResume.
     */
    public static void dismissProgressDialog(BindPhoneActivity activity) {
        KProgressHUD progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
