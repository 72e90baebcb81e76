/*
 * Answers the ad library's banner callbacks by writing one short log line for each through
 * AdsUtils.logMessages, and holds the AdManager it was built with.
 */
package app.util;

import app.ads.AdsUtils;

/**
 * Banner events, logged.
 */
public class AdCallback implements AdsUtils.BannerAdsListener {

    public final AdManager adManager;

    public AdCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdViewed() {
        AdsUtils.logMessages("banner viewed");
    }

    @Override
    public void onAdClicked() {
        AdsUtils.logMessages("banner clicked");
    }

    @Override
    public void onAdEvent(Object... params) {
        // Arrays.toString prints every extra value in brackets, so a call with no values logs
        // "banner event []".
        AdsUtils.logMessages("banner event " + java.util.Arrays.toString(params));
    }

    @Override
    public void onAdRequested() {
        AdsUtils.logMessages("banner requested");
    }
}
