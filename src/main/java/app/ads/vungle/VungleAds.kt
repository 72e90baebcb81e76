/*
 * Keeps one shared AdsConfig in its companion, which banner loading reads.
 */
package app.ads.vungle

import app.ads.AdsConfig
import app.ads.AdsUtils

class VungleAds : AdsUtils.BaseAds() {

    companion object {
        lateinit var adsConfig: AdsConfig
    }


}
