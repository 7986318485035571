/*
 * Timer task that runs one delayed verification of a queued purchase. It cancels its own timer so
 * it fires once, then re-verifies the queued productId and token without a dialog, using the SDK's
 * current activity.
 */
package app.payment;

import com.sytavel.sdk.SytavelSDK;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RetryVerifyTask extends TimerTask {
    public final Timer timer;
    public final Map params;

    public RetryVerifyTask(OrderManager orderManager,Timer time, Map p) {
        timer = time;
        params = p;
    }

    @Override
    public void run() {
        timer.cancel();
        OrderManager.getInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(), params.get("productId").toString(), params.get("token").toString(),false);
    }
}
