package app.login.ui;

import android.app.Activity;

import app.payment.LoginManager2;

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
        LoginManager2 loginManager2 = LoginManager2.getInstance();
        loginManager2.loginWithPassword(activity, username, password);
    }
}
