/*
 * Forwards calls to a stored activity, webview client and component, or to the SytavelSDKManager
 * singleton. init must run before the other methods because each one dereferences the stored
 * fields. onDestroy clears them, so later calls throw NullPointerException. Component calls are
 * posted to the UI thread, while SDK calls run on the caller's thread.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.platform.SytavelSDKManager;

public class WebviewJSToAndroid {
    private Activity _activity;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private WebviewComponent _component;

    private boolean _isInitData = false;

    public void init(final Activity activity, final WebviewClientCustom webviewClientCustom, final WebviewAndroidToJS webviewAndroidToJS, final WebviewComponent component) {

        _activity = activity;
        _webviewClientCustom = webviewClientCustom;
        _webviewAndroidToJS = webviewAndroidToJS;
        _component = component;
    }

    /**
     * Drops the references so this object no longer holds the activity; only init makes the
     * instance usable again.
     */
    public void onDestroy(){
        _activity = null;
        _webviewClientCustom = null;
        _webviewAndroidToJS = null;
        _component = null;
    }

    /**
     * The arrays go to the client as given, with no length or null checks here.
     */
    public void initWebviewData(final String[] localAssetStartStrList, final String[] localAssetLocalUrlList, final String[] notLocalAssetStartStrList) {
        _webviewClientCustom.setLocalAssetStartStrList(localAssetStartStrList);
        _webviewClientCustom.setLocalAssetLocalUrlList(localAssetLocalUrlList);
        _webviewClientCustom.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    public void showWebview() {
        // View work must run on the UI thread, so this only queues the call and returns before the
        // webview is shown.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.showWebview();

            }
        });



    }

    private boolean _isInitPayment = false;

    public void initPayments(final String[] settings) {

        // Makes payment setup one-shot: a second call returns at once, even with different
        // settings.
        if(_isInitPayment)
            return;

        // The flag is set before the SDK call, so if that call throws, later calls will not retry
        // it.
        _isInitPayment = true;

        SytavelSDKManager.getInstance().initPayments(_activity, settings);
    }

    public void login() {
        SytavelSDKManager.getInstance().login(_activity);
    }



    public void logout() {
        SytavelSDKManager.getInstance().logout();
    }

    public void payOrder(final long roleId, final String server, final String roleName, final int level, final int amount, final String outOrderNo, final String productId) {
        SytavelSDKManager.getInstance().payOrder(_activity, roleId, server, roleName, level, amount, outOrderNo, productId);
    }

    public void updateRoleInfoWith(final long roleId, final String roleName, final String serverName, final int level, final int vipLevel, final int isLogin) {
        SytavelSDKManager.getInstance().updateRoleInfoWith( roleId,  roleName,  serverName,  level,  vipLevel,  isLogin);
    }

    public void showFloatBall() {
        SytavelSDKManager.getInstance().showFloatBall(_activity);
    }

    public void hideFloatBall() {
        SytavelSDKManager.getInstance().hideFloatBall(_activity);
    }

    public void reloadWebview(){
        // Queued on the UI thread like showWebview, so the reload happens after this method
        // returns.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.reloadWebview();

            }
        });
    }

    public void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles this
        // intent.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        _activity.startActivity(browserIntent);
    }
}
