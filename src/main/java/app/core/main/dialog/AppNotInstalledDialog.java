package app.core.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.norletor.gridpost.R;

import app.common.CloseClickListener;

/**
 * Hint shown when the post cannot be handed to Instagram because the app is not installed; its
 * button closes it.
 */
public class AppNotInstalledDialog extends Dialog {

    public AppNotInstalledDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_not_installed);
        findViewById(R.id.btn_not_installed_close).setOnClickListener(new CloseClickListener(this));
    }
}
