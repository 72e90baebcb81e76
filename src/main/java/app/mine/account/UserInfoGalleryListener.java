package app.mine.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norletor.gridpost.mine.UserInfoActivity;

/**
 * The avatar chooser's gallery button: closes the dialog and opens the image picker.
 */
public class UserInfoGalleryListener implements View.OnClickListener {

    /**
     * Receives the picker's result with request code 1002; CATEGORY_OPENABLE limits it to content
     * that openInputStream can read.
     */
    public final UserInfoActivity activity;
    public final Dialog dialog;

    public UserInfoGalleryListener(UserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Not MediaPickerActivity's 1001, which would crop the picture as a grid: UserInfoActivity crops it (uCrop)
        // and uploads it.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), 1002);
    }
}
