// Stand-in for Vungle ads SDK (an ad service) Banners: banner loading; same fill rule as Vungle (no fill unless a
// test called Vungle.setTestFill(true)).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Banners {
    private Banners() {
    }

    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.load(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return Vungle.canPlayAd(placementId);
    }

    /** The banner view for a loaded placement, or null (and onError) when none is ready. */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        if (Vungle.context() == null || !Vungle.take(placementId)) {
            Vungle.post(() -> callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY)));
            return null;
        }
        return new VungleBanner(Vungle.context(), placementId, callback);
    }
}
