package app.payment;

import app.sdk.SdkCallbackDispatcher;
import app.net.JsonCallback;
import app.net.SdkUtils;

import org.json.JSONObject;

public class RoleUpdateCallback implements JsonCallback {

    public RoleUpdateCallback(RoleInfoManager manager) {

    }

    @Override
    public void onResponse(JSONObject json) throws Exception {
        if (null == json) {
            SdkCallbackDispatcher.getInstance().onSdkFail(-2, "更新角色--网络链接失败");
            return;
        }
        if (0 == json.getInt("code")) {
            SdkUtils.log("更新角色成功");
        } else {
            SdkUtils.log(json.getString("msg"));
            SdkCallbackDispatcher.getInstance().onSdkFail(-1, json.getString("msg"));
        }
    }
}
