/*
 * Handles the server reply to an account registration. On success it logs a registration event,
 * logs the user in with the returned data and the given credentials, and stores the account with
 * the current time in seconds. It then notifies the listener. On a null reply or a non-zero code
 * it shows a toast and reports a registration failure, with a network or register error code.
 */
package app.payment;

import android.app.Activity;

import app.login.ui.PermissionRequester;
import app.net.JsonCallback;
import app.net.SdkUtils;
import app.sdk.SdkCallbackDispatcher;
import app.sdk.base.BaseManager;
import app.user.UserManager;

import com.sytavel.sdk.R;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.utils.ToastUtils;

import java.util.Date;

import org.json.JSONObject;

public class RegisterCallback implements JsonCallback {
    /**
     * When non-null, this must be a PermissionRequester, because onResponse casts it to that type.
     */
    public final BaseManager.Callback listener;
    public final Activity activity;
    public final String username;
    public final String password;

    public RegisterCallback(LoginManager loginManager, Activity activity, String username, String password, BaseManager.Callback callback) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.listener = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // hideLoading runs on every response, including a null one.
        UiManager.getInstance().hideLoading(this.activity);
        if (jsonObject == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            SdkCallbackDispatcher.getInstance().reportRegisFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NETWORK, "网络链接失败");
        } else if (jsonObject.getInt("code") == 0) {
            SdkCallbackDispatcher.getInstance().logEvent("hz_regis_success", SdkCallbackDispatcher.getInstance().createEventBundle());
            // The whole response JSON is passed to loginWithUsername together with the username
            // and password held by this callback.
            UserManager.getInstance().loginWithUsername(jsonObject, username, password);
            UserManager.getInstance().saveAccount(HZUserAccount.makeUserAccount(username, password, SdkUtils.toSeconds(new Date())));
            // A null listener just skips the notice. A listener of another type would fail the
            // cast with a ClassCastException.
            if (this.listener != null) {
                ((PermissionRequester) this.listener).onPermissionResult();
            }
        } else {
            ToastUtils.showToast(activity, jsonObject.getString("msg"));
            SdkCallbackDispatcher.getInstance().reportRegisFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_REGISTER_FAIL, jsonObject.getString("msg"));
        }
    }

}
