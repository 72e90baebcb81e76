package app.mine.account;

import com.norletor.gridpost.mine.PhoneLoginActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;

import app.net.ApiObserver;
import app.util.CommonGlobal;

/**
 * Phone-login result; success only closes the screen, and the returned model's content is not
 * used.
 */
public class PhoneLoginCallback extends ApiObserver {

    public final PhoneLoginActivity activity;

    public PhoneLoginCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        CommonGlobal.showToast(context,message,0);
        PhoneLoginActivity.dismissLoading(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        LoginModel loginModel = (LoginModel) model;
        PhoneLoginActivity.dismissLoading(activity);
        // Result code 106 tells the caller the login succeeded.
        activity.setResult(106);
        activity.finish();
    }
}
