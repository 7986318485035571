/*
 * Builds and sends the SDK's login and account-bind requests and handles login replies. Each login
 * method calls registerDevice, logs an analytics event, fills a parameter map from the shared
 * UserManager user info, shows the loading view and posts the map with a callback object.
 * handleLoginResponse hides the loading view and reads the reply. On success it stores the session
 * through the matching UserManager call, notifies the game, re-verifies owned Google Play
 * purchases and shows server messages. Bind methods skip device registration and send only a token
 * and a name. The user info must be loaded before any login call, because it is dereferenced
 * without a null check.
 */
package app.payment;

import app.billing.purchase.BillingManager;
import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.sdk.SdkCallbackDispatcher;
import app.sdk.base.BaseManager;
import app.user.UserManager;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.HZNetUtils;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager extends BaseManager {
    /**
     * Prefixes matched at the very start of a successful login's msg. A match makes
     * handleLoginResponse show the rest of the text as an alert.
     */
    public static String errorPrefix = "100:";
    public static String alertPrefix = "#{";
    /**
     * Lazily created singleton, assigned only inside getInstance.
     */
    public static LoginManager instance;

    /**
     * Static forwarder taking the same arguments in the same order as handleLoginResponse. Pass
     * null or empty values for the fields of the login kinds not used.
     */
    public static void dispatchLoginResponse(LoginManager owner, Activity activity, JSONObject jSONObject, String password, String fbToken, String fbName, String googleToken, String googleName) throws Exception {
        owner.handleLoginResponse(activity, jSONObject, password, fbToken, fbName, googleToken, googleName);
    }

    /**
     * Sends the device activation request at most once per gameId while the preference flag is
     * set. For gameId 12 the key is "sytavel_sdk_user_register_device12". User info must already
     * exist.
     */
    public void registerDevice() {
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        // The key is the fixed prefix with gameId appended. The request goes out only when the
        // stored flag is false or missing, since the default here is false. Nothing in this method
        // sets the flag.
        if (!PrefsHelper.instance.getBoolean(new StringBuilder("sytavel_sdk_user_register_device").append(userInfo.gameId).toString(), false)) {
            Map<String, Object> params = new HashMap<>();
            params.put("gameId", userInfo.gameId);
            params.put("deviceId", userInfo.deviceId);
            // Every login and device request built here sends channel 1; the bind requests send no
            // channel.
            params.put("channel", 1);
            params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
            SdkUtils.log("请求激活设备");
            // The callback receives this manager and the same userInfo instance that was read
            // above.
            SdkUtils.sendRequest("https://www.gamesdk.example/api/device", "POST", params, new RegisterDeviceCallback(this, userInfo));
        }
    }

    public void loginWithPassword(Activity activity, String username, String password) {
        // Device registration runs before each login. It is skipped when the preference flag is
        // already true.
        registerDevice();
        SdkCallbackDispatcher.getInstance().logEvent("hz_network_request_login", SdkCallbackDispatcher.getInstance().createEventBundle());
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Unlike the Facebook and Google logins, password login sends no deviceId.
        params.put("os", userInfo.os);
        params.put("osVersion", userInfo.osVersion);
        params.put("model", userInfo.model);
        params.put("gameId", userInfo.gameId);
        params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
        params.put("channel", 1);
        params.put("locale", userInfo.lang);
        // handleLoginResponse hides this loading view as its very first step.
        UiManager.getInstance().showLoading(activity);
        // The raw password also goes to the callback so it can reach handleLoginResponse.
        SdkUtils.sendRequest("https://www.gamesdk.example/api/login", "POST", params, new LoginResponseCallback(this, activity, password));
    }

    /**
     * Same flow as loginWithPassword, but with the Facebook token and name in place of the
     * credentials, and with deviceId added.
     */
    public void loginWithFacebook(Activity activity, String fbToken, String fbName) {
        SdkUtils.log("facebook账号登录:" + fbName);
        registerDevice();
        SdkCallbackDispatcher.getInstance().logEvent("hz_network_request_fblogin", SdkCallbackDispatcher.getInstance().createEventBundle());
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("fbToken", fbToken);
        params.put("fbName", fbName);
        params.put("os", userInfo.os);
        params.put("osVersion", userInfo.osVersion);
        params.put("model", userInfo.model);
        params.put("gameId", userInfo.gameId);
        params.put("deviceId", userInfo.deviceId);
        params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
        params.put("channel", 1);
        params.put("locale", userInfo.lang);
        UiManager.getInstance().showLoading(activity);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/fblogin", "POST", params, new FacebookLoginResponseCallback(this, activity, fbToken, fbName));
    }

    /**
     * Same flow as loginWithFacebook, using the Google token and name and its own event name.
     */
    public void loginWithGoogle(Activity activity, String googleToken, String googleName) {
        SdkUtils.log("谷歌账号登录:" + googleName);
        registerDevice();
        SdkCallbackDispatcher.getInstance().logEvent("hz_network_request_googleLogin", SdkCallbackDispatcher.getInstance().createEventBundle());
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("googleToken", googleToken);
        params.put("googleName", googleName);
        params.put("os", userInfo.os);
        params.put("osVersion", userInfo.osVersion);
        params.put("model", userInfo.model);
        params.put("gameId", userInfo.gameId);
        params.put("deviceId", userInfo.deviceId);
        params.put("ssid", HZNetUtils.getWifiSSID(SytavelSDK.getInstance().getActivity()));
        params.put("channel", 1);
        params.put("locale", userInfo.lang);
        UiManager.getInstance().showLoading(activity);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/googlelogin", "POST", params, new GoogleLoginResponseCallback(this, activity, googleToken, googleName));
    }

    public static LoginManager getInstance() {
        // Double-checked locking: the lock is taken only while instance is null. The second check
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 自动登录
     */
    public void autoLogin(Activity activity, HZUserAccount item) {
        // A null account does nothing. Facebook wins when both its name and token are non-empty,
        // then Google under the same rule, else password login. For example, an empty fbToken with
        // both Google fields set picks Google.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getFbName()) && !TextUtils.isEmpty(item.getFbToken())) {
                loginWithFacebook(activity, item.getFbToken(), item.getFbName());
            } else if (!TextUtils.isEmpty(item.getGoogleName()) && !TextUtils.isEmpty(item.getGoogleToken())) {
                loginWithGoogle(activity, item.getGoogleToken(), item.getGoogleName());
            } else {
                loginWithPassword(activity, item.getUserName(), item.getUserPassword());
            }
        }
    }

    /**
     * 绑定谷歌
     */
    public void bindGoogle(Activity activity, String token, String name) {
        // Binding sends only the Google token and name, with no device, game or locale fields, and
        // does not call registerDevice.
        Map<String, Object> params = new HashMap<>();
        params.put("googleToken", token);
        params.put("googleName", name);
        UiManager.getInstance().showLoading(activity);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/bindgoogle", "POST", params, new BindGoogleCallback(this, activity));
    }

    public final void handleLoginResponse(Activity activity, JSONObject jSONObject, String password, String fbToken, String fbName, String googleToken, String googleName) throws Exception {
        // Hidden before anything else, so the loading view goes away even if parsing below throws.
        UiManager.getInstance().hideLoading(activity);
        // A null reply means the request failed. The login view is reopened, a toast is shown, and
        // a network error goes to the game through the dispatcher.
        if (jSONObject == null) {
            UiManager.getInstance().showViewWithParams(activity, UiManager.ViewType.LOGIN_VIEW, null);
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            SdkCallbackDispatcher.getInstance().onLoginFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NETWORK, "网络链接失败");
        } else if (jSONObject.getInt("code") == 0) {
            // Read before closeView, so a reply with no username throws JSONException before any
            // view change or session update.
            String username = jSONObject.getString("username");
            UiManager.getInstance().closeView(activity);
            // Same order as autoLogin: a complete Facebook pair wins. Otherwise username login
            // runs if either Google field is empty, else Google login. For example, fbToken ""
            // with googleName "b" and googleToken "c" picks Google.
            if (!TextUtils.isEmpty(fbName) && !TextUtils.isEmpty(fbToken)) {
                UserManager.getInstance().loginWithFacebook(jSONObject, fbToken, fbName);
            } else if (TextUtils.isEmpty(googleName) || TextUtils.isEmpty(googleToken)) {
                UserManager.getInstance().loginWithUsername(jSONObject, username, password);
            } else {
                UserManager.getInstance().loginWithGoogle(jSONObject, googleToken, googleName);
            }
            // uid goes straight to the game's callback, bypassing
            // SdkCallbackDispatcher.onLoginSuccess. The success event is logged on the next lines
            // instead.
            int uid = jSONObject.getInt("uid");
            if (SdkCallbackDispatcher.getInstance().callback != null) {
                SdkCallbackDispatcher.getInstance().callback.onLoginSuccess(uid);
            }
            SdkCallbackDispatcher.getInstance().logEvent("hz_login_success", SdkCallbackDispatcher.getInstance().createEventBundle());
            BillingManager billingManager = BillingManager.getInstance();
            // Without a billing client the game gets a not-initialized error, but the login still
            // counts as successful and the toasts below still show.
            if (billingManager.billing == null) {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_INIT, "请先调用 initPayments 初始化内购");
            } else {
                SdkUtils.log("获取已经内购的商品 重新验证");
                // Each already-owned purchase is sent for verification again; for example, two
                // owned purchases produce two verify calls.
                List<Purchase> purchases = billingManager.billing.queryPurchases(activity);
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        SdkUtils.log("purchase details = " + String.format(Locale.getDefault(), "skuid:%s purchaseToken:%s", purchase.getSku(), purchase.getPurchaseToken()));
                        OrderManager.getInstance().verifyGooglePurchase(SytavelSDK.getInstance().getActivity(), purchase.getSku(), purchase.getPurchaseToken(), false);
                    }
                }
            }
            // getString throws if msg is missing, which would skip the success toast after the
            // session was already stored.
            String str = jSONObject.getString("msg");
            if (str.indexOf(errorPrefix) == 0 || str.indexOf(alertPrefix) == 0) {
                // The matched prefix is cut: "100:hello" and "#{hello" both show "hello".
                ToastUtils.showAlert(activity, str.substring((str.indexOf(errorPrefix) == 0 ? errorPrefix : alertPrefix).length(), str.length()));
            }
            ToastUtils.showToast(activity, activity.getString(R.string.login_success));
        } else {
            // Any non-zero code reopens the login view, shows the server message and reports a
            // check failure with that same message.
            UiManager.getInstance().showViewWithParams(activity, UiManager.ViewType.LOGIN_VIEW, null);
            ToastUtils.showToast(activity, jSONObject.getString("msg"));
            SdkCallbackDispatcher.getInstance().onLoginFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_CHECKFAILED, jSONObject.getString("msg"));
        }
    }

    /**
     * 绑定Facebook
     */
    public void bindFacebook(Activity activity, String fbToken, String fbName) {
        // Same shape as bindGoogle, with the Facebook fields and BindFacebookCallback.
        Map<String, Object> params = new HashMap<>();
        params.put("fbToken", fbToken);
        params.put("fbName", fbName);
        UiManager.getInstance().showLoading(activity);
        SdkUtils.sendRequest("https://www.gamesdk.example/api/bindfb", "POST", params, new BindFacebookCallback(this, activity));
    }
}
