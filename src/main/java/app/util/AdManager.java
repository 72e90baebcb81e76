package app.util;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdsUtils;

/**
 * The state of the rewarded ad being shown: the screen that asked for it, whether it answers
 * directly (MediaEvent code) or with the split event (PhotoEvent 1010), and whether it rewarded.
 */
public class AdManager implements AdsUtils.RewardAdsListener {

    public static AdManager instance;

    public FragmentActivity activity;
    public boolean isDirect;
    public boolean rewarded;

    /**
     * The shared instance is made on the first call. Later calls return the same one until
     * instance is set again.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
