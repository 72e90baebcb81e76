/*
 * Closes ResetInfoActivity's progress dialog on either outcome. Errors show a toast; success
 * stores the nickname, shows the server message and finishes with result 123.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.ResetInfoActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.ResetModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

/**
 * Saves a nickname edit; the new nickname is kept in the user store after success.
 */
public class ResetInfoCallback extends ApiObserver {

    public final ResetInfoActivity activity;
    /**
     * Held until onSuccess stores it as the member name; a failed request leaves the stored name
     * unchanged.
     */
    public final String nickname;

    public ResetInfoCallback(ResetInfoActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        if(activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        ResetModel resetModel = (ResetModel) model;
        if(activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
        // Stored before setResult and finish, so the store already holds the new name when the
        // activity closes.
        AppUtils.setMemberName(nickname);
        AppUtils.showToast(activity,resetModel.message,Toast.LENGTH_SHORT);
        activity.setResult(123);
        activity.finish();
    }
}
