/*
 * Phone binding screen with two requests: tv_code asks for an SMS code, and tv_confirm sends
 * number and code, with the user's token, to the bind or modify endpoint chosen once from the
 * intent. Each request shows a spinner and goes to a callback built with this activity. The result
 * the caller sees is whatever resultCode holds when finish runs.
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

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.gridpost.R;

import app.mine.account.ResetPhoneCallback;
import app.mine.account.ResetPhoneCodeCallback;
import app.net.ApiClient;
import app.util.helper.AppUtils;
import io.reactivex.observers.DisposableObserver;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Binds a phone number to the account, or with the extra "edit" changes the bound one: tv_code
 * asks for a code (60 s countdown), tv_confirm sends number and code; success closes with 789.
 */
public class ResetPhoneActivity extends SupportActivity implements View.OnClickListener {
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_code)
    public EditText etCode;
    public KProgressHUD progressDialog;
    public DisposableObserver<Long> countdownObserver;
    // Result reported when the screen closes; ResetPhoneCallback sets 789
    public int resultCode = RESULT_CANCELED;
    /**
     * Read once from the "edit" extra in onCreate; a missing extra gives false, which means
     * binding a new number.
     */
    public boolean edit;

    @Override
    public void finish() {
        // Any close that goes through finish reports resultCode, so a screen left before success
        // returns RESULT_CANCELED.
        setResult(resultCode);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_phone_layout);
        // ButterKnife fills the @BindView fields from the layout just set, so it must run after
        // setContentView and before tvTitle or the buttons are touched.
        ButterKnife.bind(this);
        edit = getIntent().getBooleanExtra("edit", false);
        tvTitle.setText(edit ? R.string.mine_edit_phone : R.string.mine_bind_phone);
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownObserver != null) {
            countdownObserver.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a non-empty, well-formed number, so these checks run before the branch
        // on the button.
        String phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(this, getString(R.string.mine_phone_null), Toast.LENGTH_SHORT);
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            AppUtils.showToast(this, getString(R.string.mine_input_right_phone), Toast.LENGTH_SHORT);
            return;
        }
        // Read on every click, but only the confirm request uses it; the code request is sent
        // without it.
        String token = AppUtils.getToken();
        if (v.getId() == R.id.tv_code) {
            progressDialog.show();
            // smsType "2": a code for binding a number
            AppUtils.schedule(ApiClient.getApiService().sendSms(phone, "2"), new ResetPhoneCodeCallback(this));
        } else if (v.getId() == R.id.tv_confirm) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                AppUtils.showToast(this, getString(R.string.mine_code_null), Toast.LENGTH_SHORT);
                return;
            }
            progressDialog.show();
            // edit picks modifyMobile over bindMobile; both take the same token, number and code
            // and share one callback type.
            AppUtils.schedule(edit ? ApiClient.getApiService().modifyMobile(token, phone, code)
                    : ApiClient.getApiService().bindMobile(token, phone, code), new ResetPhoneCallback(this));
        }
    }

    /**
     * Called from the request callbacks to close the loading dialog.
     */
    public static void dismissLoading(ResetPhoneActivity activity) {
        // progressDialog is created in onCreate, so this check only matters for a call made before
        // that.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
