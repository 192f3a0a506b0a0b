// Stand-in for the Google Play Billing client (com.android.billingclient:billing 4.x): billing is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
