package com.norletor.gridpost;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

import app.util.helper.AppUtils;

/**
 * The application: holds the app context, the chosen platform tab (WeChat or Instagram) and the
 * build channel, and does the set-up the screens rely on.
 */
public class BaseApplication extends Application {

    public static Context appContext;

    // true when the Instagram tab of the main screen is chosen, false for WeChat
    public static boolean isInstagram;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MMKV.initialize(this);
        AppUtils.appContext = appContext;
        app.net.AppConfig.appContext = appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setIsInstagram(boolean instagram) {
        isInstagram = instagram;
    }

    // The Google Play build (Vungle ads, Play subscription) or another channel (server login and VIP)
    public static boolean isGoogleChannel() {
        return "google".equals(System.getProperty("app.channel", "google"));
    }

    public static boolean isShowChinese() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
