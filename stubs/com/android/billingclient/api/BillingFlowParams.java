// Stand-in for the Google Play Billing client (com.android.billingclient:billing 4.x): billing is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

/** cu and cv are the names the code calls for setObfuscatedAccountId and setObfuscatedProfileId. */
public final class BillingFlowParams {
    private SkuDetails skuDetails;
    private String accountId = "";
    private String profileId = "";

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getAccountId() {
        return accountId;
    }

    String getProfileId() {
        return profileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder cu(String obfuscatedAccountId) {
            params.accountId = obfuscatedAccountId;
            return this;
        }

        public Builder cv(String obfuscatedProfileId) {
            params.profileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
