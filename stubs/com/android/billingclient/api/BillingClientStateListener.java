// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store is not on this
// machine, so the client answers unpaid. Only the members the app calls are here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
