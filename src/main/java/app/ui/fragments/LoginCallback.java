/*
 * Handles a login result for a LoginFragment. On success it hides the loading indicator, stores
 * the login through AppUtils and, if the fragment is still attached, finishes its activity with
 * result code 109. On an error message it hides loading and shows the message as a short toast.
 */
package app.ui.fragments;

import android.widget.Toast;

import com.norletor.gridpost.fragment.LoginFragment;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class LoginCallback extends ApiObserver {

    public final LoginFragment fragment;
    public final String account;

    public LoginCallback(LoginFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onSuccess(BaseModel t) {
        // The cast assumes the request returns a LoginModel; any other type throws
        // ClassCastException.
        LoginModel model = (LoginModel) t;
        LoginFragment.dismissLoading(fragment);
        // Keeps the login (token, member id, name, avatar, mobile; a password login) for every
        // screen that reads it.
        AppUtils.saveLogin(model, true);
        if (fragment.getActivity()!=null){
            fragment.getActivity().setResult(109);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void showMessage(String msg, int code) {
        LoginFragment.dismissLoading(fragment);
        AppUtils.showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
