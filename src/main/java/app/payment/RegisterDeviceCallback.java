/*
 * Records that device registration was answered for a game. Any non-null reply sets a per-gameId
 * preference flag. A non-zero code is also logged and reported as a login failure with a parameter
 * error.
 */
package app.payment;

import app.net.JsonCallback;
import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.sdk.SdkCallbackDispatcher;

import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserInfoModel;

import org.json.JSONObject;

public class RegisterDeviceCallback implements JsonCallback {

    public final HZUserInfoModel userModel;

    public RegisterDeviceCallback(LoginManager loginManager, HZUserInfoModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void onResponse(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return;
        }
        // The flag is set before the code check, so failed replies set it too. A null reply leaves
        // it unset.
        PrefsHelper.instance.putBoolean("sytavel_sdk_user_register_device" + userModel.gameId, true);
        if (jsonObject.getInt("code") == 0) {
            SdkUtils.log("注册设备成功");
        } else {
            SdkUtils.log(jsonObject.getString("msg"));
            SdkCallbackDispatcher.getInstance().onLoginFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_PARAM, "注册设备--" + jsonObject.getString("msg"));
        }
    }

}
