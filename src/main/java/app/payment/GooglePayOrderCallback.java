/*
 * Handles the server reply to a billing order and, on success, starts the purchase for the order's
 * productId. A null reply or a nonzero code hides loading, shows a toast and reports a pay
 * failure. Code 0 logs an hz_pay_start event and hands off to BillingClientHelper.launchPurchase,
 * or reports a not-initialised SDK failure when BillingManager has no billing helper yet.
 */
package app.payment;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.os.Bundle;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.utils.ToastUtils;

import app.billing.purchase.BillingManager;
import app.billing.purchase.client.BillingClientHelper;
import app.net.JsonCallback;
import app.net.SdkUtils;

import java.util.Map;

import org.json.JSONObject;

public class GooglePayOrderCallback implements JsonCallback {

    public final Activity activity;
    public final Map params;

    /**
     * The OrderManager argument is not stored; only the activity and the parameter map are kept.
     */
    public GooglePayOrderCallback(OrderManager orderManager, Activity activity, Map m) {
        this.activity = activity;
        this.params = m;
    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        if (null == json) {
            UiManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NETWORK, "网络链接失败");
            return;
        }
        if (0 == json.getInt("code")) {
            SdkCallbackDispatcher dispatcher = SdkCallbackDispatcher.getInstance();
            Bundle bundle = dispatcher.createEventBundle();
            dispatcher.logEvent("hz_pay_start", bundle);
            SdkUtils.log("GameSdkLog-----充值下单成功 " + json.getString("msg"));
            SdkUtils.log("GameSdkLog-----请求谷歌购买 ");
            BillingManager billingManager = BillingManager.getInstance();
            // The map must hold productId, since toString on a missing entry throws.
            String productId = params.get("productId").toString();
            BillingClientHelper clientHelper = billingManager.billing;
            // A null helper means the purchase is not launched; the failure message tells the game
            // to call initPayments first.
            if (clientHelper == null) {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_INIT, "请先调用 initPayments 初始化内购");
            } else {
                clientHelper.launchPurchase(activity, productId);
            }
        } else {
            UiManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, json.getString("msg"));
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_RECHARGE_FAILED, json.getString("msg"));
        }
    }
}
