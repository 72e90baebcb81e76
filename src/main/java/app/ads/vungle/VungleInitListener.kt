/*
 * Logs the outcome of Vungle SDK initialization through AdsUtils.logMessages; it changes no state.
 */
package app.ads.vungle

import app.ads.AdsUtils
import com.vungle.warren.error.VungleException
import com.vungle.warren.InitCallback

class VungleInitListener : InitCallback {
    override fun onSuccess() {
        AdsUtils.logMessages("Vungle广告 初始化成功================")

    }

    override fun onError(exception: VungleException) {
        // When the exception has no message, the literal text "null" is logged.
        AdsUtils.logMessages("Vungle广告 初始化失败================", exception.message ?: "null")

    }

    override fun onAutoCacheAdAvailable(placementId: String) {
        // This is only logged; no ad is loaded or played here.
        AdsUtils.logMessages("Vungle广告 Ad has become available to play for a cache optimized placement .placementId:$placementId")
    }
}
