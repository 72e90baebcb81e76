/*
 * Registration screen where the user enters a name, a verification code and a password, requests a
 * code with one button and submits with the other. Three TextWatchers keep nameFilled, psdFilled
 * and codeFilled in step with the fields and swap the submit button's background once all three
 * are non-empty. A click validates the fields in a fixed order, shows the progress HUD, and hands
 * the request to RegisterCallback or SendCodeCallback, each of which is given this fragment.
 * initListeners dereferences the bound view fields, so view binding must have run before it.
 */
package com.norletor.gridpost.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.norletor.gridpost.R;

import app.net.ApiClient;

import app.ui.fragments.BaseFragment;
import app.ui.fragments.RegisterCallback;
import app.ui.fragments.SendCodeCallback;

import app.util.helper.AppUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.observers.DisposableObserver;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.tv_code)
    public TextView tvCode;

    @BindView(R.id.tv_login)
    public TextView tvLogin;

    @BindView(R.id.et_name)
    public EditText etName;

    @BindView(R.id.et_psd)
    public EditText etPsd;

    @BindView(R.id.et_code)
    public EditText etCode;

    @BindView(R.id.tv_psd_wrong_alert)
    public TextView tvPsdWrongAlert;

    @BindView(R.id.tv_phone_wrong_alert)
    public TextView tvPhoneWrongAlert;

    /**
     * Each flag is true while its field holds at least one character. Only the TextWatchers in
     * initListeners write them, and they are read together to pick the submit button's look.
     */
    public boolean nameFilled = false;
    public boolean psdFilled = false;
    public boolean codeFilled = false;

    /**
     * onDestroy disposes this if it is non-null.
     */
    public DisposableObserver<Long> countdown;

    /**
     * Built in initWidgets only when an activity is attached. showLoading and dismissLoading both
     * tolerate it being null.
     */
    public KProgressHUD progressDialog;

    /**
     * Reads the given fragment's HUD and dismisses it, needing only a fragment reference. Does
     * nothing if initWidgets never built one.
     */
    public static void dismissLoading(RegisterFragment fragment) {
        KProgressHUD progressDialog = fragment.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_fra;
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean needsEventBus() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose the countdown subscription
        if (countdown != null) {
            countdown.dispose();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The dialog is built only when getActivity() is non-null, so progressDialog can stay null for the
        // fragment's whole life.
        if (getActivity() != null) {
            progressDialog = new KProgressHUD(getActivity());
            // Being cancellable lets the user close the spinner while a request is pending. A dim
            // amount of 0.2 darkens the screen only slightly.
            progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressDialog.setCancellable(true);
            progressDialog.setAnimationSpeed(1);
            progressDialog.setDimAmount(0.2f);
        }


    }

    @Override
    public void initListeners() {
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        etName.setOnEditorActionListener(this);

        etPsd.setOnEditorActionListener(this);

        // Each watcher recomputes only its own flag in onTextChanged, and afterTextChanged then
        // combines all three. For example, with name and code filled, deleting the last password
        // character sets psdFilled to false, so the button goes back to btn_login_not_ready.
        etPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                psdFilled = etPsd.getText().length() > 0;
                // Any edit hides both error labels, so an alert from a failed click disappears
                // once the user starts correcting input.
                tvPhoneWrongAlert.setVisibility(View.GONE);
                tvPsdWrongAlert.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean ready = psdFilled && nameFilled && codeFilled;
                // Only the background changes and the button stays clickable, which is why onClick
                // checks every field again.
                tvLogin.setBackgroundResource(ready ? R.drawable.btn_login_ready : R.drawable.btn_login_not_ready);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameFilled = etName.getText().length() > 0;
                tvPhoneWrongAlert.setVisibility(View.GONE);
                tvPsdWrongAlert.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean ready = psdFilled && nameFilled && codeFilled;
                tvLogin.setBackgroundResource(ready ? R.drawable.btn_login_ready : R.drawable.btn_login_not_ready);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeFilled = etCode.getText().length() > 0;
                tvPhoneWrongAlert.setVisibility(View.GONE);
                tvPsdWrongAlert.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean ready = psdFilled && nameFilled && codeFilled;
                tvLogin.setBackgroundResource(ready ? R.drawable.btn_login_ready : R.drawable.btn_login_not_ready);
            }
        });


    }

    public final void showLoading() {
        // A dialog needs a live window, so nothing is shown while detached, when the HUD was never
        // built, or while the activity is finishing.
        if (getActivity() != null && progressDialog != null && !getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Checks run in order (empty name, name format, empty code, empty password) and
                // return at the first failure, so each click shows one message. Name problems use
                // the phone alert label, a missing code uses a toast, and a missing password uses
                // the password label.
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    tvPhoneWrongAlert.setText(R.string.mine_name_null);
                    tvPhoneWrongAlert.setVisibility(View.VISIBLE);
                    return;
                }
                if (!AppUtils.isValidName(name)) {
                    tvPhoneWrongAlert.setText(R.string.mine_name_error);
                    tvPhoneWrongAlert.setVisibility(View.VISIBLE);
                    return;
                }
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.mine_code_null));
                    return;
                }
                String psd = etPsd.getText().toString();
                if (TextUtils.isEmpty(psd)) {
                    tvPsdWrongAlert.setText(R.string.mine_psd_null);
                    tvPsdWrongAlert.setVisibility(View.VISIBLE);
                    return;
                }
                showLoading();
                // The register call receives the AppUtils.md5 result, not the typed password.
                psd = AppUtils.md5(psd);

                // The HUD shown above is not dismissed here. RegisterCallback is given this
                // fragment, so the HUD stays up until something calls dismissLoading.
                AppUtils.schedule(ApiClient.getApiService().register(name, psd, code),
                        new RegisterCallback(this));
                break;
            case R.id.tv_code:

                // Requesting a code validates only the name, in the same way as submitting. Code
                // and password may still be empty.
                String name2 = etName.getText().toString();
                if (TextUtils.isEmpty(name2)) {
                    tvPhoneWrongAlert.setText(R.string.mine_name_null);
                    tvPhoneWrongAlert.setVisibility(View.VISIBLE);
                    return;
                }
                if (!AppUtils.isValidName(name2)) {
                    tvPhoneWrongAlert.setText(R.string.mine_name_error);
                    tvPhoneWrongAlert.setVisibility(View.VISIBLE);
                    return;
                }

                showLoading();
                AppUtils.requestAccount(name2, "5", new SendCodeCallback(this));
                break;
            default:
                // Only tv_code and tv_login have this listener, so any other id means the listener
                // was attached to another view.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }

    }
    //editText监听Enter
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Hides the soft keyboard on Next or Done from either the name or the password field.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // Returning false leaves the action unconsumed, so the system still runs its default
        // handling, such as moving focus on Next.
        return false;
    }


}
