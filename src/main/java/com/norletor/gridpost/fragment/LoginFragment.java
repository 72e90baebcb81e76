package com.norletor.gridpost.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.ForgetPhoneActivity;
import com.norletor.gridpost.mine.PhoneLoginActivity;

import app.net.ApiClient;
import app.ui.fragments.BaseFragment;
import app.ui.fragments.LoginCallback;
import app.util.helper.AppUtils;

/**
 * Login page of LoginActivity: account (phone or e-mail) and password, sent through the same
 * password transform as registration; links to the forgotten-password screen and the quick login
 * with a phone code.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    public EditText etName;
    public EditText etPsd;
    public TextView tvLogin;
    public TextView tvForget;
    public TextView tvQuickLogin;

    public KProgressHUD progressDialog;

    /**
     * Closes the loading dialog, if initWidgets made one.
     */
    public static void dismissLoading(LoginFragment fragment) {
        // progressDialog is null until initWidgets has run.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_fra;
    }

    @Override
    public void initWidgets() {
        etName = rootView.findViewById(R.id.et_name);
        etPsd = rootView.findViewById(R.id.et_psd);
        tvLogin = rootView.findViewById(R.id.tv_login);
        tvForget = rootView.findViewById(R.id.tv_forget);
        tvQuickLogin = rootView.findViewById(R.id.tv_quick_login);
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // The user can dismiss the spinner with back.
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        tvLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvQuickLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean needsEventBus() {
        // This page registers for no events.
        return false;
    }

    // Back leaves the login screen.
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The account is trimmed, the password is not, so spaces in a password count.
        String name = etName.getText().toString().trim();
        if (view.getId() == R.id.tv_login) {
            String psd = etPsd.getText().toString();
            // The account is checked before the password; each empty field shows its own toast and
            // sends nothing.
            if (TextUtils.isEmpty(name)) {
                showToastResId(R.string.mine_name_null);
                return;
            }
            if (TextUtils.isEmpty(psd)) {
                showToastResId(R.string.mine_psd_null);
                return;
            }
            // No dialog window is attached to an activity that is already finishing.
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
            // Only the MD5 of the password is sent; LoginCallback gets this fragment and the typed
            // account.
            AppUtils.schedule(ApiClient.getApiService().localLogin(name, AppUtils.md5(psd)),
                    new LoginCallback(this, name));
        } else if (view.getId() == R.id.tv_forget) {
            // The typed account decides whether the code goes by SMS or by e-mail.
            startActivity(new Intent(getActivity(), ForgetPhoneActivity.class).putExtra("value", name));
        } else if (view.getId() == R.id.tv_quick_login) {
            // Request code 106; onActivityResult checks only the result code.
            startActivityForResult(new Intent(getActivity(), PhoneLoginActivity.class), 106);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A quick login (106) is a login too: the Me page gets the same result as for a password login.
        if (resultCode == 106 && getActivity() != null) {
            getActivity().setResult(109);
            getActivity().finish();
        }
    }
}
