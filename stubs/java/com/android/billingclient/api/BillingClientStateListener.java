// Stand-in for Google Play Billing (com.android.billingclient), which no registry serves here.
// It holds only what the app calls; see BillingClient for how it answers.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
