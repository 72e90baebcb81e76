/*
 * Reads and writes the app's flags in the application context's default SharedPreferences; the key
 * constants name the flags, and each write goes through commit.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norletor.gridpost.BaseApplication;

/**
 * The app's flags in the default SharedPreferences.
 */
public class PreferenceHelper {

    public static final String PRO_UNLOCKED = "PRO_UNLOCKED";
    public static final String ADS_REMOVED = "ADS_REMOVED";
    public static final String KEY_RATE_US_INSTRUCTION = "KEY_RATE_US_INSTRUCTION";
    public static final String FLASH_ENABLED = "FLASH_ENABLED";
    public static final String CAMERA_TOGGLE_ENABLED = "CAMERA_TOGGLE_ENABLED";

    public static SharedPreferences getPreferences() {
        // BaseApplication.appContext is set in BaseApplication.onCreate, so these calls need that
        // to have run first.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        commit(getPreferences().edit().putBoolean(key, value));
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void commit(SharedPreferences.Editor editor) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean right after putBoolean already sees the new value.
        editor.apply();
    }
}
