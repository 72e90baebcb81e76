/*
 * Holds the settings for one app's ads: its name and resource ids, the ad ids for each kind of ad,
 * and an optional banner setup. AdsUtils reads the rewarded id from it, and VungleAds reads the
 * banner setup from it. Equality and hashing are by value over all ten properties.
 */
package app.ads

class AdsConfig(
    var appName: String?,
    var appNameResId: Int,
    var copyrightResId: Int,
    var appIconResId: Int,

    var adsAppId: String?,
    var adsOsId: String?,
    var adsRewardedId: String?,
    var adsInteractionId: String?,
    var adsNativeNotificationId: String?,
    var bannerConfig: BannerConfig?
) {
    /**
     * Two configs are equal only when all ten properties match; bannerConfig is compared through
     * BannerConfig.equals, so two banners with the same codeId and bannerSize count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsConfig) return false

        if (appName != other.appName) return false
        if (appNameResId != other.appNameResId) return false
        if (copyrightResId != other.copyrightResId) return false
        if (appIconResId != other.appIconResId) return false
        if (adsAppId != other.adsAppId) return false
        if (adsOsId != other.adsOsId) return false
        if (adsRewardedId != other.adsRewardedId) return false
        if (adsInteractionId != other.adsInteractionId) return false
        if (adsNativeNotificationId != other.adsNativeNotificationId) return false
        if (bannerConfig != other.bannerConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so a null name, ad id or
        // bannerConfig does not throw. All properties are var, so changing one after the config is
        // put in a hash set or map changes its hash.
        var result = appName.hashCode()
        result = 31 * result + appNameResId
        result = 31 * result + copyrightResId
        result = 31 * result + appIconResId
        result = 31 * result + adsAppId.hashCode()
        result = 31 * result + adsOsId.hashCode()
        result = 31 * result + adsRewardedId.hashCode()
        result = 31 * result + adsInteractionId.hashCode()
        result = 31 * result + adsNativeNotificationId.hashCode()
        result = 31 * result + bannerConfig.hashCode()
        return result
    }

    override fun toString(): String {
        // The labels in this text differ from the property names, for example ADS_REWARDED_ID for
        // adsRewardedId.
        return "ADSConfig(appName=$appName, appNameResId=$appNameResId, copyrightResId=$copyrightResId, appIconResID=$appIconResId, ADS_APP_ID=$adsAppId, ADS_OS_ID=$adsOsId, ADS_REWARDED_ID=$adsRewardedId, ADS_INTERACTION_ID=$adsInteractionId, ADS_NATIVE_NOTIFICATION_ID=$adsNativeNotificationId, adsBannerConfigBean=$bannerConfig)"
    }


}
