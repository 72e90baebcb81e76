package app.mine.account;

import android.app.Dialog;
import android.view.View;

import com.norletor.gridpost.mine.UserInfoActivity;

/**
 * The avatar chooser's photograph button: it only closes the dialog and starts no other action.
 */
public class UserInfoPhotographListener implements View.OnClickListener {

    public final UserInfoActivity activity;
    public final Dialog dialog;

    public UserInfoPhotographListener(UserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the chooser and nothing else: no camera is opened and no result reaches
        // UserInfoActivity.
        dialog.dismiss();
    }
}
