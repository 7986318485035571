/*
 * Cancel button of the verification-failure dialog. Instead of dropping the order, it queues the
 * token and productId in pendingOrders, resets retryCount to zero and calls
 * OrderManager.retryVerify, so verification continues in the background.
 */
package app.payment;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class VerifyCancelListener implements DialogInterface.OnClickListener {

    public final PayVerifyCallback callback;

    public VerifyCancelListener(PayVerifyCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", callback.token);
        params.put("productId", callback.productId);
        callback.orderManager.pendingOrders.add(params);
        callback.orderManager.retryCount = 0;
        OrderManager.retryVerify(callback.orderManager);
    }
}
