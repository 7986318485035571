// Stand-in for Google Play Billing: hears how a billing flow ended (USER_CANCELED unless a test set BillingClient.paidForTests).
// Not the real library.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
