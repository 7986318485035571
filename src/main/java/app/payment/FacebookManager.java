/*
 * Lazily creates one shared instance that starts Facebook login to bind an account and issues the
 * profile request that follows it. ensureCallbackManager registers FacebookLoginCallback once;
 * that callback calls requestProfile, whose Graph reply goes to FacebookGraphCallback. Both
 * callbacks read the activity field for toasts and reset the shared bindMode field.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.utils.LogUtils;

import java.util.Arrays;

/**
 *
 * facebook登录管理
 *
 */
public class FacebookManager {

    public static FacebookManager instance = null;
    public CallbackManager callbackManager;
    public Activity activity;
    public Boolean bindMode;

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }
        return instance;
    }

    public void startBind() {
        activity = SytavelSDK.getInstance().getActivity();
        ensureCallbackManager();
        // Without the Facebook library, ensureCallbackManager leaves callbackManager null and the
        // bind is dropped before the login dialog starts.
        if (callbackManager == null) {
            return;
        }

        bindMode = true;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 请求个人信息
     */
    public void requestProfile(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken,
                new FacebookGraphCallback(this));

        Bundle parameters = new Bundle();
        // token_for_business is requested along with id, name and email because
        // FacebookGraphCallback rejects a reply that lacks it.
        parameters.putString("fields", "id, name, email, token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public final void ensureCallbackManager() {
        try {
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
            }
        } catch (NoClassDefFoundError e) {
            LogUtils.i("Facebook登录失败 未集成Facebook登录api:" + e.getMessage());
        }
    }
}
