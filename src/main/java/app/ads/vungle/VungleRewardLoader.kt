/*
 * Handles a rewarded-ad load and its playback. When loading succeeds and the SDK says the
 * placement can play, it plays the ad with RewardPlayListener. Otherwise it calls adNotShown. The
 * listener must be an AdManager: a reward sets its rewarded flag, and the end of the ad reads that
 * flag together with isDirect.
 */
package app.ads.vungle

import android.widget.Toast
import app.ads.AdsUtils.RewardAdsListener
import app.util.helper.AppUtils
import app.event.PhotoEvent
import app.util.AdManager
import com.norletor.gridpost.R
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback

class VungleRewardLoader(
    val placementId: String,
    val listener: RewardAdsListener
) : LoadAdCallback {

    override fun onAdLoad(placementReferenceId: String) {
        // Plays only if the SDK reports the placement ready; otherwise no ad comes.
        if (Vungle.canPlayAd(placementId)) {
            val adConfig = AdConfig()
            Vungle.playAd(placementId, adConfig, RewardPlayListener(listener))
        } else {
            adNotShown()
        }
    }

    /**
     * A load failure is treated the same as a placement that is not ready.
     */
    override fun onError(placementReferenceId: String, e: VungleException) {
        adNotShown()
    }

    class RewardPlayListener(val listener: RewardAdsListener) : PlayAdCallback {
        /**
         * This casts to AdManager; any other RewardAdsListener throws ClassCastException.
         */
        override fun onAdRewarded(id: String) {
            (listener as AdManager).rewarded = true
        }

        override fun onAdViewed(id: String) {

        }

        override fun onAdClick(id: String) {

        }

        override fun onAdStart(id: String) {
            // Playback starting posts the same two events as adNotShown, so the loading dialog
            // also closes once the ad appears.
            AppUtils.post(PhotoEvent(1013))
            // DOWN READY广告关闭后
            AppUtils.postStatus(2002)
        }

        override fun onError(id: String, exception: VungleException) {
            // An error during playback is handled the same as an ad that never loaded.
            adNotShown()
        }

        /**
         * The rewarded flag is read when the ad ends, so only a reward reported before this call
         * counts. Without a reward, a toast is shown first. Then exactly one event is posted:
         * status 2003 when isDirect is true, otherwise PhotoEvent 1010 carrying the flag.
         */
        override fun onAdEnd(placementId: String?, completed: Boolean, ctaClicked: Boolean) {
            (listener as AdManager).run {
                if (!rewarded) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.label_popup_video_ad_close_2),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                if (isDirect) {
                    AppUtils.postStatus(2003)
                } else {
                    AppUtils.post(PhotoEvent(1010, rewarded))
                }
            }
        }


        override fun onAdEnd(id: String) {
        }

        override fun onAdLeftApplication(id: String) {

        }

    }

}

/** No ad will play: the screen that asked for it closes its "loading the ad" dialog. */
private fun adNotShown() {
    AppUtils.post(PhotoEvent(1013))
    AppUtils.postStatus(2002)
}
