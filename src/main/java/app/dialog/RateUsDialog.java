/*
 * Untitled dialog asking the user to rate the app, with rate-now, rate-later and close buttons;
 * every click dismisses it after that button's action. Rate now opens the app's store page through
 * the market scheme and, if the instruction label was shown, stores a preference flag. Rate later
 * calls the optional listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.storage.AppConfig;
import app.util.PreferenceHelper;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;

public class RateUsDialog extends Dialog implements View.OnClickListener{
    public Button rateNowButton;
    public Button rateLaterButton;
    public ImageButton closeButton;
    public Activity activity;
    public RateLaterListener rateLaterListener;
    /**
     * Decides both whether lblInstruction is shown and whether rate now writes
     * KEY_RATE_US_INSTRUCTION.
     */
    public boolean showInstruction;
    public TextView instructionLabel;

    public interface RateLaterListener {
        void onRateLater();
    }

    public RateUsDialog(Activity activity, boolean showInstruction){
        super(activity);
        this.activity = activity;
        this.showInstruction = showInstruction;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework throws if a window feature is requested after setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_rate_us);
        rateNowButton = findViewById(R.id.btnRateNow);
        rateLaterButton = findViewById(R.id.btnRateLater);
        instructionLabel = findViewById(R.id.lblInstruction);

        if(!showInstruction) {
            instructionLabel.setVisibility(View.GONE);
        }

        closeButton = findViewById(R.id.btnClose);
        rateNowButton.setOnClickListener(this);
        rateLaterButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch(v.getId()){
            // Close has no action of its own and reaches the shared dismiss below.
            case R.id.btnClose:
                break;
            case R.id.btnRateNow:
                // The market scheme needs a store app; with none installed the dialog just closes.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseApplication.appContext.getPackageName()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The flag is written whether or not a store app handled the intent.
                if(showInstruction) {
                    AppConfig.getInstance();
                    PreferenceHelper.putBoolean(PreferenceHelper.KEY_RATE_US_INSTRUCTION, true);
                }
                break;
            case R.id.btnRateLater:
                // rateLaterListener must be set before the click for it to be called; if it is
                // null the dialog only dismisses.
                if(rateLaterListener != null) {
                    rateLaterListener.onRateLater();
                }
                break;
        }
        dismiss();
    }
}
