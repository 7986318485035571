/*
 * Receives the Graph API profile reply requested by FacebookManager.requestProfile and turns it
 * into a login or an account bind. The token_for_business value is the key handed to LoginManager,
 * and the bindMode flag set by FacebookManager.startBind decides which of the two calls is made.
 * Each branch resets bindMode to false, so a later reply is not taken as a bind.
 */
package app.payment;

import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import app.net.SdkUtils;

import org.json.JSONObject;

public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    public final FacebookManager facebookManager;

    public FacebookGraphCallback(FacebookManager facebookManager) {
        this.facebookManager = facebookManager;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            // optString returns an empty string for a missing field, so a reply without a business
            // token falls into the empty check below instead of throwing.
            String id = object.optString("id");
            String name = object.optString("name");
            String email = object.optString("email");
            String token = object.optString("token_for_business");

            if (TextUtils.isEmpty(token)) {
                facebookManager.bindMode = false;
                ToastUtils.showToast(facebookManager.activity, facebookManager.activity.getString(R.string.network_fail));
                return;
            }

            SdkUtils.log("Facebook登录成功 id: " + id);
            SdkUtils.log("Facebook登录成功 name: " + name);
            SdkUtils.log("Facebook登录成功 email: " + email);
            SdkUtils.log("Facebook登录成功 token_for_business: " + token);
            if (facebookManager.bindMode) {
                LoginManager.getInstance().bindFacebook(facebookManager.activity, token, name);
            } else {
                LoginManager.getInstance().loginWithFacebook(facebookManager.activity, token, name);
            }
            facebookManager.bindMode = false;
        } else {
            facebookManager.bindMode = false;
            ToastUtils.showToast(facebookManager.activity, facebookManager.activity.getString(R.string.network_fail));
        }
    }
}
