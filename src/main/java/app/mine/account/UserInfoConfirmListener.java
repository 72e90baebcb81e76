package app.mine.account;

import android.app.Dialog;
import android.view.View;

import com.norletor.gridpost.mine.UserInfoActivity;

/**
 * Confirm button on a user-info dialog; it only closes the dialog and starts no other action.
 */
public class UserInfoConfirmListener implements View.OnClickListener {

    public final UserInfoActivity activity;
    public final Dialog dialog;

    public UserInfoConfirmListener(UserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
