package com.norletor.gridpost;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test side of MainActivity's banner thread (an endless loop over SystemClock.sleep(2000)): off the
 * main thread the sleep really waits, instead of returning at once and flooding the main looper.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main thread, Robolectric's paused clock stays in charge: time moves on without
        // waiting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, so the calling loop can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
