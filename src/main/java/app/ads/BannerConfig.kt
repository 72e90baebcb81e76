/*
 * Holds a banner placement id and a size number, with equality and hashing by both values.
 */
package app.ads

class BannerConfig(var codeId: String, var bannerSize: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerConfig) return false

        if (codeId != other.codeId) return false
        if (bannerSize != other.bannerSize) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same two fields as equals, so equal configs hash the same.
        var result = codeId.hashCode()
        result = 31 * result + bannerSize
        return result
    }

    override fun toString(): String {
        return "ADSBannerConfigBean(codeId=$codeId, bannerSize=$bannerSize)"
    }


}
