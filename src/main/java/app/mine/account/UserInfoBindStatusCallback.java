/*
 * Loads the phone-bind status into UserInfoActivity: errors show a toast, and a reply carrying
 * data stores the mobile number and shows it with a matching label.
 */
package app.mine.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.UserInfoActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.BindStatusModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class UserInfoBindStatusCallback extends ApiObserver {

    public final UserInfoActivity activity;

    public UserInfoBindStatusCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
    }

    /**
     * Shows and keeps the bound phone; its label says whether ResetPhoneActivity binds one or changes it.
     */
    @Override
    public void onSuccess(BaseModel model) {
        BindStatusModel bindStatusModel=(BindStatusModel)model;
        // Null data leaves the stored number and both views as they were.
        if (bindStatusModel.data != null) {
            String mobile = bindStatusModel.data.mobile;
            // The number is written even when empty, replacing any number stored earlier.
            AppUtils.getUserStore().encode("mobile", mobile);
            activity.tvPhone.setText(mobile);
            // TextUtils.isEmpty is true for both null and "", so either shows mine_bind_phone,
            // while any non-empty number shows mine_edit_phone.
            activity.tvPhoneStatus.setText(TextUtils.isEmpty(mobile) ? R.string.mine_bind_phone : R.string.mine_edit_phone);
        }
    }
}
