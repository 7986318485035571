package app.billing.purchase.client;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the one billing client, its listeners and the product details found, and turns the client's
 * answers into BillingListener events. A listener's productId is the tag (the activity's class name)
 * it was registered with; events for that tag reach it with forCurrentProductId true.
 */
public class BillingClientHelper {

    public enum BillingOperation {SETUP, QUERY, PURCHASE, COMSUME}

    public static BillingClient billingClient;
    public static BillingClient.Builder builder;
    public static boolean ready = false;
    public static List<BillingListener> listeners = new ArrayList<>();
    public static String[] inAppSkus = new String[0];
    public static String[] subsSkus = new String[0];

    private static BillingClientHelper instance;

    public final PurchasesListener purchasesListener = new PurchasesListener();
    /** Product details found by the queries, by product id. */
    public final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /** The product each activity (by class name) is buying. */
    public final Map<String, String> pendingProductIds = new HashMap<>();

    public static void setSkus(String[] inApp, String[] subs) {
        inAppSkus = inApp == null ? new String[0] : inApp;
        subsSkus = subs == null ? new String[0] : subs;
    }

    public static synchronized BillingClientHelper getInstance() {
        if (instance == null) instance = new BillingClientHelper();
        return instance;
    }

    /** Called once setup finished OK: the client is ready. The held purchases are reported by queryPurchases. */
    public static void refreshPurchases(BillingClientHelper helper, String tag) {
        ready = true;
    }

    /** Tells the listeners of the purchases the store still holds (not yet consumed), if any. */
    public static void queryPurchases(BillingClientHelper helper, String tag) {
        List<Purchase> purchases = helper.queryPurchases((Activity) null);
        if (purchases == null || purchases.isEmpty()) return;
        for (BillingListener l : listeners) l.onPurchased(purchases, l.productId.equals(tag));
    }

    public static String getPendingProductId(BillingClientHelper helper, Activity activity) {
        return helper.pendingProductIds.get(activity.getLocalClassName());
    }

    public void init(Activity activity, BillingListener listener) {
        listener.productId = activity.getLocalClassName();
        listeners.add(listener);
    }

    /** True when connected; otherwise starts connecting (BillingSetupListener goes on from there). */
    public boolean isConnected(String tag) {
        if (ready) return true;
        billingClient.startConnection(new BillingSetupListener(this, tag));
        return false;
    }

    public void queryInAppSkuDetails(String tag) {
        if (inAppSkus.length > 0) new SkuQueryTask(this, tag, BillingClient.SkuType.INAPP).run();
    }

    public void querySubsSkuDetails(String tag) {
        if (subsSkus.length > 0) new SkuQueryTask(this, tag, BillingClient.SkuType.SUBS).run();
    }

    public void startSkuQuery(String tag) {
        queryInAppSkuDetails(tag);
        querySubsSkuDetails(tag);
    }

    public boolean isSupported(String productId) {
        return skuDetails.containsKey(productId);
    }

    /** Queries the product's details again; PurchaseLauncher then starts the billing flow. */
    public void launchPurchase(Activity activity, String productId) {
        pendingProductIds.put(activity.getLocalClassName(), productId);
        SkuDetails known = skuDetails.get(productId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                .setType(known != null ? known.getType() : BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new PurchaseLauncher(this, activity));
    }

    public void consumePurchase(Activity activity, String token) {
        String tag = activity.getLocalClassName();
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), (result, purchaseToken) -> {
            int code = result.getResponseCode();
            for (BillingListener l : listeners) {
                if (code == BillingClient.BillingResponseCode.OK) l.onConsumed(purchaseToken, l.productId.equals(tag));
                else l.onOperationError(BillingOperation.COMSUME, code, l.productId.equals(tag));
            }
        });
    }

    /** The in-app purchases the store still holds (not yet consumed); null when the query fails. */
    public List<Purchase> queryPurchases(Activity activity) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK ? result.getPurchasesList() : null;
    }

    public void queryPurchases(String tag) {
        queryPurchases(this, tag);
    }

    /** Hears the billing flow's outcome; activityName is the tag whose listeners it concerns. */
    public static class PurchasesListener implements PurchasesUpdatedListener {
        public String activityName;

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            int code = result.getResponseCode();
            for (BillingListener l : listeners) {
                if (code == BillingClient.BillingResponseCode.OK) l.onPurchased(purchases, l.productId.equals(activityName));
                else l.onOperationError(BillingOperation.PURCHASE, code, l.productId.equals(activityName));
            }
        }
    }

    /** Keeps the details a query found and tells the listeners, or tells them the query failed. */
    public class SkuDetailsListener implements SkuDetailsResponseListener {
        public final String type;
        public final String tag;

        public SkuDetailsListener(String type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
            int code = result.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK) {
                for (SkuDetails d : list) skuDetails.put(d.getSku(), d);
                for (BillingListener l : listeners) l.onSkuDetailsQueried(type, list, l.productId.equals(tag));
            } else {
                for (BillingListener l : listeners) l.onOperationError(BillingOperation.QUERY, code, l.productId.equals(tag));
            }
        }
    }
}
