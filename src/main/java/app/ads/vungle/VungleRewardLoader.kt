package app.ads.vungle

import android.widget.Toast
import app.ads.AdsUtils.RewardAdsListener
import app.common.event.EventBus
import app.event.PhotoEvent
import app.storage.reward.AdManager
import com.norletor.gridpost.R
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import j.v.a.q_2
import j.v.a.t_2
import u.a.a.c

class VungleRewardLoader(
    val placementId: String,
    val listener: RewardAdsListener
) : q_2 {

    override fun a(placementReferenceId: String) {
        // Plays only if the SDK reports the placement ready. Otherwise a successful load has no
        // visible effect.
        if (Vungle.canPlayAd(placementId)) {
            val adConfig = AdConfig()
            Vungle.playAd(placementId, adConfig, RewardPlayListener(listener))
        }
    }

    override fun a(placementReferenceId: String, e: VungleException) {

    }

    class RewardPlayListener(val listener: RewardAdsListener) : t_2 {
        /**
         * The cast requires listener to be an AdManager; any other RewardAdsListener throws
         * ClassCastException here. The flag set here is read when the ad closes.
         */
        override fun d(id: String) {
            (listener as AdManager).rewarded = true
        }

        override fun f(id: String) {

        }

        override fun c(id: String) {

        }

        /**
         * Posts PhotoEvent 1013 on one bus, then code 2002 on EventBus.
         */
        override fun a(id: String) {
            c.a().a(PhotoEvent(1013))
            // DOWN READY广告关闭后
            EventBus.postCode(2002)
        }

        override fun a(id: String, exception: VungleException) {
        }

        /**
         * On close, a toast appears if no reward was earned. isDirect then picks code 2003 or
         * PhotoEvent 1010 carrying the rewarded flag.
         */
        override fun a(placementId: String?, completed: Boolean, ctaClicked: Boolean) {
            (listener as AdManager).run {
                if (!rewarded) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.label_popup_video_ad_close_2),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                if (isDirect) {
                    EventBus.postCode(2003)
                } else {
                    EventBus.post(PhotoEvent(1010, rewarded))
                }
            }
        }


        override fun b(id: String) {
        }

        override fun e(id: String) {

        }

    }

}
