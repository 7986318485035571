/*
 * Handles the server reply to an order-creation request and routes the purchase to one of three
 * payment paths. A null reply or a nonzero code hides the loading view, shows a toast and reports
 * a pay failure through the dispatcher. Code 0 builds a parameter map from the role and order
 * fields captured at construction. The reply's official value then picks the path: "2" opens the
 * THREE_VIEW screen, "1" opens a KfWebView overlay, and any other value goes to in-app billing
 * through OrderManager.createPayOrder after a product check and an amount check.
 */
package app.payment;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.ToastUtils;

import app.billing.purchase.client.BillingClientHelper;
import app.login.ui.KfWebView;
import app.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateOrderCallback implements JsonCallback {

    /**
     * Order and role details captured when the request was sent; they are copied into the
     * parameter map once the server answers, so the reply only has to supply the routing fields.
     */
    public final HZUserInfoModel userInfo;
    public final Activity activity;
    public final String server;
    public final long roleId;
    public final String roleName;
    public final String outOrderNo;
    public final int amount;
    public final String productId;
    public final int level;
    public final OrderManager orderManager;

    public CreateOrderCallback(OrderManager orderManager,
                        Activity activity,
                        HZUserInfoModel userInfo,
                        String server,
                        long roleId,
                        String roleName,
                        String outOrderNo,
                        int amount,
                        String productId,
                        int level) {
        this.orderManager = orderManager;
        this.activity = activity;
        this.userInfo = userInfo;
        this.server = server;
        this.roleId = roleId;
        this.roleName = roleName;
        this.outOrderNo = outOrderNo;
        this.amount = amount;
        this.productId = productId;
        this.level = level;
    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        // A null reply counts as a network failure: the loading view is dismissed first so the
        // screen is not left blocked, then the game gets the network error code.
        if (null == json) {
            UiManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NETWORK, activity.getString(R.string.network_fail));
        } else if (json.getInt("code") == 0) {
            UiManager.getInstance().hideLoading(activity);
            // official, mode and discount are read with getString, so a code-0 reply missing any
            // of them throws a JSONException out of onResponse before any view opens, even on the
            // billing path, which never uses mode or discount.
            final String official = json.getString("official");
            final String mode = json.getString("mode");
            final String discount = json.getString("discount");
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("gameId", userInfo.gameId);
            params.put("server", server);
            params.put("roleId", roleId);
            params.put("rolename", roleName);
            params.put("outOrderNo", outOrderNo);
            params.put("amount", amount);
            params.put("productId", productId);
            params.put("level", level);
            // Only the two non-billing paths add mode and discount; the billing path sends the map
            // without them.
            if (official.equals("2")) {
                //3Pay
                params.put("mode", mode);
                params.put("discount", discount);
                UiManager.getInstance().showViewWithParams(activity,UiManager.ViewType.THREE_VIEW,params);
            } else if (official.equals("1")) {
                //webView
                params.put("mode", mode);
                params.put("discount", discount);
                KfWebView webView =new KfWebView(activity,params);
                UiManager.getInstance().showViewAnimated(activity, webView,true);
            } else {
                //googlePay

                if (!BillingClientHelper.getInstance().isSupported(productId)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.gpay_tips1));
                    return;
                }
                // Accepted amounts are 6 through 2500 inclusive: 5 or 2501 is rejected, while 6
                // and 2500 pass.
                if (amount > 2500 || amount < 6) {
                    ToastUtils.showToast(activity, activity.getString(R.string.gpay_tips2));
                    return;
                }
                // 下单
                orderManager.createPayOrder(activity,params);
            }
        } else {
            UiManager.getInstance().hideLoading(activity);
            ToastUtils.showToast(activity, json.getString("msg"));
            SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_RECHARGE_FAILED, json.getString("msg"));
        }
    }
}
