/*
 * Handles the server reply to a Facebook bind request. It clears the loading indicator, then
 * either tells the current SDK view that binding finished or shows a toast with the
 * network-failure text or the server's message.
 */
package app.payment;

import android.app.Activity;

import app.net.JsonCallback;
import app.sdk.base.SdkFrameView;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

import org.json.JSONObject;

public class BindFacebookCallback implements JsonCallback {
    public final Activity activity;

    public BindFacebookCallback(LoginManager loginManager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        // Loading is hidden before any check, so the spinner goes away on null, success and error
        // replies alike.
        UiManager.getInstance().hideLoading(this.activity);
        if (jsonObject == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.network_fail));
            return;
        }
        // A code of 0 means success. Any other code shows the server's msg text.
        if (jsonObject.getInt("code") == 0) {
            final SdkFrameView currentView = UiManager.getInstance().getCurrentView();
            if (currentView != null) {
                currentView.sendEvent("onBindFaceBookCompleted", null);
            }
        } else {
            ToastUtils.showToast(activity, jsonObject.getString("msg"));
        }
    }

}
