// Stand-in for Vungle ads SDK (an ad service) Vungle: init always succeeds; by default no ad fills (every load
// reports onError with VungleException.NO_SERVE and canPlayAd is false), so nothing is shown.
// TEST-ONLY hook: Vungle.setTestFill(true) makes loads succeed and plays run start -> viewed -> rewarded -> end.
// No app code may call it. Callbacks arrive on the main Looper (under Robolectric: idle the main looper).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    private static volatile boolean initialized;
    private static volatile boolean testFill;
    private static Context appContext;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    /** TEST-ONLY: true = ads fill, load and play to the end with a reward; false (default) = no fill. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
        synchronized (loaded) {
            loaded.clear();
        }
    }

    public static void init(String appId, Context context, InitCallback callback) {
        appContext = context == null ? null : context.getApplicationContext();
        initialized = true;
        // Always succeeds here and ignores appId, unlike Vungle's init, which contacts its servers
        // and can report onError.
        post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        load(placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        synchronized (loaded) {
            return initialized && testFill && loaded.contains(placementId);
        }
    }

    /**
     * config is ignored here, unlike Vungle, which applies its play options such as mute.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!take(placementId)) {
            post(() -> callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY)));
            return;
        }
        post(() -> callback.onAdStart(placementId));
        post(() -> callback.onAdViewed(placementId));
        post(() -> callback.onAdRewarded(placementId));
        post(() -> callback.onAdEnd(placementId, true, false));
        post(() -> callback.onAdEnd(placementId));
    }

    static void load(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            post(() -> callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED)));
        } else if (!testFill) {
            post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
        } else {
            synchronized (loaded) {
                loaded.add(placementId);
            }
            post(() -> callback.onAdLoad(placementId));
        }
    }

    /** Uses up a loaded ad; false when none is ready. */
    static boolean take(String placementId) {
        synchronized (loaded) {
            return canPlayAd(placementId) && loaded.remove(placementId);
        }
    }

    static Context context() {
        return appContext;
    }

    static void post(Runnable callback) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            callback.run();
        } else {
            new Handler(main).post(callback);
        }
    }
}
