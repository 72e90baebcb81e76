package app.ads;

import android.app.Activity;

import com.norletor.gridpost.BaseApplication;

import app.purchase.SubscriptionManager;

/**
 * Starts the Play purchase behind the main screen's upgrade prompt ("Upgrade now" posts
 * BillingEvent PURCHASE): the yearly all-features subscription, the plan SubscribeFragment
 * preselects. The result goes through SubscriptionManager, which stores the VIP flag.
 */
public class AdHelper {
    public static final String PRODUCT_ID = "gridpost.v1.yearly.all_features";

    public void purchase(Activity activity) {
        SubscriptionManager manager = BaseApplication.getInAppPurchase();
        // An inner class, so the purchase runs on this manager's billing client.
        SubscriptionManager.ActivityCallback purchaser = manager.new ProductPurchaser(activity, PRODUCT_ID);
        if (manager.billingClient.isReady()) {
            purchaser.onBillingReady(manager.billingClient);
        } else {
            // runs once the billing connection is up
            manager.pendingCallback = purchaser;
            // The manager is the connection listener and runs pendingCallback when connected; a
            // ready client skips this and buys at once.
            manager.billingClient.startConnection(manager);
        }
    }
}
