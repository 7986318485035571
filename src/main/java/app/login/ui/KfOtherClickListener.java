/*
 * Switches from the payment chooser to the in-app web payment page. It closes the chooser, then
 * builds a KfWebView from the same context and params map and shows it animated.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.payment.UiManager;

public class KfOtherClickListener implements View.OnClickListener {
    public final KfView kfView;

    public KfOtherClickListener(KfView kfView) {
        this.kfView = kfView;
    }

    public void onClick(View view) {
        UiManager.getInstance().closeView((Activity) kfView.context);
        KfWebView kfWebView = new KfWebView((Activity) kfView.context, kfView.params);
        UiManager.getInstance().showViewAnimated((Activity) kfView.context, kfWebView, true);
    }
}
