/*
 * Handles the server's verification of a completed Google purchase. On success it consumes the
 * purchase by its token, notifies the game with the product id from the reply, resets the retry
 * counter and calls OrderManager.retryVerify to carry on with queued orders. On failure the
 * outcome depends on showDialog. A user-facing check shows a non-cancellable dialog offering retry
 * or cancel and reports a verification failure. A background check queues the token and productId
 * in pendingOrders and calls retryVerify.
 */
package app.payment;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.app.AlertDialog;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.ToastUtils;

import app.billing.purchase.BillingManager;
import app.billing.purchase.client.BillingClientHelper;
import app.net.JsonCallback;
import app.net.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 订单支付结果的回调
 */
public class PayVerifyCallback implements JsonCallback {

    public final Boolean showDialog;
    public final Activity activity;
    public final OrderManager orderManager;

    public final String token;
    public final String productId;

    public PayVerifyCallback(OrderManager orderManager, Boolean showDialog, Activity activity, String productId, String token) {
        this.orderManager = orderManager;
        this.showDialog = showDialog;
        this.activity = activity;
        this.token = token;
        this.productId = productId;
    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        // showDialog marks a user-facing check, such as the one VerifyRetryListener starts after
        // showing a loading view.
        if (showDialog) {
            UiManager.getInstance().hideLoading(this.activity);
        }
        // A null reply and a nonzero code are treated alike, since either way the purchase is
        // still unverified.
        if (null == json || 0 != json.getInt("code")) {
            if (showDialog) {
                //显示是否重新支付订单的弹框
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // setCancelable(false) forces a choice: VerifyRetryListener re-runs the check with
                // the dialog, and VerifyCancelListener queues the order for background retry.
                builder.setCancelable(false);
                builder.setTitle(activity.getString(R.string.receipt1));
                builder.setMessage(activity.getString(R.string.receipt2));
                builder.setPositiveButton(activity.getString(R.string.receipt3), new VerifyRetryListener(this));
                builder.setNegativeButton(activity.getString(R.string.cancel), new VerifyCancelListener(this));
                builder.show();

                SdkCallbackDispatcher.getInstance().onPayFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_RECHARGE_VERIFIED_FAILED, "订单验证失败");

            } else {

                //重新走补单流程
                Map<String, Object> params = new HashMap<>();
                params.put("token", token);
                params.put("productId", productId);
                orderManager.pendingOrders.add(params);
                OrderManager.retryVerify(orderManager);
            }
        } else {
            SdkUtils.log("GameSdkLog-----订单验证成功 " + json.getString("msg"));
            // The product id passed to onPaySuccess comes from the reply, not from the field; a
            // reply without it throws before the purchase is consumed.
            String googleProductId = json.getString("productId");
            //消耗该商品
            BillingManager billingManager = BillingManager.getInstance();
            BillingClientHelper clientHelper = billingManager.billing;
            if (clientHelper == null) {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_INIT, "请先调用 initPayments 初始化内购");
            } else {
                clientHelper.consumePurchase(activity, token);
            }
            // 回调充值成功
            if (showDialog) {
                ToastUtils.showToast(activity, activity.getString(R.string.pay_success));
            }
            SytavelSDKCallBack callback = SdkCallbackDispatcher.getInstance().callback;
            if (callback != null) {
                callback.onPaySuccess(googleProductId);
            }
            //重新开始支付确认
            orderManager.retryCount = 0;
            OrderManager.retryVerify(orderManager);
        }
    }
}
