/*
 * Pairs the back and front cameras with one fixed preference key string each.
 */
package app.media.constants;

public enum CameraPrefKey {
    BACK("PREF_BACK_CAMERA_ID"), FRONT("PREF_FRONT_CAMERA_ID");
    public String key;

    CameraPrefKey(String key) {
        this.key = key;
    }
}
