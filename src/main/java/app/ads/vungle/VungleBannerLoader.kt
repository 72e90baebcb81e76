/*
 * Handles the result of a banner load. On success it builds the banner view and places it in the
 * given container. Events from the view are forwarded to the caller's BannerAdsListener through
 * BannerPlayListener.
 */
package app.ads.vungle

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ads.AdsUtils.BannerAdsListener
import app.ads.BannerConfig
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

class VungleBannerLoader(
    val bannerConfig: BannerConfig,
    val listener: BannerAdsListener,
    val container: FrameLayout
) : LoadAdCallback {

    override fun onAdLoad(placementReferenceId: String) {
        // The check uses bannerConfig.codeId, not the id passed in. If the SDK says the banner
        // cannot play, nothing happens and the listener hears nothing.
        if (Banners.canPlayAd(
                bannerConfig.codeId,
                AdConfig.AdSize.BANNER
            )
        ) {
            // The listener is told before the view is fetched, so it is called even when getBanner
            // returns null.
            listener.onAdRequested()

            val placement: String = bannerConfig.codeId
            val adSize = AdConfig.AdSize.BANNER
            val playListener = BannerPlayListener(listener)

            val theBanner = Banners.getBanner(placement, adSize, playListener)

            // With a null banner, nothing is added to the container.
            if (theBanner != null) {
                theBanner.gravity = Gravity.CENTER

                container.addView(theBanner)
            }
        }
    }


    override fun onError(placementReferenceId: String, e: VungleException) {
        // The placement id and the exception reach the listener as onAdEvent arguments.
        listener.onAdEvent(placementReferenceId,e)
    }


    class BannerPlayListener(val listener: BannerAdsListener) : PlayAdCallback {
        override fun onAdLeftApplication(id: String) {
        }

        override fun onAdStart(id: String) {
        }

        override fun onAdEnd(placementId: String?, completed: Boolean, ctaClicked: Boolean) {
        }

        override fun onAdEnd(id: String) {
        }

        /**
         * Only onAdClick and onAdViewed reach the caller's listener; the other callbacks do nothing.
         */
        override fun onAdClick(id: String) {
            listener.onAdClicked()
        }

        override fun onAdRewarded(id: String) {
        }

        override fun onAdViewed(id: String) {
            listener.onAdViewed()
        }

        override fun onError(id: String, exception: VungleException) {
            // No arguments are passed here, so the listener cannot tell this case apart from
            // others by its parameters.
            listener.onAdEvent()
        }
    }


}
