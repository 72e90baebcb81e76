/*
 * Handles the phone-change reply for ResetPhoneActivity: errors show a toast and hide the loading
 * indicator. Success hides it, shows the server message, sets the activity's resultCode field to
 * 789 and finishes.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.ResetPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.BindPhoneModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class ResetPhoneCallback extends ApiObserver {

    public final ResetPhoneActivity activity;

    public ResetPhoneCallback(ResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        ResetPhoneActivity.dismissLoading(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        BindPhoneModel bindPhoneModel=(BindPhoneModel)model;
        ResetPhoneActivity.dismissLoading(activity);
        AppUtils.showToast(activity,bindPhoneModel.message,Toast.LENGTH_SHORT);
        // The code goes into a field on the activity rather than through setResult, and it is
        // assigned before finish.
        activity.resultCode=789;
        activity.finish();
    }
}
