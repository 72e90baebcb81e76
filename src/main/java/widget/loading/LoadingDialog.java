package widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norletor.gridpost.R;

/**
 * A dialog showing a spinner and a message while something loads, saves or merges. show() and
 * dismiss() are Dialog's own.
 */
public class LoadingDialog extends Dialog {
    /**
     * Kept for reading back; the text view is set once in the constructor, so showing other text
     * needs a new dialog.
     */
    public final String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Must run before setContentView; requesting the feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
        // Only the back key closes it, not a touch beside it.
        setCanceledOnTouchOutside(false);
    }
}
