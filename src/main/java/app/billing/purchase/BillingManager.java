/*
 * Keeps one lazily created manager that holds the latest in-app and subscription SKU detail lists,
 * plus a nested listener that reacts to billing events. The listener stores queried SKU lists on
 * the outer manager and sends each new purchase to the order manager for verification. It turns
 * setup, query, purchase and consume failures into log lines, UI updates and a recharge-failure
 * callback to the SDK dispatcher.
 */
package app.billing.purchase;

import app.sdk.SdkCallbackDispatcher;
import app.payment.OrderManager;
import app.payment.UiManager;
import app.billing.purchase.client.BillingClientHelper;
import app.billing.purchase.client.BillingListener;
import app.net.SdkUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

public class BillingManager {

    public static BillingManager instance;

    /**
     * Replaced as a whole each time a query of the matching type returns; null until the first
     * such query.
     */
    public List<SkuDetails> inAppSkuDetails;
    public List<SkuDetails> subsSkuDetails;

    public BillingClientHelper billing;

    public PurchaseCallback purchaseListener;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, so later calls
     * return the stored one directly.
     */
    public static BillingManager getInstance() {
        if (null == instance) {
            synchronized (BillingManager.class) {
                if (null == instance) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * An inner class rather than a static one, so its handlers can write the enclosing manager's
     * SKU lists; creating it needs a BillingManager instance.
     */
    public class PurchaseCallback extends BillingListener {
        public PurchaseCallback(BillingActionMap billingActionMap) {

        }

        @Override
        public void onSetupFinished(boolean isMain) {
            SdkUtils.log("内购服务初始化完成");
        }

        @Override
        public void onSkuDetailsQueried(String type, List<SkuDetails> skuDetailsList, boolean isMain) {
            SdkUtils.log("查询商品信息成功");
            // A type that is neither INAPP nor SUBS leaves both lists untouched, but the details
            // are still logged and the SDK callback still fires.
            if (type.equals(BillingClient.SkuType.INAPP)) inAppSkuDetails = skuDetailsList;
            else if (type.equals(BillingClient.SkuType.SUBS)) subsSkuDetails = skuDetailsList;

            for (SkuDetails s : skuDetailsList) {
                SdkUtils.log("skuDetails = " + String.format(Locale.getDefault(), "skuType:%s id:%s price:%s", type, s.getSku(), s.getPrice()));
            }

            // The SDK callback is optional; it receives only the SKU type, and the caller reads
            // the refreshed list from this manager.
            SytavelSDKCallBack sdkCallback = SdkCallbackDispatcher.getInstance().callback;
            if (sdkCallback != null) {
                sdkCallback.onInAppQuerySuccess(type);
            }
        }

        @Override
        public void onPurchased(List<Purchase> purchases, boolean isMain) {
            SdkUtils.log("购买商品成功");
            // Each purchase in the batch is verified on its own, using its SKU and purchase token.
            for (Purchase p : purchases) {
                SdkUtils.log("purchase details = " + String.format(Locale.getDefault(), "onPurchaseSuccess skuid:%s purchaseToken:%s", p.getSku(), p.getPurchaseToken()));
                //校验订单
                OrderManager.getInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(), p.getSku(), p.getPurchaseToken(), true);
            }
        }

        @Override
        public void onConsumed(String purchaseToken, boolean isMain) {
            SdkUtils.log("消耗商品成功 purchaseToken:" + purchaseToken);
        }

        @Override
        public void onOperationFailed(BillingClientHelper.BillingOperation op, boolean isMain) {
            // Only PURCHASE gets user feedback, a toast and the loading indicator hidden, because
            // it follows a user action; the other operations are only logged.
            switch (op) {
                case SETUP:
                    SdkUtils.log("内购初始化发生错误");
                    break;
                case QUERY:
                    SdkUtils.log("内购查询发生错误");
                    break;
                case PURCHASE:
                    ToastUtils.showToast(SytavelSDK.getInstance().getActivity(), SytavelSDK.getInstance().getActivity().getString(R.string.pay_api_error));
                    UiManager.getInstance().hideLoading(SytavelSDK.getInstance().getActivity());
                    SdkUtils.log("内购发起发生错误");
                    break;
                case COMSUME:
                    SdkUtils.log("内购完成订单发生错误");
                    break;
            }
            // Runs after every branch, so setup, query and consume failures also reach the SDK as
            // recharge failures.
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_RECHARGE_FAILED, "发生错误:" + op.name());
        }

        @Override
        public void onOperationError(BillingClientHelper.BillingOperation op, int responseCode, boolean isMain) {
            SdkUtils.log("内购操作失败:" + op.name() + " responseCode = " + responseCode);
            UiManager.getInstance().hideLoading(SytavelSDK.getInstance().getActivity());
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_RECHARGE_FAILED, "操作失败:" + op.name() + " responseCode = " + responseCode);
        }

        @Override
        public void onDisconnected() {
        }
    }

}
