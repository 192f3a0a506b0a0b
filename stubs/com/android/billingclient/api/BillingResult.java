// Stand-in for the Google Play Billing client (com.android.billingclient:billing 4.x): billing is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "BillingResult " + responseCode;
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
