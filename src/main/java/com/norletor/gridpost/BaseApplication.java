package com.norletor.gridpost;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.vungle.warren.Vungle;

import java.util.Locale;

import app.ads.AdsConfig;
import app.ads.AdsUtils;
import app.ads.BannerConfig;
import app.ads.vungle.VungleAds;
import app.ads.vungle.VungleInitListener;
import app.purchase.SubscriptionManager;
import app.util.helper.AppUtils;

/**
 * The application: holds the app context, the chosen platform tab (WeChat or Instagram) and the
 * build channel, and does the set-up the screens rely on.
 */
public class BaseApplication extends Application {

    public static Context appContext;

    // Vungle app and placement ids
    public static final String VUNGLE_APP_ID = "gridpost";
    public static final String VUNGLE_REWARDED_ID = "REWARDED";
    public static final String VUNGLE_BANNER_ID = "BANNER";

    // true when the Instagram tab of the main screen is chosen, false for WeChat
    public static boolean isInstagram;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first: the helpers assigned below, getContext and getInAppPurchase all read this
        // context.
        appContext = getApplicationContext();
        MMKV.initialize(this);
        AppUtils.appContext = appContext;
        app.net.AppConfig.appContext = appContext;
        app.net.AppConfig.authToken = AppUtils.getToken();
        // Ads are set up only for the Google channel; other channels get no ads instance and no
        // Vungle init here.
        if (isGoogleChannel()) {
            // typed as BaseAds: on a VungleAds, ads.adsConfig would name the companion's static field
            AdsUtils.BaseAds ads = new VungleAds();
            ads.adsConfig = new AdsConfig(getString(R.string.app_name), R.string.app_name, 0, 0,
                    VUNGLE_APP_ID, null, VUNGLE_REWARDED_ID, null, null, new BannerConfig(VUNGLE_BANNER_ID, 0));
            // The static config is the same object as the instance's, so both views of adsConfig
            // agree.
            VungleAds.adsConfig = ads.adsConfig;
            AdsUtils.INSTANCE.setAds(ads);
            // Same app id as in the config above; the listener receives the result of the
            // asynchronous init.
            Vungle.init(VUNGLE_APP_ID, appContext, new VungleInitListener());
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setIsInstagram(boolean instagram) {
        isInstagram = instagram;
    }

    // The Google Play build (Vungle ads, Play subscription) or another channel (server login and VIP)
    public static boolean isGoogleChannel() {
        // With no app.channel system property the build counts as Google; only the exact lowercase
        // value google matches.
        return "google".equals(System.getProperty("app.channel", "google"));
    }

    // the one Play subscription manager, made on first use
    public static SubscriptionManager inAppPurchase;

    public static SubscriptionManager getInAppPurchase() {
        // Built on first call with appContext, so this must not be called before onCreate has run.
        if (inAppPurchase == null) {
            inAppPurchase = new SubscriptionManager(appContext);
        }
        return inAppPurchase;
    }

    public static boolean isShowChinese() {
        // Compares the language only, so any Chinese region or script counts.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
