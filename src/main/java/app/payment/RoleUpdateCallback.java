/*
 * Reports the outcome of the role upload. Success is only logged, while a null reply or a nonzero
 * code goes to the dispatcher as an SDK failure, with the network error code or the unknown error
 * code and the server message.
 */
package app.payment;

import app.sdk.SdkCallbackDispatcher;
import app.net.JsonCallback;
import app.net.SdkUtils;

import com.sytavel.sdk.SytavelSdkDefines;

import org.json.JSONObject;

public class RoleUpdateCallback implements JsonCallback {

    public RoleUpdateCallback(RoleInfoManager manager) {

    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        if (null == json) {
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NETWORK, "更新角色--网络链接失败");
            return;
        }
        if (0 == json.getInt("code")) {
            SdkUtils.log("更新角色成功");
        } else {
            SdkUtils.log(json.getString("msg"));
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_UNKNOWN, json.getString("msg"));
        }
    }
}
