/*
 * Handles a tap in the main screen's source chooser: the dialog is closed first, then row 0 opens
 * CameraActivity and any other row asks MainActivity to pick a picture.
 */
package app.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norletor.gridpost.activity.CameraActivity;
import com.norletor.gridpost.activity.MainActivity;

/**
 * The main screen's source chooser (R.array.dialog_choose_video): the camera, or a picture from
 * the album.
 */
public class VideoChooseListener implements OnItemClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public VideoChooseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        dialog.dismiss();
        // Only position 0 is checked, so every other row, however many the list has, goes to
        // pickImage.
        if (position == 0) {
            activity.startActivity(new Intent(activity, CameraActivity.class));
        } else {
            activity.pickImage();
        }
    }
}
