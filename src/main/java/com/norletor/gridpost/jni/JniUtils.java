/*
 * Loads the native image library when the class initialises and exposes its one native string
 * call.
 */
package com.norletor.gridpost.jni;

public class JniUtils {

    static{
        System.loadLibrary("knockout-img-lib");
    }

    public static native String akg();
}
