/*
 * Request code 9001 goes to GoogleSignInManager; any other code goes to Facebook's callback
 * manager, but only when that manager exists. In onActivityResult the SDK handling runs before the
 * superclass; in the other overrides the superclass runs first.
 */
package com.sytavel.sdk;

import app.payment.FacebookManager;
import app.payment.GoogleSignInManager;

import android.app.Activity;
import android.content.Intent;

/**
 * 如果使用非appcompat的话，需要继承此类
 */
public class SytavelSDKActivity extends Activity {

    /**
     * Base for apps that don't use AppCompat. It forwards lifecycle, permission and activity
     * results to SytavelSDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SytavelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        SytavelSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        // Only calls the superclass; SytavelSDK has no pause hook to forward to.
        super.onPause();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        SytavelSDK.getInstance().onUserLeaveHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the AppCompat base, there is no file-chooser branch for code 10000 here, so such
        // results go to Facebook's manager.
        if (requestCode == 9001) { /** google login */
            GoogleSignInManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            if (null != FacebookManager.getInstance().callbackManager) {
                FacebookManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
