/*
 * Runnable that logs in with a username and password taken when it was built. It calls
 * LoginManager.loginWithPassword on the stored Activity. RegisterView posts it through a Handler
 * to run the login after a delay.
 */
package app.login.ui;

import android.app.Activity;

import app.payment.LoginManager;

public class LoginDelayTask implements Runnable {
    public final Activity activity;
    public final String username;
    public final String password;

    public LoginDelayTask(RegisterView registerView, Activity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    public void run() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.loginWithPassword(activity, username, password);
    }
}
