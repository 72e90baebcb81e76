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

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.event.BillingEvent;
import app.util.PreferenceHelper;
import app.util.helper.AppUtils;

/** The main screen's jobs M1-M5 (up to the purchase event) and M7, from MainActivity's own controls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the permission request made at the start
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @After
    public void tearDown() {
        BaseApplication.setIsInstagram(false);
        if (activity != null) activity.finish();
    }

    private int bannerRes(int page) {
        return shadowOf(((ImageView) activity.imageViews.get(page)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheBannerAndTurnsIt_countsTheStart() throws Exception {
        start();
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(R.drawable.wechat_1, bannerRes(0));
        assertEquals(1, AppUtils.getUserStore().getInt("first", 0));
        // the banner thread asks for the next page every 2 s
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void platformTabsSwapTheBannerAndSetInstagram() {
        start();
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator1);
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
    }

    @Test
    public void contactWritesAMail() {
        start();
        click(activity.btnContact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    public static class BillingProbe {
        BillingEvent event;

        @Subscribe
        public void onEvent(BillingEvent e) {
            event = e;
        }
    }

    @Test
    public void upgradeOffersThePurchase_orSharesTheStoreLinkOnceAdsAreRemoved() {
        start();
        BillingProbe probe = new BillingProbe();
        EventBus.getDefault().register(probe);
        try {
            click(activity.btnUpgrade);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btnUpgradeNow));
            assertEquals(BillingEvent.BillingAction.PURCHASE, probe.event.type);
        } finally {
            EventBus.getDefault().unregister(probe);
        }
        PreferenceHelper.putBoolean(PreferenceHelper.ADS_REMOVED, true);
        click(activity.btnUpgrade);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.norletor.gridpost"));
    }

    @Test
    public void bannerAdOnResumeFailsWithoutFill() {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        FrameLayout container = activity.findViewById(R.id.ad_container);
        assertEquals(0, container.getChildCount());
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsUtils")) {
            failed |= item.msg.contains("banner event");
        }
        assertTrue(failed);
        assertNotNull(activity.adLoadingDialog);
    }
}
