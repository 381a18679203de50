/*
 * Keeps one Play billing client for the whole app and a map from each live activity to its
 * listener. An activity registers with addOnGoogleBillingListener, then build creates the client
 * the first time, and purchase results fan out to every registered listener. queryPurchasesInApp
 * and purchaseInApp use the client, so build must have run first. onDestroy drops an activity's
 * listener and ends the client when none remain, so the next build starts a new one.
 */
package com.galrivia.translatecnen.http;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app billing over the Play billing client: one client for the app, and a listener per
 * activity that receives the results of purchases.
 */
public class GoogleBillingUtil {
    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();
    /**
     * Static and shared by all callers; it stays empty until setSkus runs, and until then
     * queryPurchasesInApp returns nothing.
     */
    private static List<String> inAppSkus = new ArrayList<>();

    /**
     * Keyed by activity, so registering again for the same activity replaces its listener; entries
     * stay until onDestroy removes them.
     */
    private final Map<Activity, OnGoogleBillingListener> listeners = new HashMap<>();
    private BillingClient billingClient;

    private GoogleBillingUtil() {
    }

    /**
     * The in-app products whose purchases queryPurchasesInApp reports; the app sells no
     * subscriptions, so subsSkus is not kept.
     */
    public static void setSkus(String[] inAppSkus, String[] subsSkus) {
        GoogleBillingUtil.inAppSkus = Arrays.asList(inAppSkus);
    }

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity,
            OnGoogleBillingListener listener) {
        listeners.put(activity, listener);
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        if (billingClient == null) {
            // Built from the application context, so the client does not hold the activity that
            // first called build.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                            for (OnGoogleBillingListener listener : listeners.values()) {
                                // Only an OK code with a list counts as success; OK with a null
                                // list goes to onFail with the OK code.
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        listener.onPurchaseSuccess(purchase);
                                    }
                                } else {
                                    listener.onFail(result.getResponseCode());
                                }
                            }
                        }
                    })
                    .build();
        }
        return this;
    }

    /**
     * The owned in-app purchases of the skus given to setSkus.
     */
    public List<Purchase> queryPurchasesInApp(Activity activity) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList()) {
            if (inAppSkus.contains(purchase.getSku())) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    public void purchaseInApp(Activity activity, String sku) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSku(sku).setType(BillingClient.SkuType.INAPP).build());
    }

    public void onDestroy(Activity activity) {
        listeners.remove(activity);
        // Ends the client only when the last listener is gone.
        if (listeners.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
