package app.common;

import android.app.Dialog;
import android.view.View;

import app.event.PhotoEvent;
import app.util.helper.AppUtils;

/**
 * Skips the video ad: closes the popup and asks for the split with the watermark (PhotoEvent 1011).
 */
public class JumpOverClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public JumpOverClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Posted after the dismiss, so the popup is already closed when the event goes out.
        AppUtils.post(new PhotoEvent(1011));
    }
}
