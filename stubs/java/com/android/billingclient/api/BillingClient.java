// Stand-in for Google Play Billing (com.android.billingclient): no billing service is rebuilt. Connecting
// succeeds, product queries are answered from the list in stubs/products.txt (unknown ids left out), every
// billing flow answers unpaid (USER_CANCELED) unless a test sets paidForTests, and the purchases so made stay
// in a static store until consumed. Callbacks arrive on the main looper. Not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /** Set only by test code: when true a billing flow buys the product instead of answering unpaid. */
    public static boolean paidForTests = false;

    /** The store's purchases not yet consumed, by token; kept by the store, so it outlives any client. */
    static final Map<String, Purchase> owned = new LinkedHashMap<>();

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener l) {
        post(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        Map<String, String> prices = new HashMap<>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/products.txt"))) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 2 && !f[0].startsWith("#")) prices.put(f[0], f[1]);
            }
        } catch (IOException e) {
            post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (prices.containsKey(sku)) found.add(new SkuDetails(sku, prices.get(sku), params.type));
        }
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean paid = paidForTests;
        post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase p = new Purchase(params.skuDetails.getSku(), UUID.randomUUID().toString());
            owned.put(p.getPurchaseToken(), p);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(p));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        post(() -> l.onConsumeResponse(new BillingResult(owned.remove(params.token) != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token));
    }

    /** All purchases here are of listed (in-app) products, so the type is not told apart. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(owned.values()));
    }
}
