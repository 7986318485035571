// Stand-in for Google Play Billing: hears a consume answered OK, or ITEM_NOT_OWNED for an unknown or consumed token.
// Not the real library.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
