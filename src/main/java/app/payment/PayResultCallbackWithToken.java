package app.payment;

import android.app.Activity;

import app.net.JsonCallback;

import org.json.JSONObject;

public class PayResultCallbackWithToken implements JsonCallback {
    public final Activity activity;
    public final LoginManager2 loginManager;
    public final String orderId;
    public final String orderToken;

    public PayResultCallbackWithToken(LoginManager2 loginManager, Activity activity, String orderId, String orderToken) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.orderId = orderId;
        this.orderToken = orderToken;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // This sends an empty productId with the code/token slots null, and orderId and orderToken
        // fill the last two slots of dispatchLoginResponse.
        LoginManager2.dispatchLoginResponse(this.loginManager, this.activity, jsonObject, "", null, null, this.orderId, this.orderToken);
    }
}
