package app.common;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it is set on.
 */
public class CloseClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss() does nothing on a dialog that is no longer showing.
        dialog.dismiss();
    }
}
