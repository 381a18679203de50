package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's parameters of a purchase flow; the stand-in client needs
 * none of them.
 */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
