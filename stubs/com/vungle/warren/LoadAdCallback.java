// Stand-in for Vungle ads SDK (an ad service) LoadAdCallback: result of Vungle.loadAd / Banners.loadBanner.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
