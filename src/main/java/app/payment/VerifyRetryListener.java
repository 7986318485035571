/*
 * Retry button of the verification-failure dialog. It shows loading, then re-runs verification for
 * the same product and token with the flag set to true, while background retries pass false.
 */
package app.payment;

import android.content.DialogInterface;

public class VerifyRetryListener implements DialogInterface.OnClickListener {

    public final PayVerifyCallback callback;

    public VerifyRetryListener(PayVerifyCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiManager.getInstance().showLoading(callback.activity);
        callback.orderManager.verifyGooglePurchase(callback.activity, callback.productId, callback.token,true);
    }
}
