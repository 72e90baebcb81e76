/*
 * Connects to Google Play Billing, loads subscription product details, launches purchases and
 * records in an MMKV store whether an owned subscription is active. The constructor builds the
 * client with a purchase-update listener and starts the connection with this manager as state
 * listener. onBillingSetupFinished then refreshes the stored flag, queries the SKUs in SUB_SKUS,
 * turns the price-sorted results into SubscriptionBean rows in the static subDetails, and runs any
 * pendingCallback. ActivityCallback subclasses defer work until the client is ready:
 * ProductPurchaser launches the purchase flow and SubscriptionRefresher re-checks ownership.
 * getSubDetails serves the queried rows or, failing that, hard-coded defaults built in the
 * constructor.
 */
package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.norletor.gridpost.R;
import com.tencent.mmkv.MMKV;

import app.purchase.bean.SubscriptionBean;
import app.util.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A utility class for managing in-app subscriptions within the application.
 * This class wraps the Google Play Billing Library (BillingClient) to handle
 * connection, purchasing, and validation of subscription products.
 */
public class SubscriptionManager implements BillingClientStateListener {
    // List of available subscription SKU IDs
    public static ArrayList<String> SUB_SKUS = new ArrayList<>();

    static {
        // This is the order of the SKU list sent in the details query, and the per-SKU switches
        // below each recognise exactly these four IDs.
        SUB_SKUS.add("gridpost.v1.weekly.all_features");
        SUB_SKUS.add("gridpost.v1.monthly.all_features");
        SUB_SKUS.add("gridpost.v1.half_year.all_features");
        SUB_SKUS.add("gridpost.v1.yearly.all_features");
    }

    /**
     * Built in the constructor and used by every query, acknowledgement and billing flow below.
     * The purchase listener reads the field only when it runs, by which time it has been assigned.
     */
    public BillingClient billingClient;
    // Acknowledgement results are not handled
    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * This is not the listener the client was built with. ProductPurchaser uses it, when non-null,
     * to report a failed single-SKU details query with null purchases.
     */
    public PurchasesUpdatedListener purchaseListener;
    /**
     * Receives connection, purchase and verification events, and every call site checks it for
     * null first.
     */
    public SubscriptionListener uiListener;
    /**
     * Holds the latest successful details result, sorted by price in onBillingSetupFinished.
     * ProductPurchaser searches it before falling back to its own query.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Runs once on the next successful connection and is then cleared. A failed setup leaves it in
     * place.
     */
    public ActivityCallback pendingCallback = null;
    /**
     * Static, so rows loaded by one manager are shared through getSubDetails across instances.
     * Each successful query replaces the whole list.
     */
    public static List<SubscriptionBean> subDetails;
    /**
     * Static fallback rows, built only while the list is null or empty, so later instances reuse
     * the first set.
     */
    public static List<SubscriptionBean> defaultSubDetails;

    public SubscriptionManager(Context context) {
        LogUtils.d("init----:");
        // Listener that handles billing updates
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {

            LogUtils.d("setListener----:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
            // Handle the result of the billing operation
            int responseCode = billingResult.getResponseCode();
            // Only an OK result (code 0) with at least one purchase counts as success. A non-zero
            // code, a null list or an empty list all reach onPurchaseCancelled.
            if (responseCode == 0 && purchases != null && purchases.size() > 0) {
                // Only the first purchase in the list is checked and acknowledged.
                Purchase purchase = purchases.get(0);
                if (purchase != null) {
                    boolean acknowledged = purchase.isAcknowledged();
                    if (!acknowledged) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(params, acknowledgeListener);
                    }
                }
                // The flag is re-derived from the store's owned purchases, not from this
                // callback's list.
                MMKV.mmkvWithID("VV").encode("v", hasActiveSubscription());
                if (uiListener != null) {
                    uiListener.onPurchaseSuccess();
                }
            } else if (uiListener != null) {
                uiListener.onPurchaseCancelled();
            }
        };

        // Check if the context is valid
        if (context != null) {
            // startConnection reports back through onBillingSetupFinished or
            // onBillingServiceDisconnected on this instance.
            billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
            billingClient.startConnection(this);

            // Initialize default subscription details if not already set
            if (defaultSubDetails == null || defaultSubDetails.size() <= 0) {
                // Each default row gets the same derived texts as a queried row, but with the
                // fixed price strings from fillSubDetail. The list order is weekly, monthly,
                // half-year, yearly.
                defaultSubDetails = new ArrayList<>();
                SubscriptionBean weekly = new SubscriptionBean();
                SubscriptionBean monthly = new SubscriptionBean();
                SubscriptionBean halfYear = new SubscriptionBean();
                SubscriptionBean yearly = new SubscriptionBean();

                fillSubDetail(weekly, "gridpost.v1.weekly.all_features");
                fillSubDetail(monthly, "gridpost.v1.monthly.all_features");
                fillSubDetail(halfYear, "gridpost.v1.half_year.all_features");
                fillSubDetail(yearly, "gridpost.v1.yearly.all_features");

                defaultSubDetails.add(weekly);
                defaultSubDetails.add(monthly);
                defaultSubDetails.add(halfYear);
                defaultSubDetails.add(yearly);
            }

        } else {
            // A null context fails here, before any client exists.
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    public int connectionState;
    public int purchaseType;

    /**
     * Callbacks for the UI: connection outcome, purchase outcome, and a verified active
     * subscription after SubscriptionRefresher runs.
     */
    public interface SubscriptionListener {
        void onBillingConnected();
        void onBillingFailed();
        void onPurchaseSuccess();
        void onPurchaseCancelled();
        void onSubscriptionVerified();
    }

    /**
     * Deferred work that needs a ready client. The activity is held weakly so a waiting callback
     * does not keep a finished screen alive.
     */
    public abstract class ActivityCallback {
        public WeakReference<Activity> activityRef;
        public ActivityCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public abstract void onBillingReady(BillingClient billingClient);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        LogUtils.d("onBillingSetupFinished----:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
        int responseCode = billingResult.getResponseCode();
        // Code 0 is the billing library's OK response. Anything else reports failure to the UI and
        // shows a toast.
        if (responseCode == 0) {
            if (uiListener != null) {
                uiListener.onBillingConnected();
            }
            // Refreshes the stored flag without raising onSubscriptionVerified.
            persistState(false);
            SkuDetailsParams.Builder paramsBuilderSub = SkuDetailsParams.newBuilder();
            paramsBuilderSub.setType(BillingClient.SkuType.SUBS);

            // Copies SUB_SKUS so the query gets its own list.
            ArrayList subSkuList = new ArrayList<>(SUB_SKUS);
            paramsBuilderSub.setSkusList(subSkuList);

            // The response arrives asynchronously, so the pendingCallback below may run before
            // skuDetailsList is set. ProductPurchaser copes with that by querying its own SKU.
            billingClient.querySkuDetailsAsync(paramsBuilderSub.build(), (billingResult1, skuDetailsList) -> {
                // Exceptions while building rows are only printed, which can leave subDetails
                // holding the rows built before the failure.
                try{
                    if (billingResult1.getResponseCode() == 0) {
                        if (skuDetailsList != null) {
                            this.skuDetailsList = skuDetailsList;
                            // Sorts in place ascending by price in micros, e.g. 2,490,000 (2.49)
                            // before 5,490,000 (5.49), so row order follows price rather than
                            // SUB_SKUS order.
                            Collections.sort(skuDetailsList, (first, second) -> {
                                long price1 = first.getPriceAmountMicros();
                                long price2 = second.getPriceAmountMicros();
                                return Long.compare(price1, price2);
                            });
                            subDetails = new ArrayList<>();
                            // Builds each row with the same helpers fillSubDetail uses, but with
                            // the store's localized price string.
                            for (SkuDetails skuDetails: skuDetailsList) {
                                SubscriptionBean subBean=new SubscriptionBean();
                                subBean.sku=skuDetails.getSku();
                                subBean.index=getSubIndex(skuDetails.getSku());
                                subBean.price=skuDetails.getPrice();
                                subBean.title=getSubscriptionTitle(subBean.sku);
                                subBean.secondaryTitle=getSecondaryTitle(subBean.sku);
                                subBean.priceTag=formatPriceTag(subBean.price,subBean.sku);
                                subBean.freeTrialText=getFreeTrialText(subBean.price,subBean.sku);
                                subBean.freeTrialLabel=getFreeTrialLabel(subBean.sku);
                                subBean.available =true;
                                subDetails.add(subBean);
                            }
                            Log.e("billing_",subDetails.toString());
                        }
                    } else {
                        // A failed query leaves the previous subDetails untouched, so
                        // getSubDetails keeps serving those rows or the defaults.
                        showError(billingResult1.getResponseCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });

            // Process pending callback if any
            if (pendingCallback != null) {
                pendingCallback.onBillingReady(billingClient);
                pendingCallback = null;
            }
        } else {
            if (uiListener != null) {
                LogUtils.d("purchaseListener");
                uiListener.onBillingFailed();
            }
            // The error toast shows even when no UI listener is set.
            showError(billingResult.getResponseCode());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing to undo: billingClient.isReady() turns false, so the next request connects again.
        LogUtils.d("onBillingServiceDisconnected");
    }

    /**
     * Supplies the second argument for the price-tag format. Unknown SKUs yield an empty string.
     */
    public static String getDiscountLabel(String sku) {
        switch(sku) {
            case "gridpost.v1.weekly.all_features":
                return "0%";
            case "gridpost.v1.monthly.all_features":
                return "50%";
            case "gridpost.v1.half_year.all_features":
                return "38%";
            case "gridpost.v1.yearly.all_features":
                return "71%";
        }
        return "";
    }

    /**
     * Like the other per-SKU text lookups, this returns an empty string for any SKU outside the
     * four known ones.
     */
    public String getSubscriptionTitle(String sku) {
        switch(sku) {
            case "gridpost.v1.weekly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_week_title);
            case "gridpost.v1.monthly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_month_title);
            case "gridpost.v1.half_year.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_half_year_title);
            case "gridpost.v1.yearly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_year_title);
        }
        return "";
    }

    public String getSecondaryTitle(String sku) {
        switch(sku) {
            case "gridpost.v1.weekly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_week_title1);
            case "gridpost.v1.monthly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_month_title1);
            case "gridpost.v1.half_year.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_half_year_title1);
            case "gridpost.v1.yearly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_year_title1);
        }
        return "";
    }

    /**
     * Gives a fixed index per plan, 2 through 5 from weekly to yearly, and 0 for unknown SKUs.
     * Each row stores it regardless of the row's sorted position.
     */
    public int getSubIndex(String sku) {
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                return 2;
            case "gridpost.v1.monthly.all_features":
                return 3;
            case "gridpost.v1.half_year.all_features":
                return 4;
            case "gridpost.v1.yearly.all_features":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Formats the plan's tag string with price and discount, e.g. "US$5.49" and "50%" for the
     * monthly plan. If formatting throws, for instance when the format needs more arguments than
     * given, it retries with the price alone and finally returns the raw format. Extra unused
     * arguments do not throw. An unknown SKU gives an empty format and so an empty tag.
     */
    public String formatPriceTag(String price, String sku) {
        String fmt="";
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_week_tag);
                break;
            case "gridpost.v1.monthly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_month_tag);
                break;
            case "gridpost.v1.half_year.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_half_year_tag);
                break;
            case "gridpost.v1.yearly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_year_tag);
                break;
        }
        String tag="";
        try{
            tag =String.format(fmt,price,getDiscountLabel(sku));
        }catch (Exception e){
            e.printStackTrace();
            try{
                tag =String.format(fmt,price);
            }catch (Exception ex){
                tag =fmt;
            }
        }
        return tag;
    }

    public String getFreeTrialLabel(String sku) {
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_week_free_tag);
            case "gridpost.v1.monthly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_month_free_tag);
            case "gridpost.v1.half_year.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_half_year_free_tag);
            case "gridpost.v1.yearly.all_features":
                return Utils.getApp().getString(R.string.purchase_sub_year_free_tag);

        }
        return "";
    }

    /**
     * Works like formatPriceTag with the price as the only argument. On a format error the
     * unformatted string is returned.
     */
    public String getFreeTrialText(String price, String sku) {
        String fmt="";
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_week_tag1);
                break;
            case "gridpost.v1.monthly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_month_tag1);
                break;
            case "gridpost.v1.half_year.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_half_year_tag1);
                break;
            case "gridpost.v1.yearly.all_features":
                fmt = Utils.getApp().getString(R.string.purchase_sub_year_tag1);
                break;
        }
        String tag="";
        try{
            tag =String.format(fmt,price);
        }catch (Exception e){
            e.printStackTrace();
            tag =fmt;
        }
        return tag;
    }

    /**
     * Fills a default row with a fixed US-dollar price string in place of a store price, then
     * derives the other texts the same way as queried rows. An unknown SKU gets an empty price.
     */
    public void fillSubDetail(SubscriptionBean subBean, String sku) {
        String price="";
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                price ="US$2.49";
                break;
            case "gridpost.v1.monthly.all_features":
                price ="US$5.49";
                break;
            case "gridpost.v1.half_year.all_features":
                price ="US$11.99";
                break;
            case "gridpost.v1.yearly.all_features":
                price ="US$17.99";

                break;
        }
        subBean.price=price;
        subBean.freeTrialLabel=getFreeTrialLabel(sku);
        subBean.title=getSubscriptionTitle(sku);
        subBean.secondaryTitle=getSecondaryTitle(sku);
        subBean.priceTag=formatPriceTag(subBean.price,sku);
        subBean.freeTrialText=getFreeTrialText(subBean.price,sku);
        subBean.index=getSubIndex(sku);
        subBean.available =true;
        subBean.sku=sku;
    }

    /**
     * Writes the current ownership result under key "v". With notifyVerified set,
     * onSubscriptionVerified fires only when the stored value is true. The purchases query is
     * synchronous, so the caller waits for it.
     */
    public void persistState(boolean notifyVerified) {
        MMKV mmkv = MMKV.mmkvWithID("VV");
        boolean active = hasActiveSubscription();
        mmkv.encode("v", active);
        if (notifyVerified && mmkv.decodeBool("v")&&uiListener!=null) {
            uiListener.onSubscriptionVerified();
        }
    }

    /**
     * Reports active when any owned subscription's SKU contains "all_features", which every ID in
     * SUB_SKUS does. A non-OK response or no purchases gives false.
     */
    public boolean hasActiveSubscription() {
        boolean verified = false;

        // Query the owned subscriptions (the library waits at most five seconds)
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult.getResponseCode() == 0) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    String productId = purchase.getSku();
                    if (productId.contains("all_features")) {
                        verified = true;
                        break;
                    }
                }
            }
        }
        return verified;
    }

    /**
     * Re-checks ownership once the client is ready and notifies the UI when a subscription is
     * active.
     */
    public class SubscriptionRefresher extends ActivityCallback{
        public SubscriptionRefresher(Activity activity) {
            super(activity);
        }

        @Override
        public void onBillingReady(BillingClient billingClient) {
            if (billingClient != null) {
                persistState(true);
            }
        }
    }

    /**
     * Launches the purchase flow for one SKU once billing is ready. It does nothing if the
     * activity has already been collected.
     */
    public class ProductPurchaser extends ActivityCallback{
        public final String productId;
        public ProductPurchaser(Activity activity, String productId) {
            super(activity);
            this.productId = productId;
        }

        @Override
        public void onBillingReady(BillingClient billingClient) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // With a cached details list, the matching SKU is launched directly, and no match
                // launches nothing. Otherwise the SKU is looked up with its own query.
                if (skuDetailsList != null && skuDetailsList.size() != 0 || productId == null) {

                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Compare the product ID of the SKU details with the specified product ID
                        if (TextUtils.equals(skuDetails.getSku(), productId)) {
                            // Create billing flow parameters with the matching SKU details
                            BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                            flowParamsBuilder.setSkuDetails(skuDetails);
                            // Launch the billing flow
                            billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                            break;  // Exit loop after launching the billing flow
                        }
                    }
                } else {
                    // Single-SKU query. An OK response with no details launches nothing.
                    final List<String> skuList = new ArrayList<>();
                    skuList.add(productId);
                    // Create query parameters using the provided productId
                    List paramsList = new ArrayList(skuList);
                    LogUtils.d("execute---");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setType(BillingClient.SkuType.SUBS);
                    params.setSkusList(paramsList);
                    // Query SKU details using the billing client
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // A non-OK response is forwarded to purchaseListener with null
                            // purchases, when that listener is set.
                            if (billingResult.getResponseCode() == 0) {
                                // Check if SKU details are available
                                if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                                } else {
                                    // Retrieve the first SKU details from the list
                                    SkuDetails skuDetails = skuDetailsList.get(0);
                                    // Create billing flow parameters using the SKU details
                                    BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                                    flowParamsBuilder.setSkuDetails(skuDetails);
                                    // Launch the billing flow
                                    billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                                }
                            } else {
                                if (purchaseListener != null) {
                                    purchaseListener.onPurchasesUpdated(billingResult, null);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps the listed response codes to their error strings. Code 0 and any unlisted code keep the
     * default label_purchase_error_f3 string.
     */
    public void showError(int errorCode) {
        LogUtils.d("----showError \uff1a"+errorCode);
         int strID = R.string.label_purchase_error_f3;
        switch (errorCode) {

            case -2:
                strID = R.string.label_purchase_error_f2;
                break;
            case -1:
                strID = R.string.label_purchase_error_f1;
                break;
            case 1:
                strID = R.string.label_purchase_error_1;
                break;
            case 2:
                strID = R.string.label_purchase_error_2;
                break;
            case 3:
                strID = R.string.label_purchase_error_3;
                break;
            case 4:
                strID = R.string.label_purchase_error_4;
                break;
            case 5:
                strID = R.string.label_purchase_error_5;
                break;
            case 6:
                strID = R.string.label_purchase_error_6;
                break;
            case 7:
                strID = R.string.label_purchase_error_7;
                break;
            case 8:
                strID = R.string.label_purchase_error_8;
                break;
            case 0:
                break;
        }
        // If the resource text cannot be read, the numeric resource ID is shown instead.
        try {
            //noinspection ConstantConditions
            CharSequence str = Utils.getApp().getResources().getText(strID);
            ToastUtils.showShort(str);
        } catch (Exception e) {
            ToastUtils.showShort(String.valueOf(strID));
        }
    }

    /**
     * Prefers rows from the last successful query. The defaults may still be null if no manager
     * has been constructed.
     */
    public static List<SubscriptionBean> getSubDetails() {
        if (subDetails != null && subDetails.size() > 0) {
            DebugLog.log("---priceSubDetails--");
            return subDetails;
        } else {
            DebugLog.log("---defaultSubBean--",defaultSubDetails);
            return defaultSubDetails;
        }
    }
}
