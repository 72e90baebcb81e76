package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.PhoneLoginActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

/**
 * Phone-login result; success keeps the login and closes the screen with result 106.
 */
public class PhoneLoginCallback extends ApiObserver {

    public final PhoneLoginActivity activity;

    public PhoneLoginCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        PhoneLoginActivity.dismissLoading(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        LoginModel loginModel = (LoginModel) model;
        PhoneLoginActivity.dismissLoading(activity);
        // The quick login is kept like the password login, without the password flag.
        AppUtils.saveLogin(loginModel, false);
        // Result code 106 tells the caller the login succeeded.
        activity.setResult(106);
        activity.finish();
    }
}
