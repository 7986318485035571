/*
 * Checks the reply to an order status query and, when the order counts as paid, notifies the game
 * and logs an analytics event. Null replies, nonzero codes and other statuses end without any
 * callback.
 */
package app.payment;

import app.sdk.SdkCallbackDispatcher;

import android.os.Bundle;

import com.sytavel.sdk.model.SytavelSDKCallBack;

import app.net.JsonCallback;
import app.net.SdkUtils;

import org.json.JSONObject;

public class QueryOrderCallback implements JsonCallback {

    public final String orderNo ;

    /**
     * Only orderNo is stored, for the final onPaySuccess call.
     */
    public QueryOrderCallback(OrderManager orderManager,String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        if (null == json) {
            return;
        }
        if (0 == json.getInt("code")) {
            int status = json.getInt("status");
            // 状态为2或3时按支付成功处理
            if (status == 2 || status == 3) {
                // amount feeds both onQZFSuccess and the event value, which is logged with a fixed
                // USD currency; for example, an amount of 499 is logged as value 499 with currency
                // USD.
                int amount = json.getInt("amount");
                //计费回调
                SdkCallbackDispatcher dispatcher = SdkCallbackDispatcher.getInstance();
                SytavelSDKCallBack callback = dispatcher.callback;
                if (callback != null) {
                    callback.onQZFSuccess(amount);
                }

                Bundle bundle = dispatcher.createEventBundle();
                bundle.putString("currency", "USD");
                bundle.putLong("value", amount);
                dispatcher.logEvent("hz_qzf_success", bundle);

                /**
                 * 充值成功
                 */

                if (dispatcher.callback != null) {
                    // onPaySuccess receives the order number given at construction, whereas
                    // PayVerifyCallback passes a product id.
                    dispatcher.callback.onPaySuccess(orderNo);
                }
                SdkUtils.log("订单价格:" + amount);
            }
        }
    }
}
