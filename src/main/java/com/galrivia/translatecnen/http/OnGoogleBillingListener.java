package com.galrivia.translatecnen.http;

import android.util.Log;

import com.android.billingclient.api.Purchase;

/**
 * Receives the results of a purchase from GoogleBillingUtil; this one logs them. A purchase
 * takes effect through MainActivity's query on resume.
 */
public class OnGoogleBillingListener {

    /**
     * Called once for each purchase in an OK update. Nothing is granted here.
     */
    public void onPurchaseSuccess(Purchase purchase) {
        Log.e("gucdxj", "purchased " + purchase.getSku());
    }

    public void onFail(int responseCode) {
        Log.e("gucdxj", "purchase failed " + responseCode);
    }
}
