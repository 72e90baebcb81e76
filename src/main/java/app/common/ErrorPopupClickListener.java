package app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.util.helper.AppUtils;

/**
 * "Got it" on the error popup: closes it, and with {@code clean} also empties the external cache.
 */
public class ErrorPopupClickListener implements View.OnClickListener {

    public final Dialog dialog;
    /**
     * false: the button only closes the popup and leaves the cache as it is.
     */
    public final boolean clean;
    public final Context context;

    public ErrorPopupClickListener(Dialog dialog, boolean clean, Context context) {
        this.dialog = dialog;
        this.clean = clean;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes even if the cleaning throws.
        dialog.dismiss();
        if (clean) AppUtils.cleanExternalCache(context);
    }
}
