/*
 * Handles the outcome of connecting the billing client for one product id and fans it out to every
 * listener registered with the helper. On a successful connection it refreshes and queries
 * purchases and starts the SKU query before telling listeners setup finished. Each listener is
 * told whether the event concerns its own product id.
 */
package app.billing.purchase.client;

import app.net.SdkUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {
  public final BillingClientHelper billing;
  public final String productId;

  public BillingSetupListener(BillingClientHelper billing, String productId) {
    this.billing = billing;
    this.productId = productId;
  }

  @Override
  public void onBillingServiceDisconnected() {
    // Every registered listener is notified; no reconnection is attempted here.
    for (BillingListener l : BillingClientHelper.listeners) l.onDisconnected();
    SdkUtils.log("google内购初始化失败:onBillingServiceDisconnected");
  }

  @Override
  public void onBillingSetupFinished(BillingResult result) {
    // On OK the steps run in this order: refresh purchases, start the SKU query, query purchases,
    // then notify listeners.
    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      BillingClientHelper.refreshPurchases(billing,productId);
      billing.startSkuQuery(productId);
      BillingClientHelper.queryPurchases(billing,productId);
      for (BillingListener l : BillingClientHelper.listeners) l.onSetupFinished(l.productId.equals(productId));
    } else {
      SdkUtils.log("google内购初始化失败:onSetupFail:code="+result.getResponseCode());
      // Any non-OK code becomes a SETUP error carrying that code, flagged per listener by matching
      // product id.
      for (BillingListener l : BillingClientHelper.listeners) l.onOperationError(BillingClientHelper.BillingOperation.SETUP, result.getResponseCode(), l.productId.equals(productId));
    }
  }
}
