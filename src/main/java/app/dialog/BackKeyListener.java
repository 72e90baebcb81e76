/*
 * Dialog key listener that returns true for the back key, consuming it so back does not close the
 * dialog; every other key returns false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener{
    public final AlertDialogFragment dialog;

    public BackKeyListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
