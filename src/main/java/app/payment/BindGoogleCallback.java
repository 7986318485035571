/*
 * Handles the server reply to a Google bind request. It hides the loading view first, whatever the
 * reply holds. A null reply shows a network-failure toast, code 0 sends onBindGoogleCompleted to
 * the current SDK view, and any other code toasts the server's msg text.
 */
package app.payment;

import app.net.JsonCallback;
import app.sdk.base.SdkFrameView;

import android.app.Activity;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import org.json.JSONObject;

public class BindGoogleCallback implements JsonCallback {
    public final Activity activity;

    public BindGoogleCallback(LoginManager owner, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) throws Exception {
        UiManager.getInstance().hideLoading(this.activity);
        if (response == null) {
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.network_fail));
            return;
        }
        // Code 0 is success. Any other code falls through to the message toast at the end.
        if (response.getInt("code") == 0) {
            SdkFrameView view = UiManager.getInstance().currentView;
            if (view != null) {
                view.sendEvent("onBindGoogleCompleted", null);
            }
            return;
        }
        ToastUtils.showToast(this.activity, response.getString("msg"));
    }
}
