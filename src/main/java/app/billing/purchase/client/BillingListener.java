package app.billing.purchase.client;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Every callback is a no-op here, so subclasses override only what they need.
 */
public class BillingListener {
  /**
   * Must be set before events arrive, because dispatchers call equals on it to compute
   * forCurrentProductId.
   */
  public String productId = null;

  /**
   * Invoked after the connection has been established.
   */
  public void onSetupFinished(boolean forCurrentProductId) {
  }

  /**
   * Invoked after the connection to Google Play has been lost.
   */
  public void onDisconnected() {
  }

  /**
   * Invoked with the <code>SkuDetails</code> found by a query of the given type.
   */
  public void onSkuDetailsQueried(String skuType, List<SkuDetails> skuDetailsList, boolean forCurrentProductId) {
  }

  /**
   * Invoked with the token of a consumed purchase.
   */
  public void onConsumed(String token, boolean forCurrentProductId) {
  }

  /**
   * Invoked when an operation could not be carried out.
   */
  public void onOperationFailed(BillingClientHelper.BillingOperation operation, boolean forCurrentProductId) {
  }

  /**
   * Invoked with the purchases that have been made.
   */
  public void onPurchased(List<Purchase> purchases, boolean forCurrentProductId) {
  }

  /**
   * Invoked after an operation has returned an error response code.
   */
  public void onOperationError(BillingClientHelper.BillingOperation operation, int responseCode, boolean forCurrentProductId) {
  }
}
