package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class LoginResponseCallback implements JsonCallback {
    public final Activity activity;
    public final LoginManager loginManager;
    public final String password;

    public LoginResponseCallback(LoginManager loginManager, Activity activity, String password) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This passes the password and leaves both the Facebook and the Google pair null; the
        // response goes through as received, even when null.
        LoginManager.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, this.password, null, null, null, null);
    }
}
