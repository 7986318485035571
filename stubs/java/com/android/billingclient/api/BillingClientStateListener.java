// Stand-in for Google Play Billing: hears that the stand-in client connected (it always does, on the main looper).
// Not the real library.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
