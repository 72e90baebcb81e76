/*
 * Handles the password-change reply for EditPsdActivity: both outcomes close the progress dialog
 * if there is one. Errors show a toast; success shows the server message, sets result 786 and
 * finishes.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.EditPsdActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.BindPhoneModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class EditPsdCallback extends ApiObserver {

    public final EditPsdActivity activity;

    public EditPsdCallback(EditPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        // The dialog field may be null, so dismissal is guarded in both paths.
        if(activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        BindPhoneModel bindPhoneModel=(BindPhoneModel)model;
        if(activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
        AppUtils.showToast(activity,bindPhoneModel.message,Toast.LENGTH_SHORT);
        // setResult comes before finish so the result reaches the calling screen.
        activity.setResult(786);
        activity.finish();
    }
}
