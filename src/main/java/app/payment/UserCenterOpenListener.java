/*
 * Floating view listener whose one action opens the SDK user center. The FloatingShower passed in
 * is not kept.
 */
package app.payment;

import app.login.ui.floating.FloatingView;

import com.sytavel.sdk.SytavelSDK;

public class UserCenterOpenListener implements FloatingView.FloatingViewListener {

    public UserCenterOpenListener(FloatingShower owner) {
    }

    public void onUserCenterOpen() {
        SytavelSDK.getInstance().openUserCenter();
    }
}
