// Stand-in for Vungle ads SDK (an ad service) AdConfig: play options (none are read here) and the banner size.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        /**
         * Only BANNER here, unlike Vungle's AdSize, which has more sizes.
         */
        BANNER
    }

    public AdConfig() {
    }
}
