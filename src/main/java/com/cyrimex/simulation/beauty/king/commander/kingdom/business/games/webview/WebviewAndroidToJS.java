/*
 * Native-to-JavaScript direction. init installs this object as the SDK manager's listener and
 * turns login, account-switch and payment events into calls to global functions of the same name
 * in the page. String arguments go through JSONObject.quote, so they arrive as valid JS string
 * literals. The remaining events are ignored or only logged. onDestroy drops the activity and
 * WebView and clears the manager's listener, so later SDK events no longer reach the page.
 */
package com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.webview;

import android.app.Activity;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.SytavelSDKCallBack;
import com.sytavel.sdk.utils.LogUtils;
import com.cyrimex.simulation.beauty.king.commander.kingdom.business.games.platform.SytavelSDKManager;

import org.json.JSONObject;

public class WebviewAndroidToJS {
    private Activity _activity;
    private WebView _webview;

    public void init(Activity activity, WebView webview) {
        _activity = activity;
        _webview = webview;

        // Registering here replaces whatever listener the manager held before.
        SytavelSDKManager.getInstance().registerCallback(new SytavelSDKCallBack() {
            @Override
            public void onLoginSuccess(int userId) {
                callJS("onLoginSuccess(" + userId + ")");
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // String.valueOf turns a null msg into the text "null" before quoting, so
                // onLoginFail(3, null) runs as onLoginFail(3, "null") in the page.
                callJS("onLoginFail(" + code + ", " + JSONObject.quote(String.valueOf(msg)) + ")");
            }

            @Override
            public void onSwitchAccount() {
                callJS("onSwitchAccount()");
            }

            @Override
            public void onPaySuccess(String msg) {
                callJS("onPaySuccess(" + JSONObject.quote(String.valueOf(msg)) + ")");
            }

            @Override
            public void onPayFail(int i, String msg) {
                callJS("onPayFail(" +i+", " + JSONObject.quote(String.valueOf(msg)) + ")");
            }

            @Override
            public void onQZFSuccess(int i) {

            }

            @Override
            public void onUpdateLanguage(String s) {
                //切换默认语言回调
                LogUtils.i("--- 切换默认语言回调");
            }

            @Override
            public void onSdkFail(int code, String msg) {

            }

            @Override
            public void onShareGame(HZShareInfo shareInfo) {

            }



            @Override
            public void onInAppQuerySuccess(String msg) {

            }
        });

    }

    public void onDestroy() {
        _activity = null;
        _webview = null;

        SytavelSDKManager.getInstance().registerCallback(null);
    }

    /**
     * Needs init to have run and onDestroy not yet, because it uses the stored activity and
     * WebView. The work is posted to the UI thread, where the WebView is used. For example,
     * onPaySuccess("ok") runs as javascript:onPaySuccess("ok") through loadUrl below KITKAT and
     * through evaluateJavascript from KITKAT on, with the result discarded.
     */
    public void callJS(final String jsFuncName) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                String script = "javascript:"+jsFuncName;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    _webview.loadUrl(script);
                } else {
                    _webview.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });

    }


}
