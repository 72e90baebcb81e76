/*
 * Consumes only the back key by returning true for KEYCODE_BACK. AlertDialogFragment installs it
 * when backAllowed is false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissKeyListener implements DialogInterface.OnKeyListener{
    public final AlertDialogFragment dialog;

    public DismissKeyListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
