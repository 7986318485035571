package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class PayResultCallbackWithCode implements JsonCallback {
    public final Activity activity;
    public final LoginManager2 loginManager;
    public final String orderCode;
    public final String orderToken;

    public PayResultCallbackWithCode(LoginManager2 loginManager, Activity activity, String orderCode, String orderToken) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.orderCode = orderCode;
        this.orderToken = orderToken;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This sends an empty productId and fills the code/token slots, leaving the id/token slots
        // null, which is the reverse of PayResultCallbackWithToken.
        LoginManager2.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, "", this.orderCode, this.orderToken, null, null);
    }
}
