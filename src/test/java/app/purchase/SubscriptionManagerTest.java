/*
 * Builds SubscriptionManager against the test BillingClient and reads the static plan list. With
 * no SKUs known, it gives four built-in plans, weekly first at US$2.49. Once two SKUs are added,
 * it gives only those two, cheapest first. tearDown clears the client's catalogue and the static
 * list so the next test starts empty.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.norletor.gridpost.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.purchase.bean.SubscriptionBean;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @After
    public void tearDown() {
        BillingClient.testReset();
        SubscriptionManager.subDetails = null;
    }

    @Test
    public void planListIsTheDefaultWhenPlayKnowsNoPlans_elsePlaysSortedByPrice() {
        new SubscriptionManager(BaseApplication.getContext());
        // Lets the billing callbacks posted to the main looper fill the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<SubscriptionBean> plans = SubscriptionManager.getSubDetails();
        assertEquals(4, plans.size());
        assertEquals("gridpost.v1.weekly.all_features", plans.get(0).sku);
        assertEquals("US$2.49", plans.get(0).price);
        // index is not the list position: the fourth plan carries 5.
        assertEquals(5, plans.get(3).index);

        // The last argument is the price in micros: 19_990_000 is 19.99.
        BillingClient.testAddSku("gridpost.v1.yearly.all_features", "\u20ac19.99", 19_990_000L);
        BillingClient.testAddSku("gridpost.v1.monthly.all_features", "\u20ac5.99", 5_990_000L);
        new SubscriptionManager(BaseApplication.getContext());
        shadowOf(Looper.getMainLooper()).idle();
        plans = SubscriptionManager.getSubDetails();
        assertEquals(2, plans.size());
        assertEquals("\u20ac5.99", plans.get(0).price);
        // Monthly at 5_990_000 micros sorts ahead of yearly at 19_990_000.
        assertEquals(3, plans.get(0).index);
        assertEquals("gridpost.v1.yearly.all_features", plans.get(1).sku);
    }
}
