/*
 * Runnable that queries SKU details of one type, in-app or subscription, for the helper's
 * configured SKU lists. If no billing client exists, it reports a QUERY failure to all listeners
 * and stops. Otherwise it sends an asynchronous query whose result goes to the helper's SKU
 * details listener, tagged with the type and product id.
 */
package app.billing.purchase.client;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkuQueryTask implements Runnable {
    public final BillingClientHelper billing;
    public final String skuType;
    public final String productId;

    public SkuQueryTask(BillingClientHelper billing, String productId, String skuType) {
        this.billing = billing;
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public void run() {
        if (BillingClientHelper.billingClient == null) {
            for (BillingListener l : BillingClientHelper.listeners)
                l.onOperationFailed(BillingClientHelper.BillingOperation.QUERY, l.productId.equals(productId));
            return;
        }

        List<String> skuNames = new ArrayList<>();
        // A type other than INAPP or SUBS leaves the list empty, and the query is still sent.
        if (skuType.equals(BillingClient.SkuType.INAPP)) Collections.addAll(skuNames, BillingClientHelper.inAppSkus);
        else if (skuType.equals(BillingClient.SkuType.SUBS)) Collections.addAll(skuNames, BillingClientHelper.subsSkus);
      SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
      builder.setSkusList(skuNames).setType(skuType);
      // Asynchronous: run() returns at once, and the result arrives later at the listener built
      // with this type and product id.
      BillingClientHelper.billingClient.querySkuDetailsAsync(builder.build(), billing.new SkuDetailsListener(skuType,productId));
    }
}
