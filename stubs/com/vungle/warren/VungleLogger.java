// Stand-in for Vungle ads SDK (an ad service) VungleLogger: the SDK's log, written to android.util.Log.
package com.vungle.warren;

import android.util.Log;

public final class VungleLogger {
    private VungleLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d("Vungle", tag + ": " + message);
    }
}
