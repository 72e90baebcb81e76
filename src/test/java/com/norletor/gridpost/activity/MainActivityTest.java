/*
 * Drives MainActivity under Robolectric and checks what its controls do: the banner pager, the
 * platform tabs, the rate dialog, the contact mail, the upgrade button and the banner ad. Each
 * test calls start() first, which builds the screen, checks the camera permission request and
 * consumes the activity started at launch. The activity and controller fields are shared by
 * start(), the helpers and tearDown. tearDown puts the static Instagram flag and billing back so
 * no test sees another's state.
 */
package com.norletor.gridpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.task.TestMedia.click;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import app.purchase.SubscriptionManager;
import app.task.TestMedia;
import app.util.PreferenceHelper;
import app.util.helper.AppUtils;

/** The main screen's jobs M1-M5 and M7, from MainActivity's own controls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start() and replaced when a test recreates the screen; tearDown finishes whichever
     * one is current.
     */
    private MainActivity activity;
    /**
     * Kept so a test can drive the lifecycle further, with pause/stop/destroy or recreate.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // setup() runs create, start and resume, so onResume work such as the ad loading has
        // already begun when a test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the permission request made at the start
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the activity started at launch, so a test's later getNextStartedActivity calls
        // see only what its own clicks start.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @After
    public void tearDown() {
        // The flag is static on BaseApplication and outlives the activity, so it is reset here and
        // the next test starts on the first tab.
        BaseApplication.setIsInstagram(false);
        if (activity != null) activity.finish();
        TestMedia.resetBilling();
    }

    /**
     * Gives the resource id that a banner page's drawable was created from; it needs imageViews to
     * hold ImageViews whose drawables were loaded from resources.
     */
    private int bannerRes(int page) {
        return shadowOf(((ImageView) activity.imageViews.get(page)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheBannerAndTurnsIt_countsTheStart() throws Exception {
        // Snapshot of the live threads, so the banner thread can be found afterwards as one that
        // is new.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(R.drawable.wechat_1, bannerRes(0));
        assertEquals(1, AppUtils.getUserStore().getInt("first", 0));
        // the banner thread asks for the next page every 2 s
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // the banner thread ends with the screen
        Thread banner = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
                && Arrays.toString(t.getStackTrace()).contains(MainActivity.class.getName() + "$")).findFirst().get();
        // Destroying the screen must end the thread; join waits at most 3 s before the liveness
        // check.
        controller.pause().stop().destroy();
        banner.join(3000);
        assertFalse(banner.isAlive());
    }

    @Test
    public void platformTabsSwapTheBannerAndSetInstagram() {
        start();
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator1);
        // The navigator is the indicator's first child, and its title container holds the tabs in
        // order: 0 is the first tab and 1 the Instagram tab.
        CommonNavigator navigator = (CommonNavigator) indicator.getChildAt(0);
        click(navigator.getTitleContainer().getChildAt(1));
        assertTrue(BaseApplication.isInstagram);
        assertEquals(R.drawable.ins_1, bannerRes(0));
        click(navigator.getTitleContainer().getChildAt(0));
        assertFalse(BaseApplication.isInstagram);
        assertEquals(R.drawable.wechat_1, bannerRes(0));
    }

    @Test
    public void rateUsOpensTheStore() {
        start();
        click(activity.btnRateUs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnRateNow));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.norletor.gridpost", store.getDataString());
        assertFalse(dialog.isShowing());
        // no store app on the device: the dialog still just closes
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.btnRateUs);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnRateNow));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactWritesAMail() {
        start();
        click(activity.btnContact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void upgradeOnTheInstagramTabStartsThePurchaseWhichStaysUnpaid_orSharesTheStoreLinkOnceAdsAreRemoved() {
        start();
        // On the first tab the upgrade button is not shown.
        assertFalse(activity.btnUpgrade.isShown());
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator1);
        click(((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(1));
        // made again (as a rotation does) on the Instagram tab, the screen leaves the button visible
        activity = controller.recreate().get();
        assertTrue(activity.btnUpgrade.isShown());
        // Registers the yearly plan with its price in micro-units so the purchase flow can find
        // it.
        BillingClient.testAddSku("gridpost.v1.yearly.all_features", "US$17.99", 17_990_000L);
        click(activity.btnUpgrade);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpgradeNow).performClick();
        boolean[] answered = new boolean[2];
        // The listener is set after the click, yet it still gets the answer, because the flow's
        // result arrives only when the main looper is idled below.
        BaseApplication.inAppPurchase.uiListener = new SubscriptionManager.SubscriptionListener() {
            public void onBillingConnected() { }
            public void onBillingFailed() { }
            public void onPurchaseSuccess() { answered[0] = true; }
            public void onPurchaseCancelled() { answered[1] = true; }
            public void onSubscriptionVerified() { }
        };
        shadowOf(Looper.getMainLooper()).idle();
        // the yearly plan's flow ran and came back unpaid
        assertFalse(answered[0]);
        assertTrue(answered[1]);
        assertFalse(AppUtils.isVInitialized());

        // Once ads are removed the same button shares the store link instead; that share is
        // started from the application, so it is read from the application's shadow.
        PreferenceHelper.putBoolean(PreferenceHelper.ADS_REMOVED, true);
        click(activity.btnUpgrade);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.norletor.gridpost"));
    }

    @Test
    public void bannerAdOnResumeFailsWithoutFill() {
        start();
        // Moves the main looper clock on by 1100 ms so the delayed banner load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(0, container.getChildCount());
        boolean failed = false;
        // A log line under AdsUtils that contains "banner event" is taken as the sign that the
        // load failed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsUtils")) {
            failed |= item.msg.contains("banner event");
        }
        assertTrue(failed);
        assertNotNull(activity.adLoadingDialog);
    }
}
