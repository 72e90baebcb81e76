/*
 * Untitled dialog offering an upgrade. The upgrade button posts a purchase BillingEvent through
 * AppUtils.post, and both buttons then dismiss the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import app.event.BillingEvent;
import app.util.helper.AppUtils;

import com.norletor.gridpost.R;

public class UpgradeDialog extends Dialog implements View.OnClickListener{
    public Button upgradeButton;
    public ImageButton closeButton;
    public Activity activity;

    public UpgradeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_upgrade);
        upgradeButton = findViewById(R.id.btnUpgradeNow);
        closeButton = findViewById(R.id.btnClose);

        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch(v.getId()){
            case R.id.btnClose:
                break;
            case R.id.btnUpgradeNow:
                // Only the event is posted here; the dialog closes right after without waiting for
                // any purchase result.
                AppUtils.post(new BillingEvent(BillingEvent.BillingAction.PURCHASE));
                break;
        }
        dismiss();
    }
}
