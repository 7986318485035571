/*
 * Lazily created singleton that wraps SytavelSDK. initSDK passes the fixed game id and registers
 * one SDK listener; each of its methods logs and then forwards the event to whichever
 * SytavelSDKCallBack was last set through registerCallback. The other methods pass login, logout,
 * payment, role-info and float-ball requests straight to the SDK. The listener reads the
 * forwarding field each time an event fires, so a listener set after initSDK still gets later
 * events, and registerCallback(null) stops forwarding. Share requests from the SDK open a
 * OnekeyShare dialog here, and its outcome is reported back to the SDK.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.platform;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;
import com.sytavel.sdk.utils.ToastUtils;
import com.mob.MobSDK;

import java.util.HashMap;

public class SytavelSDKManager {
    /**
     * Holds the single instance that getInstance creates on its first call and returns on every
     * later call.
     */
    public static SytavelSDKManager _instance;
    /**
     * The one downstream listener. registerCallback replaces it rather than adding to it; while it
     * is null, SDK events are only logged.
     */
    private SytavelSDKCallBack _sytavelSDKCallBack = null;
    private static FirebaseAnalytics _firebaseAnalytics;


    /**
     * Game id handed to the SDK when initSDK runs.
     */
    private int _gameId = 1035;

    public static SytavelSDKManager getInstance() {
        if (_instance == null) {
            _instance = new SytavelSDKManager();
        }
        return _instance;
    }

    /**
     * Each call registers a fresh SDK listener that captures this activity, which is later used
     * for share toasts.
     */
    public void initSDK(final Activity activity) {
        //初始化SDK
        SytavelSDK.getInstance().initDataWithGameId(activity, _gameId);

        //注册回调
        SytavelSDK.getInstance().registerCallback(new SytavelSDKCallBack() {
            @Override
            public void onLoginSuccess(int userId) {
                // 登录成功回调 用户的 id
                LogUtils.i("--- SytavelSDK 登录成功 uid:" + userId);
                // This null check runs at event time, so events that arrive before a listener is
                // registered, or after it is cleared, are logged and dropped.
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onLoginSuccess(userId);
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                //登录失败回调
                LogUtils.i("--- SytavelSDK 登录失败 "+code+" "+msg);
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onLoginFail(code,msg);
                }
            }

            @Override
            public void onSwitchAccount() {
                //切换账户回调
                LogUtils.i("--- SytavelSDK onSwitchAccount");
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onSwitchAccount();
                }
            }

            @Override
            public void onPaySuccess(String msg) {
                //支付成功回调
                LogUtils.i("--- SytavelSDK 购买成功 "+msg);
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onPaySuccess(msg);
                }
            }

            @Override
            public void onPayFail(int code, String msg) {
                //支付失败回调
                LogUtils.i("--- SytavelSDK 购买失败 "+code+" "+msg);
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onPayFail(code, msg);
                }
            }

            @Override
            public void onSdkFail(int code, String msg) {
                //SDK通用错误回调
                LogUtils.i("--- SytavelSDK onSdkFail "+code+" "+msg);
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onSdkFail(code, msg);
                }
            }

            @Override
            public void onInAppQuerySuccess(String msg) {
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onInAppQuerySuccess(msg);
                }
            }

            @Override
            public void onQZFSuccess(int type) {
                //切支付付费成功回调
                LogUtils.i("--- SytavelSDK 切支付付费成功 (有时会统计不到)"+type);

                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onQZFSuccess(type);
                }
            }

            // Language changes are only logged and are never forwarded to the downstream listener.
            @Override
            public void onUpdateLanguage(String s) {
                //切换默认语言回调
                LogUtils.i("--- 切换默认语言回调");
            }

            @Override
            public void onShareGame(HZShareInfo shareInfo) {
                LogUtils.i("--- SytavelSDK onShareGame");
                // The share dialog is opened before the listener is told. The listener therefore
                // learns only that a share was requested; the outcome goes back to the SDK through
                // onShareResult.
                SytavelSDKManager.shareGame(activity, shareInfo);
                if(_sytavelSDKCallBack!=null){
                    _sytavelSDKCallBack.onShareGame(shareInfo);
                }
            }
        });
    }

    /**
     * 初始化商品信息
     *
     * @param productIds 商品ID
     */
    public void initPayments(Activity activity, String[] productIds) {
        //初始化商品，无JSON配置
        SytavelSDK.getInstance().initPayments(activity, productIds, null);
    }

    /**
     * Replaces the previous listener. WebviewAndroidToJS sets it on init and passes null on
     * destroy.
     */
    public void  registerCallback(SytavelSDKCallBack callback) {
        _sytavelSDKCallBack = callback;
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        //登录并配置登录方式
        SytavelSDK.getInstance().login(activity, new int[]{
                SytavelSdkDefines.LOGIN_MODE_GOOGLE
        });
    }

    /**
     * 注销
     */
    public void logout() {
        SytavelSDK.getInstance().logout();
    }

    /**
     * 购买
     * @param activity
     * @param roleId
     * @param server
     * @param roleName
     * @param level
     * @param amount
     * @param outOrderNo
     * @param productId
     */
    public void payOrder(Activity activity, long roleId, String server, String roleName, int level, int amount, String outOrderNo, String productId) {
        SytavelSDK.getInstance().payOrder(activity, roleId, server, roleName, level, amount, outOrderNo, productId);
    }

    /**
     * 更新角色信息
     *
     * @param roleId     角色 ID
     * @param roleName   角色名
     * @param serverName 服务器名称
     * @param roleLevel  角色等级
     * @param vipLevel   VIP 等级
     * @param isLogin
     */
    public void updateRoleInfoWith( long roleId, String roleName,  String serverName, int roleLevel, int vipLevel, int isLogin) {
        // The SDK receives serverName before roleName, which is the reverse of this method's own
        // parameter order.
        SytavelSDK.getInstance().updateRoleInfoWith(roleId, serverName, roleName,roleLevel,vipLevel,isLogin);
    }

    /**
     * 显示浮标
     */
    public void showFloatBall(Activity activity) {
        SytavelSDK.getInstance().showFloatBall(activity);
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatBall(Activity activity) {
        SytavelSDK.getInstance().hideFloatBall(activity);
    }


    /**
     * Builds a share dialog titled and texted from info. A completed share shows a toast and
     * reports true to the SDK; an error shows a toast and reports false; a cancel reports false
     * with no toast.
     */
    public static void shareGame(final Activity activity, final HZShareInfo info) {
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(info.name);
        oks.setText(info.text);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ----> " + " 分享成功");
                ToastUtils.showToast(activity, "分享成功");
                SytavelSDK.getInstance().onShareResult(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin", "onError ----> " + " 分享失败" + throwable.getMessage());
                ToastUtils.showToast(activity, "分享失败");
                SytavelSDK.getInstance().onShareResult(false);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                SytavelSDK.getInstance().onShareResult(false);
            }
        });

        // 平台定制的回调，根据平台的不同设置不同的参数
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Only for the platform named Facebook.NAME does the share get the URL, use the
                // text as its quote and set a share type; other platforms keep only the title and
                // text.
                if (Facebook.NAME.equals(platform.getName())) {
                    shareParams.setUrl(info.url);
                    shareParams.setQuote(info.text);
                    shareParams.setShareType(4);
                }
            }
        });
        // 启动分享
        oks.show(MobSDK.getContext());
    }
}
