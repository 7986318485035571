/*
 * Close button of the payment chooser: asks UiManager to close the view, casting the chooser's
 * context to an Activity.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.payment.UiManager;

public class KfCloseClickListener implements View.OnClickListener {
    public final KfView kfView;

    public KfCloseClickListener(KfView kfView) {
        this.kfView = kfView;
    }

    public void onClick(View view) {
        UiManager.getInstance().closeView((Activity) kfView.context);
    }
}
