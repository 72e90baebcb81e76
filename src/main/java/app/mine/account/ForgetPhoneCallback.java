/*
 * Handles the reply to ForgetPhoneActivity's request: errors show a toast and close the progress
 * dialog; success shows the server message, closes the dialog, sets result 456 and finishes.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.ForgetPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.RegisterModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class ForgetPhoneCallback extends ApiObserver {

    public final ForgetPhoneActivity activity;

    public ForgetPhoneCallback(ForgetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        ForgetPhoneActivity.dismissProgressDialog(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        // Assumes a RegisterModel reply; only its message field is read.
        RegisterModel registerModel = (RegisterModel) model;
        AppUtils.showToast(activity,registerModel.message,Toast.LENGTH_SHORT);
        ForgetPhoneActivity.dismissProgressDialog(activity);
        // setResult precedes finish so the calling screen receives 456.
        activity.setResult(456);
        activity.finish();
    }
}
