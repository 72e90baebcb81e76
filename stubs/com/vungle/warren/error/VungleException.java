// Stand-in for Vungle ads SDK (an ad service) VungleException: why an ad did not init, load or play.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** No ad to serve (the stand-in's default answer to every load). */
    public static final int NO_SERVE = 1;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;

    /**
     * The code is kept only in the message, unlike Vungle's getExceptionCode.
     */
    public VungleException(int code) {
        super(describe(code));
    }

    private static String describe(int code) {
        switch (code) {
            case NO_SERVE:
                return "No ad available for this placement (code 1)";
            case VUNGLE_NOT_INTIALIZED:
                return "Vungle is not initialized (code 9)";
            case AD_UNABLE_TO_PLAY:
                return "The ad is not ready to play (code 10)";
            default:
                return "Vungle error code " + code;
        }
    }
}
