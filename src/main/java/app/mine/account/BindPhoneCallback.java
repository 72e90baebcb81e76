/*
 * Handles the server reply to BindPhoneActivity's phone-binding request. A failure shows the
 * message as a toast and closes the progress dialog. A success closes the dialog, keeps the
 * returned login, shows the server message and finishes the activity.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.BindPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class BindPhoneCallback extends ApiObserver {

    public final BindPhoneActivity activity;

    public BindPhoneCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        BindPhoneActivity.dismissProgressDialog(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        // The cast assumes the request produced a LoginModel; any other BaseModel subtype would
        // throw ClassCastException here.
        LoginModel loginModel = (LoginModel) model;
        BindPhoneActivity.dismissProgressDialog(activity);
        // The third-party login is kept like any other login (not a password login).
        AppUtils.saveLogin(loginModel, false);
        AppUtils.showToast(activity,loginModel.message,Toast.LENGTH_SHORT);
        // The code goes into the activity's own resultCode field rather than through setResult,
        // and it is assigned before finish.
        activity.resultCode=789;
        activity.finish();
    }
}
