/*
 * Handles a tap on the Google Pay option of the payment chooser. It reads productId and amount
 * from the chooser's params map, checks both, and then either shows a toast or closes the chooser
 * and starts an order. The params map must hold both keys, and amount must parse as an int, or
 * onClick throws.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import app.billing.purchase.client.BillingClientHelper;
import app.payment.OrderManager;
import app.payment.UiManager;

public class GooglePayClickListener implements View.OnClickListener {
    public final KfView kfView;

    public GooglePayClickListener(KfView kfView) {
        this.kfView = kfView;
    }

    public void onClick(View view) {
        Object productId = kfView.params.get("productId");
        // A product that BillingClientHelper does not report as supported stops here with a toast,
        // before the amount is read.
        if (!BillingClientHelper.getInstance().isSupported(productId.toString())) {
            ToastUtils.showToast((Activity) kfView.context, kfView.context.getString(R.string.gpay_tips1));
        } else {
            int amount = Integer.parseInt(kfView.params.get("amount").toString());
            // The accepted range is 6 to 2500 inclusive. For example, 5 or 2501 shows the second
            // tip, and 6 or 2500 goes on to the order.
            if (amount > 2500 || amount < 6) {
                ToastUtils.showToast((Activity) kfView.context, kfView.context.getString(R.string.gpay_tips2));
            } else {
                // The chooser is closed before createPayOrder runs, so the order flow starts with
                // the chooser already gone.
                UiManager.getInstance().closeView((Activity) kfView.context);
                OrderManager.getInstance().createPayOrder((Activity) kfView.context, kfView.params);
            }
        }
    }
}
