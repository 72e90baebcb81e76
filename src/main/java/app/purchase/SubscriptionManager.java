package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.norletor.gridpost.R;
import com.tencent.mmkv.MMKV;

import app.purchase.bean.SubscriptionBean;
import app.util.DebugLog;

import j.c.a.a.c0;
import j.c.a.a.d0;
import j.c.a.a.n_2;
import j.c.a.a.u_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * A utility class for managing in-app subscriptions within the application.
 * This class wraps the Google Play Billing Library (BillingClient) to handle
 * connection, purchasing, and validation of subscription products.
 */
public class SubscriptionManager implements j.c.a.a.e_2 {
    // List of available subscription SKU IDs
    public static ArrayList<String> SUB_SKUS = new ArrayList<>();

    static {
        SUB_SKUS.add("gridpost.v1.weekly.all_features");
        SUB_SKUS.add("gridpost.v1.monthly.all_features");
        SUB_SKUS.add("gridpost.v1.half_year.all_features");
        SUB_SKUS.add("gridpost.v1.yearly.all_features");
    }

    public j.c.a.a.c billingClient;
    // Acknowledgement results are not handled
    public j.c.a.a.b consumeResponseListener = new j.c.a.a.b() {

    };

    public j.c.a.a.i_2 purchaseListener;
    public SubscriptionListener uiListener;
    public List<j.c.a.a.j_2> skuDetailsList;
    public ActivityCallback pendingCallback = null;
    public static List<SubscriptionBean> subDetails;
    public static List<SubscriptionBean> defaultSubDetails;

    public SubscriptionManager(Context context) {
        j.e.a.a.b.a("init----:");
        // Listener that handles billing updates
        j.c.a.a.i_2 purchasesUpdatedListener = (billingResult, purchases) -> {

            j.e.a.a.b.a("setListener----:" + billingResult.a + "  " + billingResult.b);
            // Handle the result of the billing operation
            int responseCode = billingResult.a;
            if (responseCode == 0 && purchases != null && purchases.size() > 0) {
                j.c.a.a.h_2 purchase = purchases.get(0);
                if (purchase != null) {
                    boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                    if (!acknowledged) {
                        JSONObject purchaseJson = purchase.c;
                        String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        j.c.a.a.a params = new j.c.a.a.a();
                        params.a = token;
                        j.c.a.a.c val = billingClient;
                        j.c.a.a.b listener = consumeResponseListener;
                        j.c.a.a.d clientImpl = (j.c.a.a.d) val;
                        if (!clientImpl.a()) {
                            j.c.a.a.g_2 result = u_2.l;
                            if (listener == null) {
                                throw null;
                            }
                        } else if (TextUtils.isEmpty(params.a)) {
                            j.k.b.b.g.f.a.b("BillingClient", "Please provide a valid purchase token.");
                            j.c.a.a.g_2 result = u_2.i;
                            if (listener == null) {
                                throw null;
                            }
                        } else if (!clientImpl.m) {
                            j.c.a.a.g_2 result = u_2.b;
                            if (listener == null) {
                                throw null;
                            }
                        } else if (clientImpl.a(new c0(clientImpl, params, listener), 30000L, new d0(listener)) == null) {
                            clientImpl.b();
                            if (listener == null) {
                                throw null;
                            }
                        }
                    }
                }
                MMKV.c("VV").a("v", hasActiveSubscription());
                if (uiListener != null) {
                    uiListener.onPurchaseSuccess();
                }
            } else if (uiListener != null) {
                uiListener.onPurchaseCancelled();
            }
        };

        // Check if the context is valid
        if (context != null) {
            billingClient = new j.c.a.a.d(null, context, purchasesUpdatedListener);
            billingClient.a(this);

            // Initialize default subscription details if not already set
            if (defaultSubDetails == null || defaultSubDetails.size() <= 0) {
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
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
    }

    public int connectionState;

    public interface SubscriptionListener {
        void onBillingConnected();
        void onBillingFailed();
        void onPurchaseSuccess();
        void onPurchaseCancelled();
        void onSubscriptionVerified();
    }

    public abstract class ActivityCallback {
        public WeakReference<Activity> activityRef;
        public ActivityCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public abstract void onBillingReady(j.c.a.a.c billingClient);
    }

    @Override
    public void a(j.c.a.a.g_2 billingResult) {
        j.e.a.a.b.a("onBillingSetupFinished----:" + billingResult.a + "  " + billingResult.b);
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            if (uiListener != null) {
                uiListener.onBillingConnected();
            }
            persistState(false);
            j.c.a.a.k_2 paramsBuilderSub = new j.c.a.a.k_2();
            paramsBuilderSub.a = "subs";

            ArrayList subSkuList = new ArrayList<>(SUB_SKUS);
            paramsBuilderSub.b = subSkuList;

            billingClient.a(paramsBuilderSub, (billingResult1, skuDetailsList) -> {
                try{
                    if (billingResult1.a == 0) {
                        if (skuDetailsList != null) {
                            this.skuDetailsList = skuDetailsList;
                            Collections.sort(skuDetailsList, (first, second) -> {
                                long price1 = first.b.optLong("price_amount_micros");
                                long price2 = second.b.optLong("price_amount_micros");
                                return (int) (price1-price2);
                            });
                            subDetails = new ArrayList<>();
                            for (j.c.a.a.j_2 skuDetails: skuDetailsList) {
                                SubscriptionBean subBean=new SubscriptionBean();
                                subBean.sku=skuDetails.a();
                                subBean.index=getSubIndex(skuDetails.a());
                                subBean.price=skuDetails.b.optString("price");
                                subBean.title=getSubscriptionTitle(subBean.sku);
                                subBean.secondaryTitle=getSubscriptionTitle1(subBean.sku);
                                subBean.priceTag=formatPriceTag(subBean.price,subBean.sku);
                                subBean.freeTrialText=getFreeTrialText(subBean.price,subBean.sku);
                                subBean.freeTrialLabel=getFreeTrialLabel(subBean.sku);
                                subBean.available =true;
                                subDetails.add(subBean);
                            }
                            Log.e("billing_",subDetails.toString());
                        }
                    } else {
                        showError(billingResult1.a);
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
                j.e.a.a.b.a("purchaseListener");
                uiListener.onBillingFailed();
            }
            showError(billingResult.a);
        }
    }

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

    public String getSubscriptionTitle(String sku) {
        switch(sku) {
            case "gridpost.v1.weekly.all_features":
                return Utils.a().getString(R.string.purchase_sub_week_title);
            case "gridpost.v1.monthly.all_features":
                return Utils.a().getString(R.string.purchase_sub_month_title);
            case "gridpost.v1.half_year.all_features":
                return Utils.a().getString(R.string.purchase_sub_half_year_title);
            case "gridpost.v1.yearly.all_features":
                return Utils.a().getString(R.string.purchase_sub_year_title);
        }
        return "";
    }

    public String getSubscriptionTitle1(String sku) {
        switch(sku) {
            case "gridpost.v1.weekly.all_features":
                return Utils.a().getString(R.string.purchase_sub_week_title1);
            case "gridpost.v1.monthly.all_features":
                return Utils.a().getString(R.string.purchase_sub_month_title1);
            case "gridpost.v1.half_year.all_features":
                return Utils.a().getString(R.string.purchase_sub_half_year_title1);
            case "gridpost.v1.yearly.all_features":
                return Utils.a().getString(R.string.purchase_sub_year_title1);
        }
        return "";
    }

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

    public String formatPriceTag(String price, String sku) {
        String fmt="";
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_week_tag);
                break;
            case "gridpost.v1.monthly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_month_tag);
                break;
            case "gridpost.v1.half_year.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_half_year_tag);
                break;
            case "gridpost.v1.yearly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_year_tag);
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
                return Utils.a().getString(R.string.purchase_sub_week_free_tag);
            case "gridpost.v1.monthly.all_features":
                return Utils.a().getString(R.string.purchase_sub_month_free_tag);
            case "gridpost.v1.half_year.all_features":
                return Utils.a().getString(R.string.purchase_sub_half_year_free_tag);
            case "gridpost.v1.yearly.all_features":
                return Utils.a().getString(R.string.purchase_sub_year_free_tag);

        }
        return "";
    }

    public String getFreeTrialText(String price, String sku) {
        String fmt="";
        switch (sku) {
            case "gridpost.v1.weekly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_week_tag1);
                break;
            case "gridpost.v1.monthly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_month_tag1);
                break;
            case "gridpost.v1.half_year.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_half_year_tag1);
                break;
            case "gridpost.v1.yearly.all_features":
                fmt = Utils.a().getString(R.string.purchase_sub_year_tag1);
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
        subBean.secondaryTitle=getSubscriptionTitle1(sku);
        subBean.priceTag=formatPriceTag(subBean.price,sku);
        subBean.freeTrialText=getFreeTrialText(subBean.price,sku);
        subBean.index=getSubIndex(sku);
        subBean.available =true;
        subBean.sku=sku;
    }

    public void persistState(boolean notifyVerified) {
        MMKV mmkv = MMKV.c("VV");
        boolean active = hasActiveSubscription();
        mmkv.a("v", active);
        if (notifyVerified && mmkv.a("v")&&uiListener!=null) {
            uiListener.onSubscriptionVerified();
        }
    }

    public boolean hasActiveSubscription() {
        boolean verified = false;

        // Query the owned subscriptions, waiting at most five seconds
        j.c.a.a.d clientImpl = (j.c.a.a.d) billingClient;
        j.c.a.a.h_2.a purchasesResult;
        if (!clientImpl.a()) {
            purchasesResult = new j.c.a.a.h_2.a(u_2.l, null);
        } else if (TextUtils.isEmpty("subs")) {
            j.k.b.b.g.f.a.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new j.c.a.a.h_2.a(u_2.f, null);
        } else {
            Future future = clientImpl.a(new n_2(clientImpl, "subs"), 5000L, null);
            try {
                purchasesResult = (j.c.a.a.h_2.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new j.c.a.a.h_2.a(u_2.m, null);
            } catch (Exception e) {
                purchasesResult = new j.c.a.a.h_2.a(u_2.j, null);
            }
        }
        if (purchasesResult.b.a == 0) {
            List<j.c.a.a.h_2> purchases = purchasesResult.a;
            if (purchases != null && purchases.size() > 0) {
                for (j.c.a.a.h_2 purchase : purchasesResult.a) {
                    String productId = purchase.c.optString("productId");
                    if (productId.contains("all_features")) {
                        verified = true;
                        break;
                    }
                }
            }
        }
        return verified;
    }

    public class SubscriptionRefresher extends ActivityCallback{
        public SubscriptionRefresher(Activity activity) {
            super(activity);
        }

        @Override
        public void onBillingReady(j.c.a.a.c billingClient) {
            if (billingClient != null) {
                persistState(true);
            }
        }
    }

    public class ProductPurchaser extends ActivityCallback{
        public final String productId;
        public ProductPurchaser(Activity activity, String productId) {
            super(activity);
            this.productId = productId;
        }

        @Override
        public void onBillingReady(j.c.a.a.c billingClient) {
            Activity activity = activityRef.get();
            if (activity != null) {
                if (skuDetailsList != null && skuDetailsList.size() != 0 || productId == null) {

                    for (j.c.a.a.j_2 skuDetails : skuDetailsList) {
                        // Compare the product ID of the SKU details with the specified product ID
                        if (TextUtils.equals(skuDetails.a(), productId)) {
                            // Create billing flow parameters with the matching SKU details
                            j.c.a.a.f_2.a flowParamsBuilder = new j.c.a.a.f_2.a();
                            ArrayList<j.c.a.a.j_2> flowSkuList = new ArrayList<>();
                            flowSkuList.add(skuDetails);
                            flowParamsBuilder.b = flowSkuList;
                            // Launch the billing flow
                            billingClient.a(activity, flowParamsBuilder.a());
                            break;  // Exit loop after launching the billing flow
                        }
                    }
                } else {
                    final List<String> skuList = new ArrayList<>();
                    skuList.add(productId);
                    // Create query parameters using the provided productId
                    List paramsList = new ArrayList(skuList);
                    j.e.a.a.b.a("execute---");
                    j.c.a.a.k_2 params = new j.c.a.a.k_2();
                    params.a = "subs";
                    params.b = paramsList;
                    // Query SKU details using the billing client
                    billingClient.a(params, new j.c.a.a.l_2() {
                        @Override
                        public void a(j.c.a.a.g_2 billingResult, List<j.c.a.a.j_2> skuDetailsList) {
                            if (billingResult.a == 0) {
                                // Check if SKU details are available
                                if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                                } else {
                                    // Retrieve the first SKU details from the list
                                    j.c.a.a.j_2 skuDetails = skuDetailsList.get(0);
                                    // Create billing flow parameters using the SKU details
                                    j.c.a.a.f_2.a flowParamsBuilder = new j.c.a.a.f_2.a();
                                    ArrayList<j.c.a.a.j_2> flowSkuList = new ArrayList<>();
                                    flowSkuList.add(skuDetails);
                                    flowParamsBuilder.b = flowSkuList;
                                    // Launch the billing flow
                                    billingClient.a(activity, flowParamsBuilder.a());
                                }
                            } else {
                                if (purchaseListener != null) {
                                    purchaseListener.a(billingResult, null);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public void showError(int errorCode) {
        j.e.a.a.b.a("----showError \uff1a"+errorCode);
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
        try {
            //noinspection ConstantConditions
            CharSequence str = Utils.a().getResources().getText(strID);
            Utils.a(new j.e.a.a.e_2(str, Toast.LENGTH_SHORT));
        } catch (Exception e) {
            Utils.a(new j.e.a.a.e_2(String.valueOf(strID), Toast.LENGTH_SHORT));
        }
    }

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
