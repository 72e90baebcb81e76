package app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdsUtils;
import app.event.PhotoEvent;
import app.util.AdManager;
import app.util.helper.AppUtils;

/**
 * "Watch a video" on the ad popup: closes it and loads the rewarded ad. The crop screen shows its
 * ad dialog meanwhile (PhotoEvent 1012); with {@code isDirect} the answer comes as MediaEvent codes.
 */
public class SeeVideoClickListener implements View.OnClickListener {

    public final Context context;
    public final Dialog dialog;
    public final boolean isDirect;

    public SeeVideoClickListener(Context context, Dialog dialog) {
        this(context, dialog, false);
    }

    public SeeVideoClickListener(Context context, Dialog dialog, boolean isDirect) {
        this.context = context;
        this.dialog = dialog;
        this.isDirect = isDirect;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AdManager adManager = AdManager.getInstance();
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        adManager.activity = (FragmentActivity) context;
        adManager.isDirect = isDirect;
        // Cleared before every load, so a reward from an earlier ad does not count for this one.
        adManager.rewarded = false;
        // the "loading the ad" dialog only when a load started (false: no ads configured)
        if (AdsUtils.loadRewardAd(adManager.activity, adManager)) {
            AppUtils.post(isDirect ? new app.event.MediaEvent(2001) : new PhotoEvent(1012));
        }
    }
}
