package app.mine.account;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.norletor.gridpost.mine.UserInfoActivity;

import java.io.File;

import app.util.CacheUtil;

/**
 * The avatar chooser's photograph button: closes the dialog and asks the camera for a photo into photoUri.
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
        activity.photoUri = CacheUtil.getUri("image/jpeg", new File(activity.getCacheDir(), "avatar_photo.jpg"));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1003);
    }
}
