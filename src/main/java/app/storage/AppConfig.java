/*
 * Lazily created singleton holding the app's storage location and a fixed key string. It also
 * reads two boolean flags kept in preferences.
 */
package app.storage;

import android.os.Environment;

import app.util.PreferenceHelper;

import java.io.File;

public class AppConfig {

    public static AppConfig instance;

    public String storagePath;

    public File gridDir;

    public String publicKey;

    /**
     * The instance is created on the first call and reused after that, so the paths are computed
     * once.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public AppConfig() {
        // gridDir sits directly under the external storage root.
        this.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // new File only describes the folder path and does not create the folder.
        gridDir = new File(storagePath + File.separator + "InstaGridPost");

        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkY5Dj2vp1OtXjsharRHywlD2nseUHjIElpco+yHrN9Th0KQ2mSRBErNQ50HBQkE5LvRgdcEbEsG30dRemKtgVy0BoC4HMTLAm+riIq7+Urj+p9ZuSotAJSy0ih2pb+9ysBLfwmHr5+sF5fez5clRC+JjOi1bmllcFx3sk3SktdDJc92gFat/Lekci1jTmYHZbcqbGuiOtbDkzhOSHrr2oUz4082lYNpZEsNXjLcfRCZok9V4XL23fXiodMyAiSuvH+sDPf7xlcGaANyJHxasFzfcAOV0f6HLxt6Hxua4DlusRsBQqfBle924aFXQZlsS28pi8oP2P2Djv2r/3FrFjQIDAQAB";
    }

    /**
     * Both flags default to false when they were never stored.
     */
    public boolean isProUnlocked() {
        return PreferenceHelper.getBoolean(PreferenceHelper.PRO_UNLOCKED, false);
    }

    public boolean isAdsRemoved() {
        return PreferenceHelper.getBoolean(PreferenceHelper.ADS_REMOVED, false);
    }


}
