/*
 * Receives the SKU detail query result for a pending purchase and opens the billing flow for the
 * first returned SKU on the given activity. When no details come back, it reports a PURCHASE
 * failure to every registered listener. Each listener is flagged by whether it owns the pending
 * product id.
 */
package app.billing.purchase.client;

import android.app.Activity;

import app.net.SdkUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PurchaseLauncher implements SkuDetailsResponseListener {
  public final BillingClientHelper billing;
  public final Activity activity;

  public PurchaseLauncher(BillingClientHelper billing, Activity activity) {
    this.billing = billing;
    this.activity = activity;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
    // The result code is not checked; only a null or empty list counts as failure.
    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
      SdkUtils.log("内购列表为空");
      String productId = BillingClientHelper.getPendingProductId(billing, activity);
      for (BillingListener l : BillingClientHelper.listeners)
        l.onOperationFailed(BillingClientHelper.BillingOperation.PURCHASE, l.productId.equals(productId));
    } else {
      // Only the first SKU is bought, even when the query returned several.
      BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
      BillingClientHelper.billingClient.launchBillingFlow(activity, params);
    }
  }
}
