package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's result of a request.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
