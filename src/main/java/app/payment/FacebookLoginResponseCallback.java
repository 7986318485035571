package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class FacebookLoginResponseCallback implements JsonCallback {
    public final Activity activity;
    public final LoginManager loginManager;
    public final String fbToken;
    public final String fbName;

    public FacebookLoginResponseCallback(LoginManager loginManager, Activity activity, String fbToken, String fbName) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.fbToken = fbToken;
        this.fbName = fbName;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This sends an empty password and fills the Facebook slots, leaving the Google slots null,
        // which is the reverse of GoogleLoginResponseCallback.
        LoginManager.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, "", this.fbToken, this.fbName, null, null);
    }
}
