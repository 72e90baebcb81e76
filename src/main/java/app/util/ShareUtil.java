package app.util;

/**
 * Made once, when the main screen first shares the store link.
 */
public class ShareUtil {

    /**
     * Nothing in this class creates it, so it stays null until set from outside.
     */
    public static ShareUtil instance;
}
