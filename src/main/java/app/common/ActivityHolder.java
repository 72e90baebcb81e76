package app.common;

import android.app.Activity;

/**
 * The main screen, once it is created.
 */
public class ActivityHolder {

    /**
     * Null until something assigns it; readers must allow for that.
     */
    public static Activity activity;
}
