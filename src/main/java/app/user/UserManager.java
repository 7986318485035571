/*
 * Holds the process-wide user session: the server token and an HZUserInfoModel describing device,
 * app, language, theme and saved accounts. initUserInfo builds that model and must run before any
 * login or account method, since those methods use userInfo without a null check. The three login
 * methods read uid, token and username from a server JSON reply, record the account through
 * saveAccount, then store the token. Every account change writes the list to PrefsHelper under
 * "sytavel_sdk_accounts" and then re-sorts the in-memory list with sortData.
 */
package app.user;

import app.net.DeviceIdentity;
import app.net.EmulatorCheck;
import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.payment.LoginManager;
import app.sdk.SdkCallbackDispatcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserAccount;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * Held only in memory; setToken does not persist it.
     */
    public String token;
    public static UserManager instance;
    public int[] loginModes;
    public Map<String, Object> extras = null;
    public HZUserInfoModel userInfo;

    public UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null; when no modes are set, an empty array is created and kept for later
     * calls.
     */
    public int[] getLoginModes() {
        if (loginModes == null) {
            loginModes = new int[0];
        }
        return loginModes;
    }

    /**
     * The account name and password come from the caller. The server's username is read only so
     * that a reply missing it throws before any state changes, since every read comes before every
     * write.
     */
    public void loginWithUsername(JSONObject json, String username, String password) {
        if (json != null) {
            try {
                long uid = json.getLong("uid");
                String token = json.getString("token");
                json.getString("username");
                userInfo.loginUserName = username;
                // 保存从服务器获取的userId
                if (String.valueOf(uid) != null) {
                    userInfo.userId = String.valueOf(uid);
                }
                // 所有信息保存到本地
                HZUserAccount account = HZUserAccount.makeUserAccount(username, password, SdkUtils.toSeconds(new Date()));
                saveAccount(account);
                // 这里设置token
                setToken(token);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * The server nickname becomes the account name and the password is empty, so saveAccount keeps
     * any existing non-empty password of a matching account.
     */
    public void loginWithGoogle(JSONObject json, String GoogleToken, String googleName) {
        if (json != null) {
            try {
                long uid = json.getLong("uid");
                String token = json.getString("token");
                String nickName = json.getString("username");
                userInfo.loginUserName = nickName;
                // 保存从服务器获取的userId
                if (String.valueOf(uid) != null) {
                    userInfo.userId = String.valueOf(uid);
                }
                // 所有信息保存到本地
                HZUserAccount account = HZUserAccount.makeUserAccount(nickName, "", SdkUtils.toSeconds(new Date()));
                account.setGoogleToken(GoogleToken);
                account.setGoogleName(googleName);
                saveAccount(account);
                // 这里设置token
                setToken(token);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Replaces userInfo with a new model on each call, so a loginUserName or userId set by an
     * earlier login is lost.
     */
    public void initUserInfo(int gameId) {

        Context context = SytavelSDK.getInstance().getActivity();

        userInfo = new HZUserInfoModel();
        userInfo.gameId = gameId;
        userInfo.os = "android";
        DeviceIdentity deviceIdentity = DeviceIdentity.getInstance(context);
        // The first DeviceIdentity use may read preferences, external files and telephony to
        // produce this UUID.
        userInfo.deviceId = deviceIdentity.getUuid().toString();
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // If the label is not a resource (labelRes is 0), getString throws and gameName stays
            // null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfo.gameName = appName;
        if (EmulatorCheck.Detector.instance.isEmulator(context)) {
            userInfo.model = new StringBuilder("Emulator:").append(SdkUtils.getDeviceModel()).toString();
        } else {
            userInfo.model = SdkUtils.getDeviceModel();
        }
        userInfo.osVersion = android.os.Build.VERSION.RELEASE + " API " + android.os.Build.VERSION.SDK_INT;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Stores versionCode, not versionName; the value is an empty string when the package
            // lookup fails.
            userInfo.gameVersion = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            userInfo.gameVersion = "";
        }

        // A saved language outside the three SDK codes, such as "fr_FR", is replaced by the one
        // derived from the system locale.
        String strLocal = PrefsHelper.instance.getString("sytavel_sdk_local", SdkUtils.getSdkLanguage(context));
        if (!TextUtils.equals(strLocal, "zh_CN") &&
                !TextUtils.equals(strLocal, "zh_TW") &&
                !TextUtils.equals(strLocal, "en_US")) {
            strLocal = SdkUtils.getSdkLanguage(context);
        }
        userInfo.lang = strLocal;
        // A missing saved theme and an empty one both end up as "dark".
        String strTheme = PrefsHelper.instance.getString("sytavel_sdk_theme", "dark");
        if (TextUtils.isEmpty(strTheme)) {
            strTheme = "dark";
        }
        userInfo.theme = strTheme;
        String json = PrefsHelper.prefs.getString("sytavel_sdk_accounts", null);
        List<HZUserAccount> beanList = new ArrayList<>();
        if (null != json) {
            try {
                Gson gson = new Gson();
                // Accounts parsed before a malformed element stay in the list; the error is only
                // logged.
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    beanList.add(gson.fromJson(elem, HZUserAccount.class));
                }
            } catch (Exception e) {
                Log.i("json", e.getMessage());
            }
        }
        userInfo.accouts = beanList;


        String userName = PrefsHelper.instance.getString("sytavel_sdk_user_username", null);
        String userPassword = PrefsHelper.instance.getString("sytavel_sdk_user_password", null);
        //账号列表不兼容之前的保存，如果列表为空获取上次账号
        if (userInfo.accouts.size() < 1 && userName != null && userPassword != null) {
            // Legacy single-account keys are migrated only into an empty list, and only when both
            // name and password exist; the migrated list is saved at once.
            HZUserAccount account = HZUserAccount.makeUserAccount(userName, userPassword, SdkUtils.toSeconds(new Date()));
            userInfo.accouts.add(account);
            PrefsHelper.instance.putList("sytavel_sdk_accounts", userInfo.accouts);
        }
        //对用户列表进行排序
        userInfo.accouts = userInfo.sortData(userInfo.accouts);
        userInfo.printUserInfo();


        LoginManager.getInstance().registerDevice();


    }

    public void setToken(String token) {
        this.token = token;
        SdkUtils.log("HandzoneSdkLog-----==============更新Token");
    }

    /**
     * Reports SYTAVEL_SDK_ERROR_NOT_INIT through the callback dispatcher and logs it, but still
     * returns the null model, so callers must check.
     */
    public HZUserInfoModel getUserInfo() {
        if (userInfo == null) {
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_INIT, "请先调用 SytavelSDK.getInstance().initWithConfig 初始化sdk");
            LogUtils.e("SytavelSdk 请先调用 initWithConfig 初始化sdk");
        }
        return userInfo;
    }

    /**
     * Only the first account with that name is changed, and the list is saved before sorting.
     * Nothing happens when the name is empty or no account matches.
     */
    public void clearFbAccount(String userName) {
        if (TextUtils.isEmpty(userName)) return;
        for (HZUserAccount accout : userInfo.accouts) {
            //相同账号
            if (accout.getUserName().equals(userName)) {
                accout.setFbName("");
                accout.setFbToken("");
                PrefsHelper.instance.putList("sytavel_sdk_accounts", userInfo.accouts);
                userInfo.accouts = userInfo.sortData(userInfo.accouts);
                return;
            }
        }
    }

    /**
     * Same flow as the Google login, storing the Facebook token and name instead.
     */
    public void loginWithFacebook(JSONObject json, String fbToken, String fbName) {
        if (json != null) {
            try {
                long uid = json.getLong("uid");
                String token = json.getString("token");
                String nickName = json.getString("username");
                userInfo.loginUserName = nickName;
                // 保存从服务器获取的userId
                if (String.valueOf(uid) != null) {
                    userInfo.userId = String.valueOf(uid);
                }
                // 所有信息保存到本地
                HZUserAccount account = HZUserAccount.makeUserAccount(nickName, "", SdkUtils.toSeconds(new Date()));
                account.setFbToken(fbToken);
                account.setFbName(fbName);
                saveAccount(account);
                // 这里设置token
                setToken(token);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * The password changes only when both the stored and the new password are non-empty, so social
     * accounts saved with "" never gain one. The log and the info dump run even when nothing
     * changed.
     */
    public void updatePassword(String userName, String newPassword) {
        if (!TextUtils.isEmpty(userName) && newPassword != null) {
            for (HZUserAccount accout : userInfo.accouts) {
                //相同账号
                if (accout.getUserName().equals(userName)) {
                    if (!"".equals(accout.getUserPassword()) && !"".equals(newPassword)) {
                        accout.setUserPassword(newPassword);
                        PrefsHelper.instance.putList("sytavel_sdk_accounts", userInfo.accouts);
                    }
                    break;
                }
            }
        }

        SdkUtils.log("HandzoneSdkLog-----==============更新用户数据=================");
        userInfo.printUserInfo();
    }

    public void clearGoogleAccount(String userName) {
        if (TextUtils.isEmpty(userName)) return;
        for (HZUserAccount accout : userInfo.accouts) {
            //相同账号
            if (accout.getUserName().equals(userName)) {
                accout.setGoogleToken("");
                accout.setGoogleName("");
                PrefsHelper.instance.putList("sytavel_sdk_accounts", userInfo.accouts);
                userInfo.accouts = userInfo.sortData(userInfo.accouts);
                return;
            }
        }
    }

    /**
     * Accounts are matched by username. A match has its social tokens and names overwritten with
     * the new model's values, even empty ones, and its time refreshed; an unmatched model is
     * appended.
     */
    public void saveAccount(HZUserAccount newModel) {
        if (newModel == null) {
            return;
        }

        boolean isFind = false;
        for (HZUserAccount accout : userInfo.accouts) {
            //相同账号
            if (accout.getUserName().equals(newModel.getUserName())) {
                isFind = true;
                // An empty password on either side leaves the stored one as it is, so a Google
                // login for an existing password account keeps that password.
                if (!"".equals(accout.getUserPassword()) && !"".equals(newModel.getUserPassword())) {
                    accout.setUserPassword(newModel.getUserPassword());
                }
                accout.setFbToken(newModel.getFbToken());
                accout.setFbName(newModel.getFbName());
                accout.setGoogleToken(newModel.getGoogleToken());
                accout.setGoogleName(newModel.getGoogleName());
                accout.setTime(SdkUtils.toSeconds(new Date()));
                break;
            }
        }
        if (isFind == false) {
            userInfo.accouts.add(newModel);
        }

        // The list is persisted before sortData runs, so the saved list is in its unsorted order.
        PrefsHelper.instance.putList("sytavel_sdk_accounts", userInfo.accouts);
        userInfo.accouts = userInfo.sortData(userInfo.accouts);
    }


}
