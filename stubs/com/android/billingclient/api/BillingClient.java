// Stand-in for Google Play Billing 3.x BillingClient: a Play account that owns nothing. startConnection succeeds
// (OK), queryPurchases returns an empty list, querySkuDetailsAsync an empty catalogue, and a purchase flow ends
// with USER_CANCELED: nothing is ever paid.
// TEST-ONLY hooks (no app code may call them; the state is shared by every client, like one Play account):
//   BillingClient.testAddSku(sku, price, priceAmountMicros): a "subs" product appears in the catalogue.
//   BillingClient.testAddPurchase(sku): the account owns sku (not yet acknowledged): queryPurchases reports it and a
//     purchase flow for that sku ends OK with it. The flow needs the sku in the catalogue (testAddSku) to start.
//   BillingClient.testReset(): empty catalogue, nothing owned.
// Listener callbacks arrive on the main Looper (under Robolectric: idle the main looper).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    /** sku -> acknowledged */
    private static final Map<String, Boolean> owned = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** TEST-ONLY: adds a subscription product to the catalogue. */
    public static void testAddSku(String sku, String price, long priceAmountMicros) {
        synchronized (owned) {
            catalogue.put(sku, new SkuDetails(sku, SkuType.SUBS, price, priceAmountMicros));
        }
    }

    /** TEST-ONLY: the account owns sku (unacknowledged) from now on. */
    public static void testAddPurchase(String sku) {
        synchronized (owned) {
            owned.put(sku, false);
        }
    }

    /** TEST-ONLY: back to the default: empty catalogue, nothing owned. */
    public static void testReset() {
        synchronized (owned) {
            catalogue.clear();
            owned.clear();
        }
    }

    /**
     * context is ignored here; the real builder uses it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once, before the callback runs; the real client is ready only after its Play
        // service connection is made.
        ready = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (owned) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = catalogue.get(sku);
                if (details != null && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /** Returns at once; the outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        SkuDetails details = params == null ? null : params.getSkuDetails();
        if (details == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase purchase = null;
        synchronized (owned) {
            Boolean acknowledged = owned.get(details.getSku());
            if (acknowledged != null) {
                purchase = new Purchase(details.getSku(), token(details.getSku()), acknowledged);
            }
        }
        if (purchase == null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            List<Purchase> bought = Collections.singletonList(purchase);
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        }
        return result(BillingResponseCode.OK);
    }

    /** Synchronous: what the account owns. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> list = new ArrayList<>();
        if (SkuType.SUBS.equals(skuType)) {
            synchronized (owned) {
                for (Map.Entry<String, Boolean> entry : owned.entrySet()) {
                    list.add(new Purchase(entry.getKey(), token(entry.getKey()), entry.getValue()));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (owned) {
                for (String sku : owned.keySet()) {
                    if (token(sku).equals(params.getPurchaseToken())) {
                        owned.put(sku, true);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        BillingResult answer = result(code);
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static String token(String sku) {
        return "test-token." + sku;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in billing: code " + code);
    }

    private static void post(Runnable callback) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            callback.run();
        } else {
            new Handler(main).post(callback);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() never checks it; the real build() throws unless it was
         * called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
