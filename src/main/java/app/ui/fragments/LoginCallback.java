package app.ui.fragments;

import com.norletor.gridpost.fragment.LoginFragment;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;

import app.net.ApiObserver;
import common.utils.AppUtils;

public class LoginCallback extends ApiObserver {

    public final LoginFragment fragment;
    public final String account;

    public LoginCallback(LoginFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onSuccess(BaseModel t) {
        // Assumes the observer was created for a login request; any other model type throws
        // ClassCastException.
        LoginModel model = (LoginModel) t;
        LoginFragment.requireFragment(fragment);
        // After a successful login, result code 109 is returned to the host activity and it is
        // finished.
        if (fragment.r()!=null){
            fragment.r().setResult(109);
            fragment.r().finish();
        }
    }

    @Override
    public void showMessage(String msg, int code) {
        LoginFragment.requireFragment(fragment);
        AppUtils.showToast(fragment.Y, msg, 0);
    }
}
