/*
 * Entry point for loading Vungle ads. The ads field must be set first; the rewarded and banner
 * loaders give up and log when it is null. Each loader checks that the Vungle SDK is initialized,
 * then starts a load with a callback object. That callback (VungleRewardLoader or
 * VungleBannerLoader) plays or shows the ad later.
 */
package app.ads

import android.util.Log
import android.widget.FrameLayout
import app.ads.vungle.VungleAds
import app.ads.vungle.VungleBannerLoader
import app.ads.vungle.VungleRewardLoader
import com.belroro.ads.AdBannerView
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle
import androidx.fragment.app.FragmentActivity
import com.vungle.warren.Banners

object AdsUtils {
    /** log标志 */
    private const val TAG = "AdsUtils"

    var ads_click_url: HashMap<String, String> = HashMap()

    /** 广告 配置 信息
     */
    var ads: BaseAds? = null
    var bannerListener: AdBannerView.Delegate? = null

    //基类
    abstract class BaseAds {
        val name = "BaseAds"

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var adsConfig: AdsConfig

    }


    /**
     * 打印日志
     */
    @JvmStatic
    fun logMessages(vararg msgs: String) {
        for (s in msgs) {
            Log.e(TAG, "========================>> $s")
        }
    }



    //激励广告加载
    @JvmStatic
    fun loadRewardAd(
        activity: FragmentActivity,
        listener: RewardAdsListener,
        vararg params: Any?
    ): Boolean {
        // The mutable field is copied to a local so the null check can smart-cast it.
        val ads = ads
        if (ads == null) {
            logMessages("-----------广告未配置-----------")
            return false
        }
        // A missing rewarded id returns false without logging.
        val rewardedId = ads.adsConfig.adsRewardedId ?: return false
        // True means only that a load was requested. Whether an ad plays is decided later in
        // VungleRewardLoader.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(rewardedId, VungleRewardLoader(rewardedId, listener))
        } else {
            logMessages("广告没有初始化成功！")
            return false
        }
        return true
    }

    //banner 广告加载
    @JvmStatic
    fun loadBanner(
        activity: FragmentActivity,
        container: FrameLayout,
        bannerAdsListener: BannerAdsListener
    ) {
        if (ads == null) {
            logMessages("-----------广告未配置-----------")
            return
        }
        // The banner id is read from the VungleAds companion config, not from ads.adsConfig, so
        // that config must be assigned as well.
        val bannerConfig = VungleAds.adsConfig.bannerConfig ?: return
        // If the SDK is not initialized, nothing is logged and the listener is never called.
        if (Vungle.isInitialized()) {
            // Load callbacks go to VungleBannerLoader, which adds the banner view to
            // container once loading succeeds.
            Banners.loadBanner(
                bannerConfig.codeId,
                AdConfig.AdSize.BANNER,
                VungleBannerLoader(bannerConfig, bannerAdsListener, container)
            )
        }
    }

    /**
     * Has no members. VungleRewardLoader casts it to AdManager, so the object passed in must be
     * one.
     */
    interface RewardAdsListener
    //adView 广告事件监听器
    interface BannerAdsListener {
        fun onAdViewed()
        fun onAdClicked()
        /**
         * A banner load error passes the placement id and the exception; a play error passes no
         * arguments.
         */
        fun onAdEvent(vararg params: Any?)

        fun onAdRequested()
    }

}
