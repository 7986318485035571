/*
 * Switches from the auto-login screen to the full login view when its button is clicked. It asks
 * UiManager to show LOGIN_VIEW on the view's context, which must be an Activity.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.payment.UiManager;

public class LoginClickListener implements View.OnClickListener {
    public final AutoLoginView autoLoginView;

    public LoginClickListener(AutoLoginView autoLoginView) {
        this.autoLoginView = autoLoginView;
    }

    @Override
    public void onClick(View view) {
        UiManager.getInstance().showView((Activity) AutoLoginView.getLoginContext(autoLoginView), UiManager.ViewType.LOGIN_VIEW);
    }
}
