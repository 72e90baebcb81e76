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
import com.vungle.warren.VungleLogger
import com.vungle.warren.error.VungleException
import j.v.a.e1.g_2
import j.v.a.h0
import j.v.a.h1.h_2
import j.v.a.i_2
import j.v.a.q_2
import j.v.a.t_2
import j.v.a.w0
import j.v.a.w_2

class VungleBannerLoader(
    val bannerConfig: BannerConfig,
    val listener: BannerAdsListener,
    val container: FrameLayout
) : q_2 {

    /**
     * This runs when the placement load finishes. It continues only if the SDK reports codeId
     * playable at BANNER size.
     */
    override fun a(placementReferenceId: String) {
        if (i_2.a(
                bannerConfig.codeId,
                AdConfig.AdSize.BANNER
            )
        ) {
            listener.onAdRequested()

            val placement: String = bannerConfig.codeId
            val adSize = AdConfig.AdSize.BANNER
            val playListener = BannerPlayListener(listener)

            VungleLogger.a("VungleBanner#getBanner", "getBanner call invoked")
            val context = Vungle.appContext()
            // No view can be built without an app context and an initialized SDK. The failure goes
            // to playListener with code 9.
            if (context == null || !Vungle.isInitialized()) {
                Log.e("i", "Vungle is not initialized, returned VungleNativeAd = null")
                i_2.a(placement, playListener, 9)
                return
            }

            // checks placement, size and cache before the banner view is created
            val bannerManager = h0.a(context).b(h_2::class.java)
            val vungleSettings = h0.a(context).b(w_2::class.java)
            val settings = vungleSettings.c.get()
            // An empty or unknown placement reports code 13. A bad size reports 30 and an unready
            // ad reports 10, so every early return gives the listener a distinct code.
            if (TextUtils.isEmpty(placement)) {
                i_2.a(placement, playListener, 13)
                return
            }
            val bannerPlacement = bannerManager.a(placement, g_2::class.java).get()
            if (bannerPlacement == null) {
                i_2.a(placement, playListener, 13)
                return
            }
            if (!AdConfig.AdSize.isBannerAdSize(adSize)) {
                i_2.a(placement, playListener, 30)
                return
            }
            if (!i_2.a(placement, adSize)) {
                i_2.a(placement, playListener, 10)
                return
            }
            var theBanner: RelativeLayout?
            if (settings != null && settings.e) {
                theBanner = w0(context, placement, 0, adSize, playListener)
            } else {
                val refreshTime = if (bannerPlacement.e > 0) bannerPlacement.e else 0
                theBanner = w0(context, placement, refreshTime, adSize, playListener)
            }


            // The banner is centered and appended to container. Existing children are never
            // removed, so repeated loads add further views.
            if (theBanner != null) {
                theBanner.gravity = Gravity.CENTER

                container.addView(theBanner)
            }
        }
    }


    /**
     * A load failure passes both the placement id and the exception to onAdEvent.
     */
    override fun a(placementReferenceId: String, e: VungleException) {
        listener.onAdEvent(placementReferenceId,e)
    }


    class BannerPlayListener(val listener: BannerAdsListener) : t_2 {
        override fun e(id: String) {
        }

        override fun a(id: String) {
        }

        override fun a(placementId: String?, completed: Boolean, ctaClicked: Boolean) {
        }

        override fun b(id: String) {
        }

        /**
         * Only callbacks c and f reach the caller's listener; the other callbacks do nothing.
         */
        override fun c(id: String) {
            listener.onAdClicked()
        }

        override fun d(id: String) {
        }

        override fun f(id: String) {
            listener.onAdViewed()
        }

        /**
         * A play error calls onAdEvent with no arguments, unlike a load failure, which passes the
         * id and exception.
         */
        override fun a(id: String, exception: VungleException) {
            listener.onAdEvent()
        }
    }


}
