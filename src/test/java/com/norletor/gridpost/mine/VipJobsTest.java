/*
 * Drives two VIP purchase paths through the real MainActivity under Robolectric: an order placed
 * with a local StubServer, and a Google Play subscription driven through the BillingClient test
 * hooks. Both tests reach the VIP page through openVip, and each casts the page's fragment to the
 * type it expects: OpenVipFragment when app.channel is "other", UpgradeVipFragment when it is
 * unset. Work that finishes later is awaited with waitFor, or by idling the main looper so that
 * posted callbacks run. The system properties and the cached ApiClient.apiService are
 * process-wide, so tearDown clears them and stops the server after every test.
 */
package com.norletor.gridpost.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.MainActivity;
import com.norletor.gridpost.google.UpgradeVipFragment;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.task.TestMedia;
import app.net.ApiService;
import app.ui.fragments.OpenVipFragment;
import app.util.helper.AppUtils;
import stubserver.StubServer;

/** S1 server VIP order, S2 Google subscription: from MainActivity to the stand-ins' answers. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    /**
     * s2 expects this plan to be preselected, then puts it on sale and buys it through the
     * BillingClient test hooks, so it has to match an sku the page lists.
     */
    private static final String HALF_YEAR = "gridpost.v1.half_year.all_features";
    private StubServer server;

    @Before
    public void setUp() {
        // ButterKnife's click debouncer is static; a test that ended right after a click leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Only s1 starts a server, so server is still null after s2.
        if (server != null) server.stop();
        System.clearProperty("app.channel");
        System.clearProperty("api.base.url");
        // Cleared so that the next getApiService builds a new client and does not reuse one bound
        // to this test's server URL.
        ApiClient.apiService = null;
        TestMedia.resetBilling();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), and runs posted main-looper work each round.
     * The final assert fails the test if done never becomes true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Me tab, then "open VIP" on MinePage: the VIP screen MinePage starts. */
    static OpenVipActivity openVip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Runs the tab switch's posted work before minePage is used.
        shadowOf(Looper.getMainLooper()).idle();
        main.minePage.tvOpen.performClick();
        // MinePage starts the VIP screen for a result, and Robolectric only records that intent.
        // The activity is therefore built here from the captured intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OpenVipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
    }

    @Test
    public void s1ServerVipOrderIsMadeAndLeftUnpaid() throws Exception {
        // With the "other" channel the VIP page hosts the server-order OpenVipFragment that is
        // cast below.
        System.setProperty("app.channel", "other");
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // Reset after api.base.url is set, so the client is rebuilt against this server.
        ApiClient.apiService = null;
        // a registered, logged-in account (jobs A1 / A2)
        String mobile = "13800000001";
        ApiService api = ApiClient.getApiService();
        api.sendSms(mobile, "1").blockingFirst();
        // The verification code is read from the server's record of the last code issued to this
        // number.
        api.register(mobile, "secret1", server.lastCode(mobile)).blockingFirst();
        AppUtils.saveLogin(api.localLogin(mobile, "secret1").blockingFirst(), true);

        OpenVipActivity vip = openVip();
        OpenVipFragment page = (OpenVipFragment) vip.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The package list arrives asynchronously; four packages are expected.
        waitFor(() -> page.getVipAdapter() != null && page.getVipAdapter().getCount() == 4);
        // the third package is preselected
        assertEquals("vip_year", page.getSelectedVipId());
        assertEquals("\u00a598.00", page.tvPayPrice.getText().toString());
        // Tapping the row, not the radio button, switches the payment option. The checks below
        // confirm both radio states and the pay-type code.
        vip.findViewById(R.id.ll_wx).performClick();
        assertTrue(page.rbWx.isChecked() && !page.rbAli.isChecked());
        assertEquals("2", page.getPayType());
        vip.findViewById(R.id.ll_pay).performClick();
        // Passes once the order the server recorded for this number matches the one the page
        // holds, which shows the pay tap reached the server.
        waitFor(() -> server.lastOrderNo(mobile) != null && server.lastOrderNo(mobile).equals(page.getOrderNo()));
        // no pay SDK: nothing pays the order, so no VIP anywhere
        assertFalse(server.isVip(mobile));
        assertFalse(AppUtils.isVInitialized());
    }

    @Test
    public void s2GoogleSubscriptionPlansSubscribeRestore() throws Exception {
        OpenVipActivity vip = openVip();
        // An extra idle runs the work the page posted while starting, before its plans are read.
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeVipFragment page = (UpgradeVipFragment) vip.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Play knows no plans yet: the four default plans, the half-year one selected
        assertEquals(4, page.adapter.getItemCount());
        assertEquals(HALF_YEAR, page.adapter.getItem(page.adapter.selectedPosition).sku);
        // Robolectric draws nothing, so the RecyclerView is measured and laid out by hand. Without
        // this, no rows are bound and getChildAt(0) would be null.
        page.vipItemRecycler.measure(0, 0);
        page.vipItemRecycler.layout(0, 0, 1080, 600);
        TextView price = page.vipItemRecycler.getChildAt(0).findViewById(R.id.tv_plan_price);
        assertEquals("US$2.49", price.getText().toString());

        // the plan is on sale, but the account pays nothing: cancelled, nothing unlocks
        BillingClient.testAddSku(HALF_YEAR, "US$11.99", 11_990_000L);
        vip.findViewById(R.id.btn_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase flow ends with USER_CANCELED because the account owns nothing, and the page
        // shows the error toast.
        assertEquals(vip.getString(R.string.label_purchase_sub_err), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isVInitialized());

        // with a purchase the test makes, the same tap subscribes and sets the VIP flag
        BillingClient.testAddPurchase(HALF_YEAR);
        // Now the flow ends OK with the unacknowledged purchase that was just added.
        vip.findViewById(R.id.btn_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vip.getString(R.string.label_purchase_sub_success), ShadowToast.getTextOfLatestToast());
        // The VIP flag is stored in the MMKV store "VV" under the key "v".
        assertTrue(MMKV.mmkvWithID("VV").decodeBool("v"));

        // restore finds it again after the flag is lost
        MMKV.mmkvWithID("VV").encode("v", false);
        // Clears earlier toasts so that the success toast checked below must come from the restore
        // and not from the earlier subscribe.
        ShadowToast.reset();
        vip.findViewById(R.id.tv_restore_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isVInitialized());
        assertEquals(vip.getString(R.string.label_purchase_sub_success), ShadowToast.getTextOfLatestToast());
    }
}
