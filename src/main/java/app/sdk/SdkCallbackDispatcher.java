/*
 * Singleton that sits between the SDK and the game's callback. Each SytavelSDKCallBack method
 * forwards to callback when one is set, and the login, pay and qzf methods also log a Firebase
 * Analytics event. logEvent and setUserProperty do nothing while the SDK's firebaseAnalytics is
 * null. createEventBundle builds the common event payload from the current user info.
 */
package app.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;

public class SdkCallbackDispatcher implements SytavelSDKCallBack {
    public static SdkCallbackDispatcher instance;
    /**
     * Set by the game. While it is null, forwarding is skipped but events are still logged.
     */
    public SytavelSDKCallBack callback = null;
    /**
     * Becomes true only when onShareGame forwards to a set callback; nothing in this class resets
     * it.
     */
    public Boolean shareGameTriggered = false;

    public static SdkCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (SdkCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new SdkCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Registration failures are logged only, not forwarded to the game callback.
     */
    public void reportRegisFail(int code, String msg) {
        Bundle event = createEventBundle();
        event.putInt("code", code);
        event.putString("msg", msg);
        logEvent("hz_regis_fail", event);
    }


    @Override
    public void onInAppQuerySuccess(String goods) {
        if (this.callback != null) {
            this.callback.onInAppQuerySuccess(goods);
        }
    }

    @Override
    public void onLoginFail(int code, String msg) {
        if (this.callback != null) {
            this.callback.onLoginFail(code, msg);
        }
        // The common bundle is extended with the failure code and message before it is logged.
        Bundle event = createEventBundle();
        event.putInt("code", code);
        event.putString("msg", msg);
        logEvent("hz_login_fail", event);
    }

    @Override
    public void onLoginSuccess(int uid) {
        if (this.callback != null) {
            this.callback.onLoginSuccess(uid);
        }
        logEvent("hz_login_success", createEventBundle());
    }

    @Override
    public void onPayFail(int code, String msg) {
        if (this.callback != null) {
            this.callback.onPayFail(code, msg);
        }
        Bundle event = createEventBundle();
        event.putInt("code", code);
        event.putString("msg", msg);
        logEvent("hz_pay_fail", event);
    }

    @Override
    public void onPaySuccess(String goodsInfo) {
        if (this.callback != null) {
            this.callback.onPaySuccess(goodsInfo);
        }
    }

    @Override
    public void onQZFSuccess(int uid) {
        if (this.callback != null) {
            this.callback.onQZFSuccess(uid);
        }
        Bundle event = createEventBundle();
        event.putString("currency", "USD");
        event.putLong("value", uid);
        logEvent("hz_qzf_success", event);
    }

    @Override
    public void onSdkFail(int code, String msg) {
        if (this.callback != null) {
            this.callback.onSdkFail(code, msg);
        }
    }

    @Override
    public void onShareGame(HZShareInfo shareInfo) {
        // With no callback set, the share is dropped and the flag stays unchanged.
        if (callback != null) {
            shareGameTriggered = true;
            callback.onShareGame(shareInfo);
        }
    }

    @Override
    public void onSwitchAccount() {
        if (this.callback != null) {
            this.callback.onSwitchAccount();
        }
    }

    @Override
    public void onUpdateLanguage(String lang) {
        if (this.callback != null) {
            this.callback.onUpdateLanguage(lang);
        }
    }


    public void logEvent(String event, Bundle bundle) {
        // The event is dropped whenever firebaseAnalytics is null.
        if (SytavelSDK.getInstance().firebaseAnalytics != null) {
            SytavelSDK.getInstance().firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void setUserProperty(String name, String value) {
        if (SytavelSDK.getInstance().firebaseAnalytics != null) {
            SytavelSDK.getInstance().firebaseAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * Returns a new Bundle on each call. deviceId is added whenever user info exists, and uid only
     * when userId is non-empty; for example, an empty userId gives a bundle holding deviceId
     * alone.
     */
    public Bundle createEventBundle() {
        Bundle event = new Bundle();
        HZUserInfoModel info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            event.putString("deviceId", info.deviceId);
            if (!TextUtils.isEmpty(info.userId)) {
                event.putString("uid", info.userId);
            }
        }
        return event;
    }

}
