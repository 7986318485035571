package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class PayResultCallback implements JsonCallback {
    public final Activity activity;
    public final LoginManager2 loginManager;
    public final String productId;

    public PayResultCallback(LoginManager2 loginManager, Activity activity, String productId) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This passes productId and leaves both the code/token pair and the id/token pair null;
        // the response goes through as received, even when null.
        LoginManager2.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, this.productId, null, null, null, null);
    }
}
