/*
 * Process-wide singleton that the game calls for login, the floating ball, the user center, role
 * updates, billing, and language and theme. Most methods hand work to the UserManager, UiManager,
 * BillingManager, OrderManager and SdkCallbackDispatcher singletons. initDataWithGameId should run
 * first: it stores the activity that logout and openUserCenter later use, and it passes the game
 * id to UserManager. Missing login or missing billing setup is reported through
 * SdkCallbackDispatcher.onSdkFail to the callback set by registerCallback, and the method then
 * returns a fallback value. The lifecycle hooks only pass events on to UiManager's current view
 * when one is showing.
 */
package com.sytavel.sdk;

import app.sdk.LanguageUpdater;
import app.sdk.SdkCallbackDispatcher;
import app.sdk.ThemeSwitcher;
import app.net.PrefsHelper;
import app.payment.OrderManager;
import app.payment.RoleInfoManager;
import app.payment.UiManager;
import app.billing.purchase.BillingActionMap;
import app.billing.purchase.BillingManager;
import app.billing.purchase.client.BillingClientHelper;
import app.user.UserManager;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SytavelSDK {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    public static volatile SytavelSDK sInstance;
    /**
     * Set only by initDataWithGameId and null before that call; logout and openUserCenter use this
     * stored activity, not one passed in.
     */
    public Activity activity;
    public FirebaseAnalytics firebaseAnalytics;
    public boolean openLog=false;

    public static SytavelSDK getInstance() {

        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (SytavelSDK.class) {
                if (sInstance == null) {
                    sInstance = new SytavelSDK();
                }
            }
        }
        return sInstance;
    }



    /**
     * 请在游戏启动页面调用此接口
     * @param activity
     * @param gameId
     */
    public void initDataWithGameId(Activity activity, int gameId) {
        this.activity = activity;
        // SytavelApplication also calls PrefsHelper.init at startup; here it is called again with
        // the activity.
        PrefsHelper.init(this.activity);
        // If the Firebase classes are missing, firebaseAnalytics stays null and only a log line is
        // written.
        try {
            // 统计
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }catch (NoClassDefFoundError e){
            LogUtils.i("未集成firbase api:"+e.getMessage());
        }

        // This is the only place gameId is used; the rest of this class reaches user state through
        // UserManager.getInstance().
        UserManager.getInstance().initUserInfo(gameId);

    }

    /**
     * 获取游戏启动的Activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 用户登录
     */
    public void login(Activity activity) {
        // Passes an empty mode array, while loginWithAllModel passes Facebook (1) and Google (2).
        // Either way the array ends up in UserManager.loginModes.
        this.login(activity, new int[]{});
    }

    /**
     * 所有登录模式
     * @param activity
     */
    public void loginWithAllModel(Activity activity) {
        int[] modes = new int[]{SytavelSdkDefines.LOGIN_MODE_FACEBOOK, SytavelSdkDefines.LOGIN_MODE_GOOGLE};
        this.login(activity, modes);
    }

    /**
     * True until the first login that finds saved accounts shows the auto-login view; later logins
     * in the same process show the normal login view instead.
     */
    public boolean fristAutoLogin = true;

    /**
     * Order matters: the modes are stored, the previous session is cleared, the start event is
     * logged, and then a view is chosen. If getUserInfo() is null, the logout step's hideFloatBall
     * reports SYTAVEL_SDK_ERROR_NOT_LOGIN to the callback.
     */
    public void login(final Activity activity, int[] modes) {
        // 设置登录模式
        UserManager.getInstance().loginModes = modes;
        // 每次登录先登出
        this.logout();
        // 登录开始事件
        SdkCallbackDispatcher.getInstance().logEvent(SytavelSdkDefines.SYTAVEL_SDK_EVENT_LOGIN_START, SdkCallbackDispatcher.getInstance().createEventBundle());

        // The view is chosen from the saved accounts. With user info holding at least one account,
        // the first call shows AUTO_LOGIN_VIEW and later calls show LOGIN_VIEW. With null user
        // info or zero accounts, REGISTER_VIEW is shown.
        HZUserInfoModel model = UserManager.getInstance().getUserInfo();
        if(model != null && model.accouts.size()>0){
            // 一次内存登录，就展示登录界面。
            if(fristAutoLogin) {
                // 初始化进入进入的时候，显示自动登录界面
                UiManager.getInstance().showViewWithParams(activity, UiManager.ViewType.AUTO_LOGIN_VIEW, null);
                fristAutoLogin = false;
            }else {
                // 显示普通登录
                UiManager.getInstance().showViewWithParams(activity, UiManager.ViewType.LOGIN_VIEW, null);
            }
        }else {
            // 显示注册界面
            UiManager.getInstance().showViewWithParams(activity, UiManager.ViewType.REGISTER_VIEW, null);
        }
    }
    /**
     * Only request code 101 is forwarded. The arrays go to the overlay unchanged, and nothing is
     * sent when currentView is null.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // The current view gets a map with the keys "permissions" and "grantResults".
            Map<String,Object> params=new HashMap<>();
            params.put("permissions",permissions);
            params.put("grantResults",grantResults);
            if(UiManager.getInstance().currentView!=null) {
                UiManager.getInstance().currentView.sendEvent("onRequestPermissionsResult", params);
            }
        }
    }

    /**
     * 分享游戏界面返回结果
     * @param result
     */
    public void onShareResult(Boolean result) {
        if(result){
            // onShareSuccess is sent only when shareGameTriggered marks a share started by the
            // SDK. The flag is cleared on every true result, so a later share the SDK did not
            // start sends nothing.
            if(SdkCallbackDispatcher.getInstance().shareGameTriggered){
                if(UiManager.getInstance().currentView!=null) {
                    UiManager.getInstance().currentView.sendEvent("onShareSuccess", null);
                }
            }
            SdkCallbackDispatcher.getInstance().shareGameTriggered=false;
        }
    }

    /**
     * Called by both SDK activity bases from their onResume; it does nothing when no SDK view is
     * current.
     */
    public void onResume() {
        if(UiManager.getInstance().currentView!=null) {
            UiManager.getInstance().currentView.sendEvent("onResume", null);
        }
    }

    /**
     * Called from the activity bases' onUserLeaveHint, with the same rule that nothing is sent
     * without a current view.
     */
    public void onUserLeaveHint() {
        if(UiManager.getInstance().currentView!=null) {
            UiManager.getInstance().currentView.sendEvent("onUserLeaveHint", null);
        }
    }

    public void logout() {
        this.hideFloatBall(this.activity);
        UserManager userManager = UserManager.getInstance();
        // Only the name, user id, token and role extras are cleared. The userInfo object and its
        // saved accounts stay, so the next login still takes the auto-login or login path, and
        // openUserCenter falls back to default role values.
        HZUserInfoModel userInfo = userManager.userInfo;
        userInfo.loginUserName = null;
        userInfo.userId = null;
        userManager.token = null;
        userManager.extras = null;
    }


    /**
     * 显示浮标
     * @param activity
     */
    public void showFloatBall(Activity activity) {
        // Passes 0 for both size and right padding; UiManager decides what 0 means.
        this.showFloatBall(activity, 0, 0);
    }

    /**
     * 显示浮标
     * @param activity
     */
    public void showFloatBall(Activity activity, int widthHeight, int rightPadding) {
        // 确认是否登录成功
        if(null != UserManager.getInstance().getUserInfo())
        {
            UiManager.getInstance().showFloatBall(activity, widthHeight, rightPadding);
        }else {
            // Without user info the ball is not shown, and the callback receives
            // SYTAVEL_SDK_ERROR_NOT_LOGIN (-301).
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先登录成功后接入");
        }
    }


    /**
     * 隐藏浮标
     * @param activity
     */
    public void hideFloatBall(Activity activity) {
        // 确认是否登录成功
        if(null != UserManager.getInstance().getUserInfo())
        {
            UiManager.getInstance().hideFloatBall(activity);
        }else {
            // The same login check as showFloatBall. Because logout calls this method, logging out
            // before any user info exists also reports -301.
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先登录成功后接入");
        }
    }

    /**
     * 用户中心
     */
    public void openUserCenter() {
        // 判断是否有角色信息
        if(null != UserManager.getInstance().extras) {
            // Each extras value goes through toString and is parsed back. roleId must therefore
            // read as a long, and vip and level as ints. For example, extras {roleId:"1001",
            // vip:"3", level:"20"} becomes openUserCenter(1001L, server, rolename, 3, 20).
            this.openUserCenter(Long.parseLong(UserManager.getInstance().extras.get("roleId").toString()), UserManager.getInstance().extras.get("server").toString(),
                    UserManager.getInstance().extras.get("rolename").toString(), Integer.parseInt(UserManager.getInstance().extras.get("vip").toString()),
                    Integer.parseInt(UserManager.getInstance().extras.get("level").toString()));
        }else {
            // Used when there are no role extras, for example after logout: roleId 0, empty server
            // and name, and vip and level 1.
            this.openUserCenter(0, "", "", 1, 1);
        }
    }

    /**
     * 用户中心
     * @param server
     * @param level
     * @param vip
     * @param roleName
     */
    public void openUserCenter(long roleId, String server, String roleName, int vip, int level) {
        Map<String, Object> params = new HashMap<>();
        params.put("server", server);
        params.put("roleId", roleId);
        params.put("rolename", roleName);
        // The level goes under "roleLevel", while the extras map read above uses "level".
        params.put("roleLevel", level);
        params.put("vip", vip);

        // Uses the activity stored by initDataWithGameId, not one given by the caller.
        UiManager.getInstance().showViewWithParams(this.activity, UiManager.ViewType.USER_CENTER_VIEW, params);
    }

    /**
     * 回调注册
     *
     * @param callback
     */
    public void registerCallback(SytavelSDKCallBack callback) {
        // Replaces any earlier callback, then tries the one-time deviceId user property, which
        // only succeeds once user info exists.
        SdkCallbackDispatcher.getInstance().callback = callback;
        this.regisFirebaseUserDevice();
    }

    /**
     * 更新角色信息
     * @param roleId
     * @param server
     * @param roleName
     * @param level
     * @param vip
     */
    public void updateRoleInfoWith(
            long roleId,
            String server,
            String roleName,
            int level,
            int vip,
            int isLogin
    ) {

        RoleInfoManager.getInstance().updateRoleInfo(
                roleId,
                server,
                roleName,
                level,
                vip,
                isLogin
        );
    }

    /**
     * 初始化支付
     */
    public void initPayments(Activity activity, String[] inAppSkus, String[] subSkus) {
        BillingManager billingManager = BillingManager.getInstance();
        // A non-null purchaseListener marks billing as initialised. A second call reports
        // SYTAVEL_SDK_ERROR_INIT_FAILED and changes nothing.
        if (billingManager.purchaseListener != null) {
            SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_INIT_FAILED, "已经初始化过内购");
        } else {
            // The listener is set first because its being non-null is what turns later calls away.
            billingManager.purchaseListener = billingManager.new PurchaseCallback(new BillingActionMap());
            // ready is reset before the SKU lists are set and the helper is initialised with the
            // new listener.
            BillingClientHelper.ready = false;
            BillingClientHelper.setSkus(inAppSkus, subSkus);
            billingManager.billing = BillingClientHelper.getInstance();
            billingManager.billing.init(activity, billingManager.purchaseListener);
            BillingClientHelper helper = billingManager.billing;
            // Records the caller's class name; the same name is passed to the connection check and
            // the queries below.
            helper.purchasesListener.activityName = activity.getLocalClassName();
            // 创建或复用 BillingClient
            if (BillingClientHelper.billingClient == null) {
                BillingClientHelper.builder = BillingClient.newBuilder(activity);
                BillingClientHelper.builder.enablePendingPurchases();
                BillingClientHelper.billingClient = BillingClientHelper.builder.setListener(helper.purchasesListener).build();
            } else {
                BillingClientHelper.builder.setListener(helper.purchasesListener);
            }
            // In-app details, subscription details and owned purchases are queried here only when
            // the helper already reports a connection for this activity name.
            if (helper.isConnected(activity.getLocalClassName())) {
                helper.queryInAppSkuDetails(activity.getLocalClassName());
                helper.querySubsSkuDetails(activity.getLocalClassName());
                helper.queryPurchases(activity.getLocalClassName());
            }
        }
    }

    /**
     * 获取google商品
     * @param sku 商品id
     * @return 商品信息
     */
    public SkuDetails getGoogleSkuDetails(String sku)
    {
        // In-app details are searched before subscription details, so an id found in both lists
        // returns the in-app entry. Null is returned when the id is not found or when neither list
        // has been loaded.
        BillingManager billingManager = BillingManager.getInstance();
        if(billingManager.billing != null) {
            if (billingManager.inAppSkuDetails != null) {
                for (SkuDetails sku_detail : billingManager.inAppSkuDetails) {
                    if (sku_detail.getSku().equals(sku)) {
                        return sku_detail;
                    }
                }
            }
            if (billingManager.subsSkuDetails != null) {
                for (SkuDetails sku_detail : billingManager.subsSkuDetails) {
                    if (sku_detail.getSku().equals(sku)) {
                        return sku_detail;
                    }
                }
            }
            return null;
        }
        // Reached only when initPayments has never set billing; the callback gets
        // SYTAVEL_SDK_ERROR_NOT_INIT (-20).
        SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_INIT, "请先调用 initPayments 初始化内购");
        return null;
    }


    /**
     * 支付
     *
     * @param activity
     */
    public void payOrder(Activity activity, long roleId, String server, String roleName,int level, int amount, String outOrderNo, String productId) {
        // All arguments go to OrderManager.uploadMode unchanged and in the same order.
        OrderManager.getInstance().uploadMode(activity, roleId,server,roleName, level,amount, outOrderNo,productId);

    }


    /**
     * 获取app当前语言
     *
     * @return
     */
    public String getAppLanguage() {

        // Returns the language stored on the user model. Without user info it reports -301 and
        // returns "zh_CN"; any exception also returns "zh_CN", with nothing reported.
        try {
            HZUserInfoModel model = UserManager.getInstance().getUserInfo();
            if(model!=null) {
                return model.lang;
            }else {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先初始化后接入");
                return  SytavelSdkDefines.LANG_SIMPLIFIED_CHINESE;
            }
        }catch (Exception e){
            return SytavelSdkDefines.LANG_SIMPLIFIED_CHINESE;
        }
    }

    /**
     * 获取主题
     *
     * @return
     */
    public String getAppTheme() {
        // Reads the theme from the user model, not from the "sytavel_sdk_theme" preference that
        // SytavelApplication reads. Missing user info reports -301 and returns "dark", and an
        // exception returns "dark" silently.
        try {
            HZUserInfoModel model = UserManager.getInstance().getUserInfo();
            if(model!=null) {
                return model.theme;
            }else {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先初始化后接入");
                return  SytavelSdkDefines.THEME_DARK;
            }
        }catch (Exception e){
            return SytavelSdkDefines.THEME_DARK;
        }
    }


    /**
     * 设置sdk的语言
     *
     * @param lang 语言
     */
    public void setAppLanguage(final Activity activity, String lang) {
        // LanguageUpdater is given this SDK, the language and the activity, and it runs through
        // runOnUiThread. When called off the UI thread, this method returns before the update has
        // run.
        activity.runOnUiThread(new LanguageUpdater(this, lang, activity));
    }

    /**
     * @param theme   light ,dark
     * @param restart 是否重启
     */
    public void setAppTheme(Activity activity, String theme, boolean restart) {
        // The theme is switched the same way as the language; restart is handed to ThemeSwitcher
        // unchanged.
        activity.runOnUiThread(new ThemeSwitcher(this, theme, restart, activity));
    }

    /**
     * Returns "" rather than null when there is no user info, and unlike getAppLanguage it reports
     * no error.
     */
    public String getUserID() {
        HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            return userInfo.userId;
        }
        return "";
    }


    /**
     * Makes sure the deviceId property is set at most once per instance. It stays false while user
     * info is null, so the next registerCallback call tries again.
     */
    public Boolean isRegisFirebaseUserDevice=false;
    public void regisFirebaseUserDevice(){
        if(isRegisFirebaseUserDevice){
            return;
        }

        // 获取用户信息
        HZUserInfoModel userInfoModel=UserManager.getInstance().getUserInfo();
        if(userInfoModel!=null) {
            isRegisFirebaseUserDevice=true;
            SdkCallbackDispatcher.getInstance().setUserProperty("deviceId", userInfoModel.deviceId);
        }
    }


}
