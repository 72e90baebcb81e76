/*
 * Loads a banner ad into the activity's ad_container frame, passing an AdCallback built around the
 * AdManager singleton. It must run after the activity's layout is set, since it looks up the
 * container by id.
 */
package app.ui;

import android.widget.FrameLayout;

import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.MainActivity;

import app.ads.AdsUtils;
import app.util.AdCallback;
import app.util.AdManager;

public class AdLoadRunnable implements Runnable {
    public final MainActivity activity;

    public AdLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout container = activity.findViewById(R.id.ad_container);
        AdManager adManager = AdManager.getInstance();
        AdsUtils.loadBanner(activity, container, new AdCallback(adManager));
    }
}
