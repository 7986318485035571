/*
 * Sends the game's role details to the server, dropping calls that arrive within 500 ms of the
 * last one sent. Each call first registers the device through LoginManager, even when the upload
 * is then skipped. The parameter map is stored on UserManager.extras before it is posted, and
 * RoleUpdateCallback handles the reply.
 */
package app.payment;

import com.sytavel.sdk.model.HZUserInfoModel;

import app.net.SdkUtils;
import app.sdk.base.BaseManager;
import app.user.UserManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 上传角色信息(数据收集)
 *
 */
public class RoleInfoManager extends BaseManager {

    public static RoleInfoManager instance = null;
    /**
     * Epoch milliseconds of the last upload that was sent; zero lets the first call through.
     */
    public long lastRequestTime = 0;

    public static RoleInfoManager getInstance() {
        if (instance == null) {
            synchronized (RoleInfoManager.class) {
                if (instance == null) {
                    instance = new RoleInfoManager();
                }
            }
        }
        return instance;
    }

    public void updateRoleInfo(long roleId, String server, String roleName, int level, int vip, int isLogin) {
        // level and vip are passed in swapped order here to match submitRole's vipLevel, level
        // parameters.
        submitRole(roleId, server, roleName, vip, level, isLogin);
    }

    public void submitRole(long roleId, String serverId, String roleName, int vipLevel, int level, int isLogin) {
        LoginManager.getInstance().registerDevice();
        long time = new Date().getTime();
        // With the last upload at 1000, a call at 1200 is dropped because 1200 < 1500, while a
        // call at 1500 is sent.
        if (time < lastRequestTime + 500) {
            return;
        }
        lastRequestTime = time;
        HZUserInfoModel user = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", user.gameId);
        params.put("server", serverId);
        params.put("roleId", roleId);
        params.put("rolename", roleName);
        params.put("level", level);
        params.put("vip", vipLevel);
        params.put("isLogin", isLogin);
        params.put("model", user.model);
        params.put("gameVersion", user.gameVersion);
        params.put("channel", 1);
        UserManager.getInstance().extras = params;
        SdkUtils.sendRequest("https://api.example/api/role", "POST", params, new RoleUpdateCallback(this));
    }
}
