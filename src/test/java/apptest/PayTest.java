/*
 * Robolectric payment tests. Each starts the app, logs a fresh account in and initialises three
 * products, one of which the store does not know. A dynamic proxy sits in front of the app's SDK
 * callback and records every call into heard before passing it on. The tests pay through the
 * page's payOrder message and check the server's orders and purchase tokens, what the store still
 * owns, toasts, dialogs and the JavaScript the page hears. They cover Google Play purchases, the
 * web pay view in its own window, failed verification with its retry queue, and the order status
 * rules.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.billing.purchase.client.BillingClientHelper;
import app.billing.purchase.client.BillingListener;
import app.login.ui.KfView;
import app.login.ui.KfWebView;
import app.payment.OrderManager;
import app.sdk.SdkCallbackDispatcher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.SytavelSDKCallBack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.SdkServer;

public class PayTest extends AppTestBase {
    /** Every call the app's SDK callback got, e.g. "onQZFSuccess[60]". */
    private final List<String> heard = new ArrayList<>();

    /** Starts the app, listens to its SDK callback, logs in and lets the page init payments. */
    private void ready() throws Exception {
        launch();
        // The app's own callback is kept, so that the proxy can forward each call to it unchanged
        // after recording it as the method name plus Arrays.toString of the arguments.
        SytavelSDKCallBack app = SdkCallbackDispatcher.getInstance().callback;
        SdkCallbackDispatcher.getInstance().callback = (SytavelSDKCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SytavelSDKCallBack.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return method.invoke(app, args);
                });
        registerAndLogin();
        // "nope" is not a product the store offers, so it gets no SKU details.
        prompt("initPayments", "[[\"gem.60\",\"gem.300\",\"nope\"]]");
    }

    /** The page's payOrder value: roleId, server, roleName, level, amount, outOrderNo, productId. */
    private void payOrder(int amount, String productId) throws Exception {
        // The value is a JSON array in the page's order, with only the amount and the product id
        // changing.
        prompt("payOrder", "[1001,\"s1\",\"Hero\",10," + amount + ",\"OUT1\",\"" + productId + "\"]");
    }

    /** Pays (tapping a pay-mode button if given); the toast shown, or "order" when the server got one. */
    private String pay(int amount, String productId, String button) throws Exception {
        // Toasts and orders are counted first; a new order wins over a toast, and "none" means
        // neither happened.
        int toasts = ShadowToast.shownToastCount();
        int orders = SdkServer.orders.size();
        payOrder(amount, productId);
        if (button != null) {
            tap(button);
        }
        return SdkServer.orders.size() > orders ? "order" : ShadowToast.shownToastCount() > toasts ? lastToast() : "none";
    }

    private KfWebView webPayView() {
        KfWebView found = null;
        // Scans every view attached to the activity's window manager; the last KfWebView found is
        // kept, and null means no pay window is open.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof KfWebView) {
                found = (KfWebView) v;
            }
        }
        return found;
    }

    private String webPay(KfWebView view, String message, String value) throws Exception {
        // The prompt goes to the pay window's own WebView, from its loaded URL, not to the game
        // page.
        return promptTo(view.webView, shadowOf(view.webView).getLastLoadedUrl(), message, value);
    }

    private List<Purchase> store() {
        // Asks the store for the purchases it still holds, meaning those neither consumed nor
        // cleared.
        return BillingClientHelper.getInstance().queryPurchases((Activity) null);
    }

    /** The server has seen each token the store hands out before the app verifies it (a replayed receipt). */
    private void serverSeesPurchasesFirst() {
        // Records each purchased token on the server as soon as the store reports it, so the app's
        // later verification finds the token already used.
        BillingListener seen = new BillingListener() {
            @Override
            public void onPurchased(List<Purchase> purchases, boolean forCurrentProductId) {
                for (Purchase p : purchases) {
                    SdkServer.purchaseTokens.add(p.getPurchaseToken());
                }
            }
        };
        seen.productId = "";
        // Inserted at index 0, so this listener runs before the app's own listeners.
        BillingClientHelper.listeners.add(0, seen);
    }

    /** Waits (real time, for java.util.Timer tasks) until the page hears the call. */
    private void waitPageHears(String call) throws Exception {
        // Uses a deadline on the real clock, because java.util.Timer tasks do not follow the
        // looper's clock; it checks every 50 ms for up to 5 s, and the final assertion reports the
        // last script heard.
        long end = System.currentTimeMillis() + 5000;
        while (!call.equals(pageHeard()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(call, pageHeard());
    }

    @Test
    public void initPaymentsStoresTheProductsAndASecondInitFails() throws Exception {
        ready();
        assertEquals("gem.60", SytavelSDK.getInstance().getGoogleSkuDetails("gem.60").getSku());
        assertEquals("gem.300", SytavelSDK.getInstance().getGoogleSkuDetails("gem.300").getSku());
        assertNull(SytavelSDK.getInstance().getGoogleSkuDetails("nope"));
        assertTrue(heard.toString(), heard.contains("onInAppQuerySuccess[inapp]"));
        // A second init, even with a different product, is refused with code -21 and adds nothing.
        SytavelSDK.getInstance().initPayments(activity, new String[] {"gem.980"}, null);
        settle();
        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("onSdkFail[-21,")));
        assertNull(SytavelSDK.getInstance().getGoogleSkuDetails("gem.980"));
    }

    @Test
    public void payOrderWithGooglePayCreatesTheOrderAndTheUnpaidStoreFails() throws Exception {
        ready();
        // Without paidForTests the store purchase fails after the order was created, so the page
        // hears -400 and the store keeps nothing.
        payOrder(60, "gem.60");
        SdkServer.Order order = SdkServer.orders.values().iterator().next();
        assertEquals("gem.60", order.productId);
        assertEquals(60, order.amount);
        // roleId and level are concatenated as JSON numbers, while the other fields are read as
        // strings.
        assertEquals("s1 1001 Hero OUT1 10", order.body.get("server").getAsString() + " " + order.body.get("roleId")
                + " " + order.body.get("rolename").getAsString() + " " + order.body.get("outOrderNo").getAsString()
                + " " + order.body.get("level"));
        assertTrue(pageHeard(), pageHeard().startsWith("javascript:onPayFail(-400, "));
        assertTrue(store().isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        ready();
        // The paid purchase is verified, which records its token on the server, and then consumed,
        // so the store is empty again.
        BillingClient.paidForTests = true;
        payOrder(300, "gem.300");
        assertEquals("javascript:onPaySuccess(\"gem.300\")", pageHeard());
        assertEquals(1, SdkServer.purchaseTokens.size());
        assertTrue(store().isEmpty());
        assertEquals(activity.getString(R.string.pay_success), lastToast());
    }

    @Test
    public void webPayViewReportsThePaidOrderOnClose() throws Exception {
        ready();
        // With official set to "1", payOrder opens the web pay window instead of Google Play, and
        // its URL carries the order fields with mode=1.
        SdkServer.official = "1";
        payOrder(60, "gem.60");
        KfWebView view = webPayView();
        assertTrue(shadowOf(view.webView).getLastLoadedUrl().startsWith("https://www.sdk-portal.example/api/pay/kf.html?"
                + "gameId=1035&server=s1&roleId=1001&rolename=Hero&amount=60&productId=gem.60&outOrderNo=OUT1&mode=1"));
        // A server order W100 with status 2 and amount 60; naming it and closing the window
        // reports the amount to the app and the order number to the page.
        SdkServer.addOrder("W100", 2, 60, "gem.60");
        webPay(view, "zfOrderNo", "W100");
        webPay(view, "close", "");
        assertTrue(heard.toString(), heard.contains("onQZFSuccess[60]"));
        assertEquals("javascript:onPaySuccess(\"W100\")", pageHeard());
        assertNull(webPayView());
    }

    @Test
    public void googlePayNeedsAKnownProductAndAnAmountFrom6To2500() throws Exception {
        ready();
        // An uninitialised product gets tips1; amounts 5 and 2501 get tips2; 6 and 2500, the
        // bounds, create orders; no pay-mode screen opens.
        assertEquals(activity.getString(R.string.gpay_tips1), pay(60, "gem.980", null));
        assertEquals(activity.getString(R.string.gpay_tips2), pay(5, "gem.60", null));
        assertEquals("order", pay(6, "gem.60", null));
        assertEquals("order", pay(2500, "gem.60", null));
        assertEquals(activity.getString(R.string.gpay_tips2), pay(2501, "gem.60", null));
        assertNull(screen());
    }

    @Test
    public void payModeScreenChecksProductAndAmountOrOpensTheWebPayView() throws Exception {
        ready();
        // With official set to "2", payOrder first opens the pay-mode screen, and its Google
        // button applies the same product and amount checks.
        SdkServer.official = "2";
        assertEquals(activity.getString(R.string.gpay_tips1), pay(60, "nope", "btn_google"));
        assertEquals(activity.getString(R.string.gpay_tips2), pay(5, "gem.60", "btn_google"));
        assertEquals("order", pay(6, "gem.60", "btn_google"));
        assertEquals("order", pay(2500, "gem.300", "btn_google"));
        assertEquals(activity.getString(R.string.gpay_tips2), pay(2501, "gem.60", "btn_google"));
        payOrder(60, "gem.60");
        assertTrue(screen() instanceof KfView);
        // The other-pay button closes the pay-mode screen and opens the web pay window with the
        // same order fields.
        tap("btn_other");
        assertNull(screen());
        assertTrue(shadowOf(webPayView().webView).getLastLoadedUrl().contains("&amount=60&productId=gem.60&"));
    }

    @Test
    public void failedVerificationOffersARetryAndCancelQueuesOne() throws Exception {
        ready();
        BillingClient.paidForTests = true;
        // Because the server already knows the token, verification is refused: a receipt dialog
        // appears, the page hears -401, and the purchase stays in the store unconsumed.
        serverSeesPurchasesFirst();
        payOrder(60, "gem.60");
        AlertDialog first = dialog();
        assertEquals(activity.getString(R.string.receipt1), shadowOf(first).getTitle().toString());
        assertTrue(pageHeard(), pageHeard().startsWith("javascript:onPayFail(-401, "));
        assertEquals(1, store().size());
        tapDialog(AlertDialog.BUTTON_POSITIVE); // verifies again: refused again, so a new dialog
        assertNotNull(dialog());
        assertNotSame(first, dialog());
        assertEquals(1, store().size());
        SdkServer.purchaseTokens.clear(); // the server now accepts the token
        tapDialog(AlertDialog.BUTTON_NEGATIVE); // queued; the first retry runs at once
        waitPageHears("javascript:onPaySuccess(\"gem.60\")");
        assertTrue(store().isEmpty());
        // Success also empties the queue of pending orders.
        assertTrue(OrderManager.getInstance().pendingOrders.isEmpty());
    }

    @Test
    public void reverificationRetriesStopAtEightPerPendingOrder() throws Exception {
        ready();
        BillingClient.paidForTests = true;
        serverSeesPurchasesFirst();
        payOrder(60, "gem.60");
        String token = store().get(0).getPurchaseToken();
        // With the count already at 8, a refused re-verification still queues the order, but no
        // further retry is made.
        OrderManager.getInstance().retryCount = 8; // the budget for one pending order is spent
        prompt("login", ""); // the auto login re-verifies what the store holds; the server refuses it
        // The 3100 ms cover the 3 s wait of the auto-login, which re-verifies the held purchase.
        waitMs(3100);
        assertTrue(pageHeard(), pageHeard().startsWith("javascript:onLoginSuccess("));
        assertEquals(1, OrderManager.getInstance().pendingOrders.size());
        assertEquals(token, OrderManager.getInstance().pendingOrders.get(0).get("token"));
        assertEquals(8, OrderManager.getInstance().retryCount);
    }

    @Test
    public void webPayReportsOnlyOrdersWithStatus2Or3() throws Exception {
        ready();
        SdkServer.official = "1";
        // B1 has status 1 and A3 has status 3 with amount 98; "missing" does not exist on the
        // server.
        SdkServer.addOrder("B1", 1, 60, "gem.60");
        SdkServer.addOrder("A3", 3, 98, "gem.980");
        for (String no : new String[] {"B1", "missing", "A3"}) {
            payOrder(60, "gem.60");
            KfWebView view = webPayView();
            webPay(view, "zfOrderNo", no);
            // backGame closes the pay window whatever the order's status is.
            webPay(view, "backGame", "");
            assertNull(webPayView());
            if (!no.equals("A3")) {
                // Checked only before A3, because A3 is expected to add success entries.
                assertFalse(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("onPaySuccess") || s.startsWith("onQZF")));
            }
        }
        // The amount reported is the server order's 98, not the 60 passed to payOrder.
        assertTrue(heard.toString(), heard.contains("onQZFSuccess[98]"));
        assertEquals("javascript:onPaySuccess(\"A3\")", pageHeard());
    }
}
