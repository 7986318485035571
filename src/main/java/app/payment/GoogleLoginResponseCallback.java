package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class GoogleLoginResponseCallback implements JsonCallback {
    public final Activity activity;
    public final LoginManager loginManager;
    public final String googleToken;
    public final String googleName;

    public GoogleLoginResponseCallback(LoginManager loginManager, Activity activity, String googleToken, String googleName) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.googleToken = googleToken;
        this.googleName = googleName;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This sends an empty password with the Facebook slots null, and googleToken and googleName
        // fill the last two slots of dispatchLoginResponse.
        LoginManager.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, "", null, null, this.googleToken, this.googleName);
    }
}
