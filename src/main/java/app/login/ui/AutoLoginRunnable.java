/*
 * Runs the delayed automatic login that AutoLoginView schedules, handing the first saved account
 * to LoginManager.autoLogin.
 */
package app.login.ui;

import android.app.Activity;

import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.model.HZUserInfoModel;

import app.payment.LoginManager;
import app.user.UserManager;

public class AutoLoginRunnable implements Runnable {
    public final AutoLoginView autoLoginView;

    public AutoLoginRunnable(AutoLoginView autoLoginView) {
        this.autoLoginView = autoLoginView;
    }

    @Override
    public void run() {
        // User info is read when the delay ends, not when the task is scheduled; get(0) below
        // needs at least one stored account.
        HZUserInfoModel hzUserInfoModel = UserManager.getInstance().getUserInfo();
        if (hzUserInfoModel != null) {
            HZUserAccount hzUserAccount = hzUserInfoModel.accouts.get(0);
            if (hzUserAccount != null) {
                // The view's context must be an Activity, or the cast throws.
                LoginManager.getInstance().autoLogin((Activity) AutoLoginView.getAutoLoginContext(autoLoginView), hzUserAccount);
            }
        }
    }
}
