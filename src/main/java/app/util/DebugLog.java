package app.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging: a message followed by the given values, under one tag.
 */
public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void log(String msg, Object... values) {
        if (values == null || values.length == 0) {
            Log.d(TAG, msg);
        } else {
            // deepToString prints nested arrays by content, for example [1, [2, 3]].
            Log.d(TAG, msg + " " + Arrays.deepToString(values));
        }
    }
}
